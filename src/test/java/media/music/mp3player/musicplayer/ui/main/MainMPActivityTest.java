/*
 * Robolectric tests of the main activity: the permission check and library scan, tabs chosen in
 * preferences, the drawer's play-mode rows and shortcuts, the mini player, the exit dialog, and
 * results returned from the player screen. setUp installs a synchronous io scheduler so the scan
 * finishes in place, registers TestMediaStore as the media source, and starts the music service.
 * open builds the activity and idles. queue adds songs A and B and plays from an index. waitFor
 * alternates idling with real sleeps because playback runs on another thread.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.AppPreferences;
import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.TestMediaStore;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SearchMPActivity;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.settings.HelpMPFAQsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMPActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Trampoline makes io-scheduled scans run on the calling thread, so the song table is
        // filled by the time open returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestMediaStore.register();
        AppHost.startMusicService();
    }

    @After
    public void tearDown() {
        // Removes the scheduler override so that other test classes get the normal io scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void withPermissionTheLibraryIsScannedAndTheChosenTabsShowSettingsLast() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // One song in the fake MediaStore; after the scan the song table holds one row.
        TestMediaStore.addSong("Music", "One", 200000);
        // The tab indexes 2 and 0 give artist then songs, with settings appended last, as the
        // assertion below expects.
        AppPreferences.setMusicTabShowed(app, "[2,0]");

        MainMPActivity activity = open();

        // The tab strip's first child holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mp_pager_tab)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList(app.getString(R.string.mp_tab_artist_title), app.getString(R.string.mp_tab_songs_title),
                app.getString(R.string.mp_tab_settings_title)), tabs);
        assertEquals(1, DatabaseManager.getInstance().getDaoHelper().getAllSongInSongTable().size());
    }

    @Test
    public void withoutPermissionItIsRequestedAndNothingIsScanned() {
        // With the permission denied, the activity requests READ_MEDIA_AUDIO and does not scan, so
        // the table stays empty though MediaStore has a song.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        TestMediaStore.addSong("Music", "One", 200000);

        MainMPActivity activity = open();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        assertTrue(DatabaseManager.getInstance().getDaoHelper().isSongTableEmpty());
    }

    @Test
    public void theDrawerSetsPlayModesAndOpensScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainMPActivity activity = open();
        // Plays B, the second of two songs, so the drawer shows "#2/2".
        queue(1);

        click(activity, R.id.iv_menu);
        assertEquals("#2/2", text(activity, R.id.tv_title_now_playing_index));
        // Shuffle on sets mode 1 and shuffle off sets mode 0, each with its own label.
        click(activity, R.id.rl_layout_item_shuffle_on);
        assertEquals(1, MusicPlayerManager.getShuffleMode());
        assertEquals(app.getString(R.string.mp_menu_slide_shuffle_new_order), text(activity, R.id.mp_tv_preset_shuffle));
        click(activity, R.id.rl_layout_item_shuffle_off);
        assertEquals(0, MusicPlayerManager.getShuffleMode());
        assertEquals(app.getString(R.string.mp_menu_slide_shuffle_no), text(activity, R.id.mp_tv_preset_shuffle));
        // Both arrays are indexed by repeat-mode value: for example, tapping rows[3] must set mode
        // 3 and show labels[3]. The loop runs from 3 down to 0.
        int[] rows = {R.id.rl_layout_item_repeat_auto, R.id.rl_layout_item_repeat_playlist, R.id.rl_layout_item_repeat_one,
                R.id.rl_item_repeat_stop_when_end};
        int[] labels = {R.string.mp_menu_slide_next_util_queue_out, R.string.mp_menu_slide_next_song_repeat_queue,
                R.string.mp_menu_slide_repeat_current_song, R.string.mp_menu_slide_stop_current_when_ends};
        for (int mode = 3; mode >= 0; mode--) {
            click(activity, rows[mode]);
            assertEquals(mode, MusicPlayerManager.getRepeatMode());
            assertEquals(app.getString(labels[mode]), text(activity, R.id.mp_tv_preset_order));
        }

        click(activity, R.id.ll_menu_port_sleep_mode);
        // The sleep row shows a SetTimerDialogFragment tagged "Timer Dialog".
        DialogFragment timer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Timer Dialog");
        assertTrue(timer instanceof SetTimerDialogFragment);
        // the equalizer is offered as a choice first (app or system equalizer)
        click(activity, R.id.layout_item_equalizer);
        // The equalizer row opens a new dialog, distinct from the timer's.
        assertNotSame(timer.getDialog(), ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertStarts(activity, R.id.layout_item_search, SearchMPActivity.class.getName());
        // Passing null only checks that some activity was started, without its class.
        assertStarts(activity, R.id.layout_item_select_multiple, null);
        assertStarts(activity, R.id.layout_item_help_faq, HelpMPFAQsActivity.class.getName());
        assertStarts(activity, R.id.layout_item_favorites, CommonMPSongList.class.getName());
        click(activity, R.id.layout_item_setting);
        ViewPager pager = activity.findViewById(R.id.mp_pager_main);
        // The settings row moves the pager to its last page.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    }

    @Test
    public void theMiniPlayerShowsOnConnectionAndDrivesTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainMPActivity activity = open();
        queue(0);

        ViewGroup controls = activity.findViewById(R.id.mp_fr_player_controls);
        // The mini player is the first child of the controls container and is visible once the
        // service is connected.
        assertEquals(View.VISIBLE, ((PlayerSongMPView) controls.getChildAt(0)).getVisibility());
        assertTrue(waitFor(() -> MusicPlayerManager.isPlaying()));
        // queue(0) started at A, so next plays B and previous returns to A.
        click(activity, R.id.mp_iv_playing_next);
        assertTrue(waitFor(() -> "B".equals(MusicPlayerManager.getCurrentSong().getTitle())));
        click(activity, R.id.mp_iv_playing_prev);
        assertTrue(waitFor(() -> "A".equals(MusicPlayerManager.getCurrentSong().getTitle())));
        // The play button toggles playback off here.
        click(activity, R.id.mp_iv_playing_play);
        assertTrue(waitFor(() -> !MusicPlayerManager.isPlaying()));
    }

    @Test
    public void backShowsTheExitDialogAndConfirmingFinishes() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainMPActivity activity = open();

        activity.onBackPressed();
        idle();
        // Back shows an exit dialog tagged "dialogExitApp"; its positive button finishes the
        // activity.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerResultsGoToTheAlbumArtistAndFolderOfTheSong() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Four tabs are shown, so pager pages 1 to 3 exist for the results below.
        AppPreferences.setMusicTabShowed(app, "[0,1,2,4]");
        MainMPActivity activity = open();
        queue(0);
        ViewPager pager = activity.findViewById(R.id.mp_pager_main);

        String[] extras = {"ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", "ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", "FOLDER_DETAILS"};
        int[] tabs = {1, 2, 3};
        // Each pass opens the player and feeds back result code 121 + i. That switches the pager
        // to tabs[i] and starts CommonMPSongList carrying extras[i]; for example, 122 gives page
        // 2.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.rl_layout_item_play_queue);
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerMPActivity.class.getName(), player.getComponent().getClassName());
            shadowOf(activity).receiveResult(player, 121 + i, null);
            idle();
            assertEquals(tabs[i], pager.getCurrentItem());
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonMPSongList.class.getName(), opened.getComponent().getClassName());
            // On failure, the message lists the extras that were actually present.
            assertTrue(opened.getExtras().keySet().toString(), opened.hasExtra(extras[i]));
        }
    }

    private static void queue(int start) {
        // Two songs in the same album and artist; start picks which one plays first.
        List<Song> songs = Arrays.asList(TestLibrary.addSong("A", "Alb", "Art", 200000),
                TestLibrary.addSong("B", "Alb", "Art", 200000));
        MusicPlayerManager.playSongsFromIndex(RuntimeEnvironment.getApplication(), songs, start, true);
        idle();
    }

    private static MainMPActivity open() {
        // Builds the activity through create, start and resume, then idles so posted setup work
        // runs.
        MainMPActivity activity = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Five steps of 100 ms give 500 ms of simulated time, so delayed tasks and tasks posted by
        // earlier steps both get to run.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Playback runs on the service's own handler thread. */
    private static boolean waitFor(BooleanSupplier condition) {
        // At most 500 rounds of idling plus a 20 ms real sleep, about 10 s of sleep, to let the
        // other thread progress. The final check is returned so the caller can assert on it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    private static void click(MainMPActivity activity, int id) {
        // Clicks, then idles so the click's posted effects are visible to the next assertion.
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(MainMPActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarts(MainMPActivity activity, int id, String className) {
        click(activity, id);
        // Reads the activity this click recorded; it must not be null.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        if (className != null) assertEquals(className, started.getComponent().getClassName());
    }
}
