/*
 * Drives the floating player that opens when an audio file is viewed, against a real
 * NorlaLioMPService instance that the activity binds to. open() builds that service, routes the
 * activity's bind request to it and waits for playback to start; the first test then seeks,
 * pauses, sends a headset button and closes, and the second hands the song to MainMPActivity so
 * MusicMPService resumes it. Each wait goes through HomeTabs.waitFor, because playback state
 * changes off the main thread.
 */
package media.music.mp3player.musicplayer.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.norlalio.MediaButtonReceiver;

import java.io.File;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;

@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerMPActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NorlaLioMPService service;

    private FloatingPlayerMPActivity open(Song song) {
        service = Robolectric.buildService(NorlaLioMPService.class).create().get();
        Intent bind = new Intent(app, NorlaLioMPService.class);
        // Routes any bind for this intent to the service built above, so the activity and the test
        // share one player instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        // Opens a file the way another app's view request would: a file URI typed as audio/mpeg.
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(song.data)), "audio/mpeg");
        FloatingPlayerMPActivity screen = Robolectric.buildActivity(FloatingPlayerMPActivity.class, open).setup().get();
        waitFor(service::isPlaying);
        return screen;
    }

    @Test
    public void opensAnAudioFilePlaysItSeeksAndCloses() {
        Song song = TestLibrary.addSong("Floating", "Album", "Artist", 120000);
        FloatingPlayerMPActivity screen = open(song);
        assertEquals("Floating", ((TextView) screen.findViewById(R.id.mp_tvTitle)).getText().toString());
        assertEquals("Floating", service.getSong().getTitle());

        screen.findViewById(R.id.mp_action_next_30).performClick();
        waitFor(() -> service.getPosition() >= 30000);
        screen.findViewById(R.id.mp_action_prev_10).performClick();
        // Starting near 0, +30 s gives about 30000 ms and −10 s then gives about 20000 ms, so the
        // range excludes both the old and the unseeked position.
        waitFor(() -> service.getPosition() >= 20000 && service.getPosition() < 30000);
        // Advances the main looper's clock 1.1 s so timed progress updates run; the bar must then
        // be within 1.5 s of the service position.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        int shown = ((android.widget.SeekBar) screen.findViewById(R.id.mp_play_progress)).getProgress();
        assertTrue("progress " + shown, Math.abs(shown - service.getPosition()) < 1500);

        screen.findViewById(R.id.mp_play_play).performClick();
        waitFor(() -> !service.isPlaying());
        screen.findViewById(R.id.mp_play_play).performClick();
        waitFor(service::isPlaying);

        while (shadowOf(app).getNextStartedService() != null) ;
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        shadowOf(getMainLooper()).idle();
        Intent command = shadowOf(app).getNextStartedService();
        // Other services may also be started; skips ahead to the one aimed at NorlaLioMPService.
        while (!NorlaLioMPService.class.getName().equals(command.getComponent().getClassName())) {
            command = shadowOf(app).getNextStartedService();
        }
        assertEquals("media.music.mp3player.musicplayer.togglepause", command.getAction());
        // Robolectric records started-service intents without running them, so the command is
        // handed to the service directly.
        service.onStartCommand(command, 0, 1);
        waitFor(() -> !service.isPlaying());
        screen.findViewById(R.id.mp_play_play).performClick();
        waitFor(service::isPlaying);

        screen.findViewById(R.id.mp_play_close).performClick();
        waitFor(() -> !service.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openInAppHandsTheSongToTheMainScreenWhichPlaysItInTheMusicService() {
        MusicMPService music = AppHost.startMusicService();
        FloatingPlayerMPActivity screen = open(TestLibrary.addSong("Handed", "Album", "Artist", 120000));
        screen.findViewById(R.id.mp_action_next_30).performClick();
        waitFor(() -> service.getPosition() >= 30000);

        // The hint stops the floating player and starts MainMPActivity; that activity is built
        // from the recorded intent so it can pick the song up at its position past 30 s.
        screen.findViewById(R.id.mp_tv_open_hint).performClick();
        waitFor(() -> !service.isPlaying());
        Intent handed = shadowOf(app).getNextStartedActivity();
        assertEquals(MainMPActivity.class.getName(), handed.getComponent().getClassName());
        Robolectric.buildActivity(MainMPActivity.class, handed).setup();
        waitFor(() -> music.isPlaying() && music.getPosition() >= 30000);
        assertEquals("Handed", MusicPlayerManager.getCurrentSong().getTitle());
        // Clears the shared static so later tests do not see this test's service.
        MusicPlayerManager.service = null;
        music.onDestroy();
    }
}
