/*
 * Builds a popup for the trash song list that lets the user pick a sort field, a sort direction
 * and a time filter. showSortMenu inflates the layout, positions it with showPopup, looks up each
 * radio and row, and sets the initial checks from AppPreferences and TimeFilterPrefs. A click on a
 * handled row checks its own radio, clears the others in its group, saves the choice, posts a
 * TRASH_SONG_SORT event on the default EventBus and dismisses the popup. Listeners then reload
 * from the saved preferences. Calling showSortMenu again first dismisses any popup that is still
 * open.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import app.ui.MusicUtils;

import db.TimeFilterPrefs;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;

import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no view state between calls other than the last popup and its lookups; each showSortMenu
 * call reloads everything from preferences.
 */
public class SortPopupMenu {

    /**
     * Must be an Activity, because showPopup casts it to reach the window manager.
     */
    private Context   context;
    /**
     * Mirrors the saved sort direction; it is reloaded in every showSortMenu call and changed by
     * the direction rows.
     */
    private boolean   ascending         = false;
    private boolean   reservedFlag      = false;
    /**
     * loadSortFlags assigns six of these flags from a single saved field, so at most one of those
     * six is true at a time.
     */
    private boolean   albumOrderSort  = false;
    private boolean   nameSort          = false;
    private boolean   artistSort        = false;
    private boolean   albumSort         = false;
    private boolean   durationSort      = false;
    private boolean   trashTimeSort     = false;
    private boolean   dateModifiedSort  = false;
    /**
     * Refers to the popup shown most recently, so the next showSortMenu call can dismiss it and
     * each click handler can close it.
     */
    private PopupWindow popupWindow;
    private RadioButton ascRadio;
    private LinearLayout ascRow;
    private RadioButton descRadio;
    private LinearLayout descRow;

    private RadioButton albumOrderRadio;
    private LinearLayout albumOrderRow;

    private RadioButton titleRadio;
    private LinearLayout titleRow;

    private RadioButton albumRadio;
    private LinearLayout albumRow;

    private RadioButton artistRadio;
    private LinearLayout artistRow;

    private RadioButton durationRadio;
    private LinearLayout durationRow;

    private RadioButton trashTimeRadio;
    private LinearLayout trashTimeRow;


    private RadioButton todayRadio;
    private LinearLayout todayRow;

    private RadioButton twoDaysRadio;
    private LinearLayout titleRowUnused;

    private RadioButton sevenDaysRadio;
    private LinearLayout sevenDaysRow;

    private RadioButton anytimeRadio;
    private LinearLayout anytimeRow;

    private BaseFragment fragment = null;

    /**
     * The context is only stored here; layout inflation and popup placement happen later, in
     * showSortMenu.
     */
    public SortPopupMenu(Context context) {
        this.context = context;
    }

    /**
     * Load category flags.
     */


    private void loadSortFlags() {
        // Reads the saved field once for each flag and compares it with equals. A saved value that
        // matches none of these leaves all six false, so no category radio starts checked.
        nameSort = AppPreferences.getTrashSongSortBy(context).equals(SongSort.NAME);
        albumSort = AppPreferences.getTrashSongSortBy(context).equals(SongSort.ALBUM);
        artistSort = AppPreferences.getTrashSongSortBy(context).equals(SongSort.ARTIST);
        durationSort = AppPreferences.getTrashSongSortBy(context).equals(SongSort.DURATION);
        dateModifiedSort = AppPreferences.getTrashSongSortBy(context).equals(SongSort.DATE_MODIFIED);
        trashTimeSort = AppPreferences.getTrashSongSortBy(context).equals(SongSort.TIME_GO_TRASH);
    }

