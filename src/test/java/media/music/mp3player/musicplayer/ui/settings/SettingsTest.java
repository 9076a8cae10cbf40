package media.music.mp3player.musicplayer.ui.settings;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.media.MediaLibrary;
import app.prefs.AppPreferences;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private MainMPActivity main;
    private ActivityController<MainMPActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.startMusicService();
    }

    /** The screen closes, as the process would close it, so it leaves the EventBus. */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Settings tab of the home screen: the pager's last page. */
    private View settings() {
        controller = Robolectric.buildActivity(MainMPActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = main.findViewById(R.id.mp_pager_main);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) return f.getView();
        }
        throw new AssertionError("no settings tab");
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Each toggle row flips its stored setting, which the parts that use it read. */
    @Test
    public void togglesAreStored() {
        View v = settings();
        boolean grid = AppPreferences.isGridAlbum(app), fade = AppPreferences.isFadeVolumeOn(app),
                shake = AppPreferences.isShakeHandOn(app), gapless = AppPreferences.isGapLessPlay(app);
        click(v, R.id.mp_ll_settings_album_view_type);
        click(v, R.id.mp_ll_settings_fade_volume);
        click(v, R.id.mp_ll_settings_shake_change_song);
        click(v, R.id.mp_ll_settings_gapless);
        assertEquals(!grid, AppPreferences.isGridAlbum(app));
        assertEquals(!fade, AppPreferences.isFadeVolumeOn(app));
        assertEquals(!shake, AppPreferences.isShakeHandOn(app));
        assertEquals(!gapless, AppPreferences.isGapLessPlay(app));
    }

    /** Hide songs shorter than 30 s: the short one leaves the lists; Cancel shows it again. */
    @Test
    public void hideShortSongs() {
        TestLibrary.addSong("Jingle", "Ads", "Nobody", 2000);
        TestLibrary.addSong("Long one", "Album", "Someone", 180000);
        View v = settings();
        click(v, R.id.mp_ll_settings_hide_song);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsFragment).findFirst().get()
                .getChildFragmentManager().findFragmentByTag("choose_duration");
        View d = dialog.getDialog().getWindow().getDecorView();
        click(d, R.id.mp_rd_option_5);
        click(d, R.id.mp_btn_ok);
        assertTrue(AppPreferences.isHideSong(app));
        assertEquals(30000, AppPreferences.getHideSongDuration(app));
        assertEquals(1, MediaLibrary.getAlbums(app).size());

        click(v, R.id.mp_ll_settings_hide_song);
        dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsFragment).findFirst().get()
                .getChildFragmentManager().findFragmentByTag("choose_duration");
        click(dialog.getDialog().getWindow().getDecorView(), R.id.mp_btn_cancel);
        assertFalse(AppPreferences.isHideSong(app));
        assertEquals(2, MediaLibrary.getAlbums(app).size());
    }

    /** Feedback sends the mail intent, share a chooser for the installed share apps; Help opens. */
    @Test
    public void feedbackShareAndHelp() {
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.Composer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        View v = settings();
        click(v, R.id.mp_ll_settings_feedback);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getPackage());
        click(v, R.id.mp_ll_settings_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("com.twitter.android", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        HelpMPFAQsActivity help = Robolectric.buildActivity(HelpMPFAQsActivity.class).setup().get();
        assertFalse(help.isFinishing());
    }
}
