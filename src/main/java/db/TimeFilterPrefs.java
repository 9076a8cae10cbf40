package db;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import events.AppEvent;
import events.EventType;

import media.music.mp3player.musicplayer.R;

/**
 * The time window of the "Recently added" playlist: the number of days back from now (1 for
 * today, 7, 30, 90 or 180). Changing it posts OPTION_TIME_CUTOFF_UPDATED, on which the playlist
 * screens reload that list and its count.
 */
public class TimeFilterPrefs {
    private static final String PREF_NAME = "time_filter_prefs";
    private static final String KEY_FILTER_DAYS = "LAST_ADDED_FILTER_DAYS";
    private static final int DEFAULT_DAYS = 30;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    private TimeFilterPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value lives in SharedPreferences, so every instance reads and writes the same setting.
     */
    public static TimeFilterPrefs getInstance(Context context) {
        return new TimeFilterPrefs(context);
    }

    public int getFilterDays() {
        return preferences.getInt(KEY_FILTER_DAYS, DEFAULT_DAYS);
    }

    public void setFilterDays(int days) {
        preferences.edit().putInt(KEY_FILTER_DAYS, days).apply();
        EventBus.getDefault().post(new AppEvent(EventType.OPTION_TIME_CUTOFF_UPDATED));
    }

    public void setDays(int days) {
        setFilterDays(days);
    }

    /**
     * The oldest DateAdded a song may have to be in the list. Song.dateAdded holds seconds (as
     * MediaStore's date_added does), so the cutoff is in seconds too.
     */
    public long getCutoffSeconds() {
        return (System.currentTimeMillis() - getFilterDays() * DAY_MILLIS) / 1000L;
    }

    public long getCutoffTime() {
        return getCutoffSeconds();
    }

    public long getFilterTime() {
        return getCutoffSeconds();
    }

    public long getLastAddedTime() {
        return getCutoffSeconds();
    }

    public long getFromTime() {
        return getCutoffSeconds();
    }

    public boolean isToday() {
        return getFilterDays() == 1;
    }

    public boolean isLast7Days() {
        return getFilterDays() == 7;
    }

    public boolean isLast30Days() {
        return getFilterDays() == 30;
    }

    public boolean isLast90Days() {
        return getFilterDays() == 90;
    }

    public boolean isLast180Days() {
        return getFilterDays() == 180;
    }

    public String getTimeLabel(Context context) {
        switch (getFilterDays()) {
            case 1:
                return context.getString(R.string.mp_time_today);
            case 7:
                return context.getString(R.string.mp_time_7days);
            case 90:
                return context.getString(R.string.mp_time_90days);
            case 180:
                return context.getString(R.string.mp_time_180days);
            default:
                return context.getString(R.string.mp_time_30days);
        }
    }

    // The trash screen's own filter (its sort popup: today, 2 days, 7 days, anytime = 9999). It
    // is kept apart from the "Recently added" window above; the trash resets it to anytime on open.
    private static final String KEY_TRASH_FILTER_DAYS = "TRASH_FILTER_DAYS";

    public int getTimeFilter() {
        return preferences.getInt(KEY_TRASH_FILTER_DAYS, 9999);
    }

    public void setTimeFilter(int days) {
        preferences.edit().putInt(KEY_TRASH_FILTER_DAYS, days).apply();
    }

    public boolean isFilterToday() {
        return getTimeFilter() == 1;
    }

    public boolean isFilterTwoDays() {
        return getTimeFilter() == 2;
    }

    public boolean isFilterSevenDays() {
        return getTimeFilter() == 7;
    }

    public boolean isFilterAnytime() {
        return getTimeFilter() == 9999;
    }
}
