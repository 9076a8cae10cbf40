/*
 * A settings entry that opens a dialog built from the theme_preference_dialog layout, with OK and
 * Cancel buttons and no icon, and whose default value is an integer.
 */
package media.music.mp3player.musicplayer.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import media.music.mp3player.musicplayer.R;

public class ThemePreference extends DialogPreference {

    public ThemePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.theme_preference_dialog);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    /**
     * Reads the XML default as an integer, falling back to 0 when none is given.
     */
    @Override public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 0);
    }
}
