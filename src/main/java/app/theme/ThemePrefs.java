package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The notification's look, read from the default preferences under the key the playback service
 * listens to.
 */
public class ThemePrefs {
    private final SharedPreferences preferences;

    private ThemePrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static ThemePrefs getInstance(Context context) {
        return new ThemePrefs(context);
    }

    public boolean isColoredNotification() {
        return preferences.getBoolean("colored_notification", true);
    }
}
