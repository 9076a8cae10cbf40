package media.music.mp3player.musicplayer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the program and Robolectric leaves to the host: binding to the music
 * service creates it and hands its binder to the caller; unbinding does not report a disconnection
 * (Android calls onServiceDisconnected only when the service's process dies).
 */
public final class AppHost {

    private AppHost() {
    }

    public static MusicMPService startMusicService() {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        MusicMPService service = Robolectric.buildService(MusicMPService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicMPService.class),
                service.onBind(new Intent(app, MusicMPService.class)));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return service;
    }

    /**
     * Each test is a new process for the program, but the JVM keeps static fields between tests:
     * clear those that a process starts without (the bound service; ButterKnife's click
     * debouncer, whose re-enabling post the last test's looper dropped).
     */
    private static void freshProcess() {
        MusicPlayerManager.service = null;
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
