package media.music.mp3player.musicplayer.ui;

import android.app.Application;
import android.content.ComponentName;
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
import java.util.function.BooleanSupplier;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerMPActivityTest {

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensAnAudioFilePlaysItSeeksAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Song song = TestLibrary.addSong("Floating", "Album", "Artist", 120000);
        NorlaLioMPService service = Robolectric.buildService(NorlaLioMPService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NorlaLioMPService.class),
                service.onBind(new Intent(app, NorlaLioMPService.class)));

        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(song.data)), "audio/mpeg");
        FloatingPlayerMPActivity screen = Robolectric.buildActivity(FloatingPlayerMPActivity.class, open).setup().get();
        waitFor(service::isPlaying);
        assertEquals("Floating", ((TextView) screen.findViewById(R.id.mp_tvTitle)).getText().toString());
        assertEquals("Floating", service.getSong().getTitle());

        screen.findViewById(R.id.mp_action_next_30).performClick();
        waitFor(() -> service.getPosition() >= 30000);
        screen.findViewById(R.id.mp_action_prev_10).performClick();
        waitFor(() -> service.getPosition() >= 20000 && service.getPosition() < 30000);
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
        while (!NorlaLioMPService.class.getName().equals(command.getComponent().getClassName())) {
            command = shadowOf(app).getNextStartedService();
        }
        assertEquals("media.music.mp3player.musicplayer.togglepause", command.getAction());
        service.onStartCommand(command, 0, 1);
        waitFor(() -> !service.isPlaying());
        screen.findViewById(R.id.mp_play_play).performClick();
        waitFor(service::isPlaying);

        screen.findViewById(R.id.mp_play_close).performClick();
        waitFor(() -> !service.isPlaying());
        assertTrue(screen.isFinishing());
    }
}