    /**
     * Places the popup against the anchor's on-screen bounds and chooses below or above it
     * depending on the room above the anchor.
     */
    private void showPopup(View anchorView, View popupView) {
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Get anchor view bounds
        int[] location = new int[2];
        // Fills location with the x and y of the anchor's top-left corner on screen; bounds then
        // spans the anchor's width and height from that point.
        anchorView.getLocationOnScreen(location);

        Rect bounds = new Rect();
        bounds.left = location[0];
        bounds.top = location[1];
        bounds.right = bounds.left + anchorView.getWidth();
        bounds.bottom = bounds.top + anchorView.getHeight();

        // Get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // heightMore is four times the one-item threshold dimension, used as the room needed above
        // the anchor.
        int heightMore = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popupMargin = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // The horizontal gravity follows the layout direction, so the x offset of half the anchor
        // width is measured from the left edge in RTL and from the right edge otherwise.
        int gravity = MusicUtils.isRtl(context) ? Gravity.LEFT : Gravity.RIGHT;

        // Example: with a 48 px threshold (heightMore 192), a 100 px tall anchor and an anchor top
        // of 200, the test is 200 < 292, so the popup opens below with its top at 300 minus
        // popupMargin. In the other branch, BOTTOM gravity measures y from the screen bottom, so
        // heightPixels - top - popupMargin puts the popup's bottom just above the anchor.
        if (bounds.top < heightMore + anchorView.getHeight()) {
            // Show below the anchor view
            // noinspection ResourceType
            popupWindow.showAtLocation(anchorView, gravity | Gravity.TOP, anchorView.getWidth() / 2, bounds.bottom - popupMargin);
        } else {
            // Show above the anchor view
            // noinspection ResourceType
            popupWindow.showAtLocation(anchorView, gravity | Gravity.BOTTOM, anchorView.getWidth() / 2, metrics.heightPixels - bounds.top - popupMargin);
        }
    }

    /**
     * Needs both the radio lookups from showSortMenu and a fresh loadSortFlags call. Called
     * earlier, it would hit null radios or copy stale flags.
     */
    private void updateRadioStates() {
        albumOrderRadio.setChecked(albumOrderSort);
        titleRadio.setChecked(nameSort);
        albumRadio.setChecked(albumSort);
        artistRadio.setChecked(artistSort);
        durationRadio.setChecked(durationSort);
        trashTimeRadio.setChecked(trashTimeSort);
    }

