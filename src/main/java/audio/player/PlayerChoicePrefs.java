/*
 * Stores per-key flags in a private SharedPreferences file, where a key counts as chosen only when
 * its stored int is 2.
 */
package audio.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerChoicePrefs {

    private SharedPreferences prefs;

    public PlayerChoicePrefs(Context context) {
        prefs = context.getSharedPreferences("default_player_chooser", Context.MODE_PRIVATE);
    }

    public void removeChoice(String option) {
        prefs.edit().remove(option).apply();
    }

    public void setChoice(String option) {
        prefs.edit()
            .putInt(option, 2)
            .apply();
    }

    public boolean isChoice(String option) {
        // Missing keys read as 1, so a key that was never set or was removed is not chosen.
        return prefs.getInt(option, 1) == 2;
    }

}
