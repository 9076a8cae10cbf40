/*
 * Opens every activity the manifest declares, one after another, through a full create-to-destroy
 * cycle, after readying the two services that screens bind to. Failures are collected instead of
 * thrown, so one run reports every screen that fails, each with the start of its stack trace.
 */
package media.music.mp3player.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;

import static org.junit.Assert.assertEquals;
import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Every activity the manifest declares opens (and closes). The intent carries an (empty) extras bundle, as
     * every caller's does; the floating player's service is bound as Android would.
     */
    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds the music service for screens that connect to the player; the returned service
        // itself is not needed here.
        AppHost.startMusicService();
        NorlaLioMPService floating = Robolectric.buildService(NorlaLioMPService.class).create().get();
        Intent floatingIntent = new Intent(app, NorlaLioMPService.class);
        // The floating service's binder is registered for this intent, so a screen that binds with
        // it receives the result of onBind instead of nothing.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(floatingIntent,
                new ComponentName(app, NorlaLioMPService.class), floating.onBind(floatingIntent));
        // Read from the package manager, which Robolectric fills from the manifest, so a newly
        // declared activity is covered without changing this test.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : declared) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type,
                        new Intent().setClassName(app, info.name).putExtras(new Bundle())).setup();
                // Runs tasks posted during start-up now, so a crash they cause is attributed to
                // this screen.
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause().stop().destroy();
                // Drains tasks posted while closing, so they cannot run during the next screen's
                // turn.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Cut to at most 1500 characters so one screen cannot swamp the report: a
                // 4000-character trace keeps its first 1500, a 900-character one stays whole.
                failed.add(info.name + ": " + trace.toString().substring(0, Math.min(1500, trace.toString().length())));
            }
        }
        // The message joins every failure, one per line; the check passes only when the list is
        // empty.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
