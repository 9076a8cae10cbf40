/*
 * Tests the Settings tab of the home screen under Robolectric. setUp grants media permissions and
 * starts the music service, settings builds the home activity and pages to the last tab, and click
 * presses a view and advances the main looper clock by 100 ms. Each test works a group of rows and
 * checks what they store in AppPreferences or the database and what other parts show. The groups
 * are the toggles, hiding short songs, the feedback and share intents, rescan, the sleep timer,
 * smart share, the language restart, the divider, remembered positions, Bluetooth autoplay and the
 * lock-screen player.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSettings;

import app.locale.LocaleUtils;
import app.ui.MusicUtils;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.TestMediaStore;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.HomeTabs;
import media.music.mp3player.musicplayer.ui.lockscreen.LockScreenMPService;
import media.music.mp3player.musicplayer.ui.songs.SongsFragment;

import app.media.MediaLibrary;
import app.prefs.AppPreferences;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    /**
     * The instance the latest settings call built; after a language restart the controller holds a
     * newer one, as that test checks.
     */
    private MainMPActivity main;
    /**
     * Kept so tearDown and the divider test can take the screen down; it stays null when a test
     * never calls settings.
     */
    private ActivityController<MainMPActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Code that reads BaseApplication.appContext sees this test's application before any
        // activity exists.
        BaseApplication.appContext = app;
        // Granted before any screen starts, covering the newer audio permission and the older
        // storage pair.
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

    /**
     * Runs only tasks already due on the main looper; delayed ones need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Settings tab of the home screen: the pager's last page. */
    private View settings() {
        controller = Robolectric.buildActivity(MainMPActivity.class).setup();
        main = controller.get();
        // 100 ms of looper time lets the home screen's delayed start-up posts run before the pager
        // is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = main.findViewById(R.id.mp_pager_main);
        // The last page of the pager adapter is the Settings tab; false skips the scroll
        // animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        // The fragment is found by type rather than position, so fragments for other tabs do not
        // matter.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) return f.getView();
        }
        throw new AssertionError("no settings tab");
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Advancing 100 ms instead of a plain idle also runs short delayed posts triggered by the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Each toggle row flips its stored setting, which the parts that use it read. */
    @Test
    public void togglesAreStored() {
        View v = settings();
        // Each setting is read before its click and expected inverted after, so the test holds
        // whatever the starting value is.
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
        // Jingle is 2000 ms long in its own album Ads; Long one is 180000 ms in Album, so hiding
        // under 30 s leaves one album.
        TestLibrary.addSong("Jingle", "Ads", "Nobody", 2000);
        TestLibrary.addSong("Long one", "Album", "Someone", 180000);
        View v = settings();
        click(v, R.id.mp_ll_settings_hide_song);
        // The duration dialog is a child of SettingsFragment tagged choose_duration, looked up
        // again on the second pass.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsFragment).findFirst().get()
                .getChildFragmentManager().findFragmentByTag("choose_duration");
        View d = dialog.getDialog().getWindow().getDecorView();
        // Option 5 is the radio choice the assertions tie to 30000 ms.
        click(d, R.id.mp_rd_option_5);
        click(d, R.id.mp_btn_ok);
        assertTrue(AppPreferences.isHideSong(app));
        assertEquals(30000, AppPreferences.getHideSongDuration(app));
        assertEquals(1, MediaLibrary.getAlbums(app).size());

        click(v, R.id.mp_ll_settings_hide_song);
        dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsFragment).findFirst().get()
                .getChildFragmentManager().findFragmentByTag("choose_duration");
        // Cancel in the reopened dialog turns hiding off and both albums come back.
        click(dialog.getDialog().getWindow().getDecorView(), R.id.mp_btn_cancel);
        assertFalse(AppPreferences.isHideSong(app));
        assertEquals(2, MediaLibrary.getAlbums(app).size());
    }

    /** Feedback sends the mail intent, share a chooser for the installed share apps; Help opens. */
    @Test
    public void feedbackShareAndHelp() {
        // A fake share target is registered for ACTION_SEND with text/plain, so the share chooser
        // has one app to wrap.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.Composer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        View v = settings();
        click(v, R.id.mp_ll_settings_feedback);
        Intent mail = shadowOf(app).getNextStartedActivity();
        // Feedback's intent is aimed at one mail package by name.
        assertEquals("com.google.android.gm", mail.getPackage());
        click(v, R.id.mp_ll_settings_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, aimed at the registered app's
        // package.
        assertEquals("com.twitter.android", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // Help is not reached by a click; the activity is built directly and must not finish on
        // start.
        HelpMPFAQsActivity help = Robolectric.buildActivity(HelpMPFAQsActivity.class).setup().get();
        assertFalse(help.isFinishing());
    }

    /** Rescan: a song that came onto the device since the start shows in the Songs tab. */
    @Test
    public void rescanFindsNewSongs() {
        // The fake media store is registered and given Old before the home screen starts.
        TestMediaStore.register();
        TestMediaStore.addSong("Music", "Old", 200000);
        View v = settings();
        // Waits until the first scan has written the one song to the song table before a second
        // appears.
        HomeTabs.waitFor(() -> dao().getAllSongInSongTable().size() == 1);
        TestMediaStore.addSong("Music", "Fresh", 200000);
        click(v, R.id.mp_ll_settings_rescan_music);
        RecyclerView songs = HomeTabs.fragment(main, SongsFragment.class).requireView().findViewById(R.id.mp_rv_songs);
        // Rows are expected as Fresh then Old, the order the Songs tab shows them after the
        // rescan.
        HomeTabs.waitForRows(songs, R.id.mp_tv_item_song_title, Arrays.asList("Fresh", "Old"));
    }

    /** Sleep timer: 15 minutes from the Settings row is set on the service and shown under the row. */
    @Test
    public void sleepTimer() {
        View v = settings();
        click(v, R.id.mp_ll_settings_sleep_time);
        DialogFragment timer = (DialogFragment) settingsFragment().getChildFragmentManager().findFragmentByTag("dialog");
        click(timer.getDialog().getWindow().getDecorView(), R.id.mp_tv_15);
        // 15 minutes is 900000 ms; the end time must be within 10 s of now plus that, allowing for
        // test running time.
        long left = MusicPlayerManager.getSleepTimerEnd() - System.currentTimeMillis();
        assertTrue(String.valueOf(left), Math.abs(left - 15 * 60000) < 10000);
        // The timer text under the row is visible once a timer is set.
        assertEquals(View.VISIBLE, v.findViewById(R.id.mp_tv_timer).getVisibility());
    }

    /** Smart share: the row opens its dialog, whose OK with no key asks for one. */
    @Test
    public void smartShare() {
        click(settings(), R.id.mp_ll_settings_smart_share);
        DialogFragment dialog = (DialogFragment) settingsFragment().getChildFragmentManager().findFragmentByTag("smart_share");
        assertTrue(dialog.getDialog().isShowing());
        MusicUtils.lastToastTime = 0;
        click(dialog.getDialog().getWindow().getDecorView(), R.id.mp_btn_ok);
        // OK with no key entered shows this toast text.
        assertEquals("Please try to enter the key!!", ShadowToast.getTextOfLatestToast());
    }

    /** Language: the choice is stored and, after the restart notice, the home screen comes back in it, its tabs in French. */
    @Test
    public void language() {
        View v = settings();
        MainMPActivity before = main;
        click(v, R.id.mp_ll_settings_language);
        HomeTabs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog languages = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The entry is matched by its label, ignoring case, not by a fixed index.
        for (int i = 0; i < languages.getItems().size(); i++) {
            if (languages.getItems().get(i).toString().equalsIgnoreCase("français")) languages.setSelectedIndex(i);
        }
        languages.getActionButton(DialogAction.POSITIVE).performClick();
        // The locale is stored as soon as the positive button is pressed.
        assertEquals("fr", LocaleUtils.getLocale(app));
        // 4 s of looper time covers the restart notice and the recreate that follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The controller now holds a new activity instance, whose configuration is French.
        assertNotSame(before, controller.get());
        assertEquals("fr", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        ViewGroup strip = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.mp_pager_tab)).getChildAt(0);
        // The first tab of the strip reads Morceaux, the French label for the songs tab.
        assertTrue(((TextView) strip.getChildAt(0)).getText().toString().equalsIgnoreCase("Morceaux"));
    }

    /**
     * Divider (rows drop it, also after a restart), remember position (off clears the kept
     * positions), Bluetooth autoplay (stored; nothing else reads it) and lock-screen player
     * (screen on starts it).
     */
    @Test
    public void dividerRememberBluetoothLockScreen() {
        TestLibrary.addSong("Song", "Album", "Artist", 200000);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        View v = settings();
        RecyclerView songs = HomeTabs.fragment(main, SongsFragment.class).requireView().findViewById(R.id.mp_rv_songs);
        click(v, R.id.mp_ll_settings_hide_div_line);
        assertTrue(AppPreferences.isHideDivLine(app));
        // The Songs list redraws its one row with the divider gone, without a restart.
        waitForNoDivider(songs);
        // the app starts again: the lists read the setting from memory, which a new process starts without
        controller.pause().stop().destroy();
        // With the in-memory flag cleared, the rebuilt list can only drop its divider by reading
        // the stored preference.
        AppPreferences.hideDivLineEnabled = false;
        v = settings();
        waitForNoDivider(HomeTabs.fragment(main, SongsFragment.class).requireView().findViewById(R.id.mp_rv_songs));
        click(v, R.id.mp_ll_settings_hide_div_line);
        assertFalse(AppPreferences.isHideDivLine(app));

        click(v, R.id.mp_sw_remember_played_position);
        assertTrue(AppPreferences.isSavePlayedSong(app));
        // Song id 7 gets a kept position of 90000 ms while remembering is on.
        dao().addSongInPlayedPosition(7, 90000);
        assertEquals(90000, dao().getPlayedPosition(7));
        click(v, R.id.mp_sw_remember_played_position);
        assertFalse(AppPreferences.isSavePlayedSong(app));
        // Switching remembering off clears kept positions, so the lookup now gives 0.
        assertEquals(0, dao().getPlayedPosition(7));

        click(v, R.id.mp_ll_settings_allow_autoplay);
        assertFalse(AppPreferences.isAutoplayAllowed(app)); // the switch on stores "not allowed" = false

        click(v, R.id.mp_ll_settings_play_in_lockscreen);
        assertTrue(AppPreferences.canPlayLockscreen(app));
        // A screen-on broadcast is what starts the lock-screen service while the setting is on.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(startedServices().contains(LockScreenMPService.class.getName()));
        click(v, R.id.mp_ll_settings_play_in_lockscreen);
        assertFalse(AppPreferences.canPlayLockscreen(app));
    }

    /**
     * Waits for exactly one song row whose divider view is GONE, which covers the list being
     * rebuilt after a click or a restart.
     */
    private static void waitForNoDivider(RecyclerView songs) {
        HomeTabs.waitFor(() -> HomeTabs.texts(songs, R.id.mp_tv_item_song_title).size() == 1
                && songs.getChildAt(0).findViewById(R.id.mp_v_div_line).getVisibility() == View.GONE);
    }

    /**
     * Class names of every service started through the application, in start order.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf(app).getAllStartedServices()) names.add(i.getComponent().getClassName());
        return names;
    }

    private static GreenDAOHelper dao() {
        return DatabaseManager.getInstance().getDaoHelper();
    }

    private SettingsFragment settingsFragment() {
        return HomeTabs.fragment(main, SettingsFragment.class);
    }
}
