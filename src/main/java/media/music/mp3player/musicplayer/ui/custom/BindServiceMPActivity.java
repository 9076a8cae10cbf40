/*
 * Sends a pause action to the music service and finishes at once, so the activity never shows a
 * screen of its own. A failure to start the service is logged and the activity still closes.
 */
package media.music.mp3player.musicplayer.ui.custom;

import android.content.Intent;
import android.os.Bundle;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

public class BindServiceMPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent i = new Intent(getApplicationContext(), MusicMPService.class);
            i.setAction("media.music.mp3player.musicplayer.pause");
            startService(i);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        finish();
    }

}
