/*
 * Sets a song as ringtone once the write-settings permission is granted, sending the user to the
 * settings screen first if it is not and finishing the write when the result comes back.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

public class WriteSettingsHandler {

    private final Context context;
    // Shared by every handler: the fragment that asks for the permission and the activity that
    // receives the result hold different handlers.
    private static Song pendingSong;

    public WriteSettingsHandler(Context context) {
        this.context = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is handled; a denied permission shows a toast and leaves the
        // pending song in place.
        if (requestCode == 10) {
            if (MusicUtils.canWriteSettings(context)) {
                // pendingSong is not cleared after use, so a later granted result applies the same
                // song again.
                if (pendingSong != null) {
                    applySongWrite(pendingSong);
                }
            } else {
                MusicUtils.showToastRes(context, R.string.mp_lbl_alert_write_settings_has_been_denied, "wri_perdeny");
            }
        }
    }

    public void applySongWrite(Song song) {
        if (!MusicUtils.canWriteSettings(context)) {
            pendingSong = song;
            MusicUtils.openWriteSettings(context);
        } else {
            MusicUtils.setAsRingtone(context, song);
        }
    }
}
