/*
 * Robolectric test of the lock-screen service. With playback running, the lock screen enabled in
 * preferences and overlays allowed, a screen-on broadcast makes the app start LockScreenMPService,
 * which adds a window showing the current song with controls. Robolectric neither runs started
 * services nor reports running ones, so screenOn builds the service from the recorded start intent
 * and lockScreenRuns fills in the ActivityManager list. tearDown clears MusicPlayerManager's
 * static service reference and destroys the music service.
 */
package media.music.mp3player.musicplayer.ui.lockscreen;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppPreferences;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LockScreenMPServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicMPService music;
    private LockScreenMPService lock;

    @After
    public void tearDown() {
        // The static reference would otherwise still point at this service after it is destroyed.
        MusicPlayerManager.service = null;
        music.onDestroy();
    }

    /** What ActivityManager reports as running, which Robolectric leaves to the host. */
    private void lockScreenRuns(boolean running) {
        // With running true, the list holds one entry naming LockScreenMPService; with false it is
        // emptied, as after the service is stopped.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            services.add(new ActivityManager.RunningServiceInfo());
            services.get(0).service = new ComponentName(app, LockScreenMPService.class);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Sends screen-on and starts the lock screen service it asks for, as Android would; returns its window. */
    private View screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        Intent start;
        // Other services may have been started too, so recorded start intents are skipped until
        // one names LockScreenMPService.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!LockScreenMPService.class.getName().equals(start.getComponent().getClassName()));
        // Created and started with flags 0 and start id 1, as the system would do for the first
        // start.
        lock = Robolectric.buildService(LockScreenMPService.class, start).create().startCommand(0, 1).get();
        lockScreenRuns(true);
        // Advances 300 ms of main-looper time so that work the service posts in that span runs
        // before the window list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(lock.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The most recently added window is taken as the lock screen.
        return windows.get(windows.size() - 1);
    }

    @Test
    public void screenOnShowsThePlayingSongWithControlsScreenOffStopsItAndOpenOpensTheApp() {
        music = AppHost.startMusicService();
        MusicPlayerManager.bindService(app, null);
        // Binding sets MusicPlayerManager.service through the connection, so the test waits until
        // it is this service before playing.
        waitFor(() -> MusicPlayerManager.service == music);
        MusicPlayerManager.playSongsFromIndex(app, Arrays.asList(TestLibrary.addSong("Lock One", "Album", "Artist", 60000),
                TestLibrary.addSong("Lock Two", "Album", "Artist", 60000)), 0, true);
        waitFor(music::isPlaying);
        // Both the preference and the overlay permission are set before screen-on, when the
        // receiver reads them.
        AppPreferences.setPlayLockscreen(app, true);
        ShadowSettings.setCanDrawOverlays(true);

        View window = screenOn();
        assertEquals("Lock One", ((TextView) window.findViewById(R.id.mp_tv_song_title)).getText().toString());
        // Next moves to index 1 and keeps playing; play then toggles to paused, and the window's
        // title follows to "Lock Two".
        window.findViewById(R.id.mp_iv_next).performClick();
        waitFor(() -> music.getCurrentIndex() == 1 && music.isPlaying());
        window.findViewById(R.id.mp_iv_play).performClick();
        waitFor(() -> !music.isPlaying());
        waitFor(() -> "Lock Two".equals(((TextView) window.findViewById(R.id.mp_tv_song_title)).getText().toString()));

        // Screen off stops the service; lockScreenRuns(false) then reports it as no longer
        // running.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertEquals(LockScreenMPService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        lockScreenRuns(false);

        View again = screenOn();
        // Tapping the lock screen's root opens MainMPActivity and the service stops itself.
        again.findViewById(R.id.mp_fr_lock_screen).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainMPActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }
}