    /**
     * Display sort menu.
     */
    public void showSortMenu(View anchorView) {

        // Dismissing first keeps a single popup on screen and lets popupWindow be reused for the
        // new one.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // Inflated with a null parent because a PopupWindow supplies no container; its size comes
        // from the wrap-content parameters in showPopup.
        View popupView = LayoutInflater.from(context).inflate(R.layout.mp_popup_trash_more_sort, null);

        // The popup is shown before the views are wired up. Checks and listeners are then applied
        // to the same view objects, so they take effect while it is open.
        showPopup(anchorView, popupView);

        albumOrderRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_order_of_album);
        albumOrderRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_order_of_album);

        titleRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_title);
        titleRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_title);

        albumRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_album);
        albumRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_album);

        artistRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_artists);
        artistRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_artist);

        durationRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_duration);
        durationRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_duration);

        trashTimeRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_time_go_trash);
        trashTimeRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_time_go_trash);


        todayRadio = (RadioButton) popupView.findViewById(R.id.mp_chk_filter_today);
        todayRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_filter_today);


        twoDaysRadio = (RadioButton) popupView.findViewById(R.id.mp_chk_filter_2days);
        titleRowUnused = (LinearLayout) popupView.findViewById(R.id.mp_ll_filter_2day);

        sevenDaysRadio = (RadioButton) popupView.findViewById(R.id.mp_chk_filter_7days);
        sevenDaysRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_filter_7days);

        anytimeRadio = (RadioButton) popupView.findViewById(R.id.mp_chk_filter_anytime);
        anytimeRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_filter_anytime);

        // The four time-filter checks come straight from TimeFilterPrefs and do not depend on the
        // sort flags.
        todayRadio.setChecked(TimeFilterPrefs.getInstance(context).isFilterToday());
        twoDaysRadio.setChecked(TimeFilterPrefs.getInstance(context).isFilterTwoDays());
        sevenDaysRadio.setChecked(TimeFilterPrefs.getInstance(context).isFilterSevenDays());
        anytimeRadio.setChecked(TimeFilterPrefs.getInstance(context).isFilterAnytime());

        // Today
        todayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter radios are kept mutually exclusive by hand: each row checks its own
                // radio, clears the other three and saves a day value, here 1. It then posts the
                // event and closes the popup.
                todayRadio.setChecked(true);
                twoDaysRadio.setChecked(false);
                sevenDaysRadio.setChecked(false);
                anytimeRadio.setChecked(false);
                TimeFilterPrefs.getInstance(context).setTimeFilter(1);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        // 2 days
        titleRowUnused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, saving 2.
                todayRadio.setChecked(false);
                twoDaysRadio.setChecked(true);
                sevenDaysRadio.setChecked(false);
                anytimeRadio.setChecked(false);
                TimeFilterPrefs.getInstance(context).setTimeFilter(2);

                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        // 7 days
        sevenDaysRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, saving 7.
                todayRadio.setChecked(false);
                twoDaysRadio.setChecked(false);
                sevenDaysRadio.setChecked(true);
                anytimeRadio.setChecked(false);
                TimeFilterPrefs.getInstance(context).setTimeFilter(7);

                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        // Anytime
        anytimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern; the anytime row saves 9999.
                todayRadio.setChecked(false);
                twoDaysRadio.setChecked(false);
                sevenDaysRadio.setChecked(false);
                anytimeRadio.setChecked(true);
                TimeFilterPrefs.getInstance(context).setTimeFilter(9999);

                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });



        // Today
        todayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The today radio also gets the row's behaviour, so a tap that lands on the radio
                // itself rather than its row still saves the value and closes the popup.
                todayRadio.setChecked(true);
                twoDaysRadio.setChecked(false);
                sevenDaysRadio.setChecked(false);
                anytimeRadio.setChecked(false);
                TimeFilterPrefs.getInstance(context).setTimeFilter(1);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });


        // Order
        ascRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_by_asc);
        // The direction row views must be looked up before the listeners below capture them.
        ascRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_by_asc);

        descRadio = (RadioButton) popupView.findViewById(R.id.mp_rb_sort_by_desc);
        descRow = (LinearLayout) popupView.findViewById(R.id.mp_ll_sort_by_desc);


        // Default sort order
        ascending = AppPreferences.isTrashSongSortAscending(context);

        // Category
        loadSortFlags();

        // Update radio button state
        updateRadioStates();

        // Both direction radios are driven from the one ascending flag, so exactly one of them is
        // checked.
        ascRadio.setChecked(ascending);
        descRadio.setChecked(!ascending);

        // Order
        ascRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the field and saves it through setAscending before posting, so receivers
                // of the event read the new direction.
                ascending = true;
                ascRadio.setChecked(ascending);
                descRadio.setChecked(!ascending);
                setAscending(ascending);

                // Notify sort change
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        descRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the ascending row, saving false.
                ascending = false;
                ascRadio.setChecked(ascending);
                descRadio.setChecked(!ascending);
                setAscending(ascending);
                // Notify sort change
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        // Category
        titleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each category row checks its own radio, clears the other five category radios
                // and saves its SongSort value. Only these five rows have click handlers; the
                // album-order radio is only ever cleared here.
                titleRadio.setChecked(true);
                albumRadio.setChecked(false);
                artistRadio.setChecked(false);
                durationRadio.setChecked(false);
                trashTimeRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                // Saving comes before the event post, so subscribers that reload from
                // AppPreferences see the new field.
                AppPreferences.setTrashSongSortBy(context, SongSort.NAME);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        artistRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, saving ARTIST.
                titleRadio.setChecked(false);
                artistRadio.setChecked(true);
                albumRadio.setChecked(false);
                durationRadio.setChecked(false);
                trashTimeRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                AppPreferences.setTrashSongSortBy(context, SongSort.ARTIST);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        albumRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, saving ALBUM.
                titleRadio.setChecked(false);
                albumRadio.setChecked(true);
                artistRadio.setChecked(false);
                durationRadio.setChecked(false);
                trashTimeRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                AppPreferences.setTrashSongSortBy(context, SongSort.ALBUM);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        durationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, saving DURATION.
                titleRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistRadio.setChecked(false);
                durationRadio.setChecked(true);
                trashTimeRadio.setChecked(false);
                albumOrderRadio.setChecked(false);

                AppPreferences.setTrashSongSortBy(context, SongSort.DURATION);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });

        trashTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, saving TIME_GO_TRASH.
                titleRadio.setChecked(false);
                albumRadio.setChecked(false);
                artistRadio.setChecked(false);
                durationRadio.setChecked(false);
                trashTimeRadio.setChecked(true);
                albumOrderRadio.setChecked(false);

                AppPreferences.setTrashSongSortBy(context, SongSort.TIME_GO_TRASH);
                EventBus.getDefault().post(new AppEvent(EventType.TRASH_SONG_SORT));
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only saves the preference; the radios and the field are updated by the caller.
     */
    private void setAscending(boolean ascending) {
        AppPreferences.setTrashSongSortAscending(context, ascending);
    }
}
