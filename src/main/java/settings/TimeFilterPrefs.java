/*
 * Wraps the app's default SharedPreferences and reads four on/off display settings, each with a
 * fixed default when unset. Callers that need to react to edits register a change listener on the
 * same store through this wrapper and must unregister it again.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The playback service's display settings, read from the default preferences under the keys its
 * onSharedPreferenceChanged listens to.
 */
public class TimeFilterPrefs {
    private final SharedPreferences preferences;

    private TimeFilterPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds a new wrapper on each call, but every instance reads the same default preferences of
     * the app, so values never differ between instances.
     */
    public static TimeFilterPrefs getInstance(Context context) {
        return new TimeFilterPrefs(context);
    }

    /**
     * SharedPreferences keeps change listeners only by weak reference, so the caller must hold its
     * own strong reference to the listener for it to keep firing.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Reads as true when the key was never written, as does isAudioDucking; the blurred-art and
     * classic-notification settings read as false instead.
     */
    public boolean isAlbumArtOnLockscreen() {
        return preferences.getBoolean("album_art_on_lockscreen", true);
    }

    public boolean isBlurredAlbumArt() {
        return preferences.getBoolean("blurred_album_art", false);
    }

    public boolean isClassicNotification() {
        return preferences.getBoolean("classic_notification", false);
    }

    public boolean isAudioDucking() {
        return preferences.getBoolean("audio_ducking", true);
    }
}
