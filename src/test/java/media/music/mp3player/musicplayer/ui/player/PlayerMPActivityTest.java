/*
 * Drives the player screen end to end, from a playing queue to the control or page a user touches.
 * Each test plays three songs (or a list it sets first) from the home screen, taps the mini player
 * and builds PlayerMPActivity from the intent that tap started. Helpers find pages by fragment
 * class, tap views, fetch popup items and dialog fragments, and move the main looper on. waitFor
 * polls until the service, which answers from its own thread, reaches the checked state. The
 * assertions read both the views and the service and database, so each action is checked where it
 * lands.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.AppPreferences;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.custom.SeekArc;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.player.fragments.player.PlayingPlayerFragment;
import media.music.mp3player.musicplayer.ui.player.fragments.playing.PlayingListFragment;
import media.music.mp3player.musicplayer.ui.player.layout1.PlayerLayoutDefaultFragment;
import media.music.mp3player.musicplayer.ui.player.layout2.PlayerLayout2Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen as the user reaches it: a queue plays, the mini player on the home screen is
 * tapped, and PlayerMPActivity opens on its song page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerMPActivityTest {

    /**
     * The running service, queried directly for index, position, queue and modes.
     */
    private MusicMPService service;
    /**
     * The queue openPlayer plays; a test may replace it before calling openPlayer.
     */
    private List<Song> songs;
    /**
     * Kept so a test can pause, stop and restart the same player instance.
     */
    private ActivityController<PlayerMPActivity> controller;
    private PlayerMPActivity player;

    @Before
    public void setUp() {
        service = AppHost.startMusicService();
        // Durations are in milliseconds, so Alpha lasts 180000 ms, which is three minutes.
        songs = Arrays.asList(TestLibrary.addSong("Alpha", "First Album", "Ann", 180000),
                TestLibrary.addSong("Beta", "Second Album", "Bob", 200000),
                TestLibrary.addSong("Gamma", "Third Album", "Cid", 220000));
    }

    @After
    public void tearDown() {
        // Clears the static service reference, so the next test starts with none left over from
        // this one.
        MusicPlayerManager.service = null;
    }

    @Test
    public void playerShowsTheSongAndItsControlsDriveTheService() {
        openPlayer();
        View page = page(PlayingPlayerFragment.class);
        // The artist line joins artist and album with "; ".
        assertEquals("Alpha", text(page, R.id.song_title));
        assertEquals("Ann; First Album", text(page, R.id.song_artist));
        // 180000 ms is shown zero-padded as 03:00, while the current time below has no leading
        // zero.
        assertEquals("03:00", text(page, R.id.tv_atwork_duration));
        // Five seconds of looper time pass; either 0:05 or 0:06 is accepted, depending on where
        // playback stood when the clock moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String shown = text(page, R.id.tv_atwork_currentTime);
        assertTrue(shown, shown.equals("0:05") || shown.equals("0:06"));

        // Each toggle is followed by waitFor, because the service changes state asynchronously.
        click(page.findViewById(R.id.play_pause_toggle));
        waitFor(() -> !service.isPlaying());
        click(page.findViewById(R.id.play_pause_toggle));
        waitFor(service::isPlaying);

        click(page.findViewById(R.id.next));
        // Next moves to index 1, and the page's title follows it.
        waitFor(() -> service.getCurrentIndex() == 1 && service.isPlaying());
        assertEquals("Beta", text(page, R.id.song_title));
        click(page.findViewById(R.id.prev));
        waitFor(() -> service.getCurrentIndex() == 0 && service.isPlaying());

        click(page.findViewById(R.id.action_next_30));
        // Jumping 30 s forward from near the start must land between 30000 and 40000 ms, allowing
        // for playback advancing in between.
        waitFor(() -> service.getPosition() >= 30000 && service.getPosition() < 40000);
        click(page.findViewById(R.id.action_prev_30));
        waitFor(() -> service.getPosition() < 10000);

        // a touch at the arc's middle (it sweeps 260 degrees from 50) seeks to half the song
        SeekArc arc = page.findViewById(R.id.seekArc);
        // Ring radius in pixels is half the arc's smaller side minus 7 dp; at xhdpi the density is
        // 2, so a 300 px square arc gives 150 - 14 = 136.
        float ring = Math.min(arc.getWidth(), arc.getHeight()) / 2f - 7 * arc.getResources().getDisplayMetrics().density;
        // The touch point lies straight below the centre, on the ring.
        float x = arc.getWidth() / 2f, y = arc.getHeight() / 2f + ring;
        touch(arc, MotionEvent.ACTION_DOWN, x, y);
        touch(arc, MotionEvent.ACTION_UP, x, y);
        // Half of Alpha's 180000 ms is 90000, with 3 seconds of tolerance either way.
        waitFor(() -> Math.abs(service.getPosition() - 90000) < 3000);

        int repeat = service.getRepeatMode();
        click(page.findViewById(R.id.repeat));
        // Only a change in repeat mode is checked, not which mode follows.
        assertNotEquals(repeat, service.getRepeatMode());
        click(page.findViewById(R.id.shuffle));
        // One shuffle tap from the starting mode gives mode 1.
        assertEquals(1, service.getShuffleMode());
    }

    @Test
    public void theChosenLayoutIsTheOneThePlayerShows() {
        openPlayer();
        // The player starts with PlayerLayout2Fragment.
        assertTrue(layoutFragment() instanceof PlayerLayout2Fragment);
        click(layoutFragment().getView().findViewById(R.id.mp_ib_player_more));
        click(popupItem(R.id.mp_mi_change_player_layout));
        // The chooser is not launched; its intent is captured so the chooser can be built by hand.
        Intent chooserIntent = shadowOf(player).getNextStartedActivity();
        // The player is put into the background, as when the chooser covers it.
        controller.pause().stop();

        PlayerLayoutChooserActivity chooser = Robolectric.buildActivity(PlayerLayoutChooserActivity.class, chooserIntent).setup().get();
        RecyclerView cards = chooser.findViewById(R.id.rv_layout_chooser);
        click(cards.getChildAt(3).findViewById(R.id.card_layout_item)); // the default layout
        click(chooser.findViewById(R.id.mp_iv_bt_accept));
        assertTrue(chooser.isFinishing());

        // Bringing the same player back to the front is when the new choice takes effect; 600 ms
        // lets the fragment swap settle.
        controller.restart().start().resume();
        idle(600);
        assertTrue(layoutFragment() instanceof PlayerLayoutDefaultFragment);
        assertEquals(View.VISIBLE, page(PlayingPlayerFragment.class).findViewById(R.id.pl_toolbar).getVisibility());
    }

    @Test
    public void queuePageTapPlaysDragReordersAndTheRowMenuRemoves() {
        openPlayer();
        RecyclerView rows = openQueuePage().findViewById(R.id.mp_rv_playing_songs);
        // Tapping the third row plays Gamma.
        click(row(rows, 2));
        waitFor(() -> service.getCurrentSong().getTitle().equals("Gamma") && service.isPlaying());

        // drag "Alpha" by its handle one row down
        View handle = row(rows, 0).findViewById(R.id.mp_ll_drag_item);
        // Ten moves of 0.15 row height each, 20 ms apart, carry the finger 1.5 rows down, and the
        // finger lifts at that same point.
        int height = row(rows, 0).getHeight();
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row(rows, 0).getTop() + height / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            idle(20);
            touch(rows, MotionEvent.ACTION_MOVE, x, y + i * height * 0.15f);
        }
        touch(rows, MotionEvent.ACTION_UP, x, y + height * 1.5f);
        idle(500);
        // Alpha and Beta swap, while the playing song stays Gamma.
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), titles(service.getQueue()));
        assertEquals("Gamma", service.getCurrentSong().getTitle());

        // the code offers no swipe (SongSwipeCallback allows drag only): the row's menu removes
        click(row(rows, 0).findViewById(R.id.mp_ib_item_song_more));
        idle(100);
        // The row's menu opens as the first child fragment of the queue page.
        DialogFragment sheet = (DialogFragment) fragment(PlayingListFragment.class).getChildFragmentManager().getFragments().get(0);
        click(sheet.getDialog().findViewById(R.id.mp_pw_rm_song_f_queue));
        idle(300);
        // Removing row 0, now Beta, leaves Alpha and Gamma in both the service and the list.
        assertEquals(Arrays.asList("Alpha", "Gamma"), titles(service.getQueue()));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void tappingTheLaterCopyOfASongInTheQueuePlaysThatEntry() {
        // Alpha sits at indices 0 and 2, so the tap must play the entry at that position and not
        // the first match by song.
        songs = Arrays.asList(songs.get(0), songs.get(1), songs.get(0));
        openPlayer();
        RecyclerView rows = openQueuePage().findViewById(R.id.mp_rv_playing_songs);
        click(row(rows, 2));
        // Index 2, not 0, shows that the later copy is the entry played.
        waitFor(() -> service.getCurrentIndex() == 2 && service.isPlaying());
    }

    @Test
    public void queueIsSavedAsAPlaylistWithItsSongsInOrder() {
        openPlayer();
        View queue = openQueuePage();
        click(queue.findViewById(R.id.mp_iv_play_queue_more));
        click(popupItem(R.id.mp_ll_save_play_queue_as));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Road trip");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // Lets the dialog's save run and the dialog close before the database is read.
        idle(100);

        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        Playlist saved = dao.getPlaylistByName("Road trip");
        assertNotNull(saved);
        // Manual sort keeps the order the songs were added in, which must match the queue.
        assertEquals(titles(songs), titles(dao.getSongListOfPlaylist(saved.getId(),
                SongSort.MANUAL, true)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void songActionsFavouriteAddToPlaylistAndProperties() {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        Playlist road = new Playlist();
        road.setPlaylistName("Road");
        // Saved before the player opens, so Road is the first row in the picker.
        dao.savePlayList(road);
        openPlayer();
        View page = page(PlayingPlayerFragment.class);
        long id = songs.get(0).getId();

        click(page.findViewById(R.id.action_favorite));
        assertTrue(dao.isExistSongInFavorites(id));
        // A second tap removes the favourite again.
        click(page.findViewById(R.id.action_favorite));
        assertFalse(dao.isExistSongInFavorites(id));

        click(page.findViewById(R.id.mp_ib_add_song_to_playlist));
        idle(100);
        // The picker is found by its fragment tag; the idles let its list bind before a row is
        // tapped.
        DialogFragment picker = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("pick_playlist");
        RecyclerView list = picker.getDialog().findViewById(R.id.recycler_view);
        idle(100);
        click(list.getChildAt(0));
        Playlist stored = dao.getPlaylistByName("Road");
        // The playlist is read back by name to get its stored id.
        assertTrue(dao.isExistSongInPlayList(id, stored.getId()));

        click(layoutFragment().getView().findViewById(R.id.mp_ib_player_more));
        click(popupItem(R.id.mp_mi_song_properties));
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("Alpha", ((TextView) properties.findViewById(R.id.mp_tv_song_name)).getText().toString());
        // The location shown is the song's file path.
        assertEquals(songs.get(0).getData(), ((TextView) properties.findViewById(R.id.mp_tv_location)).getText().toString());
        assertEquals("2.00 KB", ((TextView) properties.findViewById(R.id.mp_tv_file_size)).getText().toString());
    }

    @Test
    public void lyricsPageShowsTheTagsLyricsOrTheEmptyTextAndChangesSize() throws Exception {
        // The tag is written to Alpha's file before the player opens, so the lyrics page reads it
        // for the first song.
        writeLyrics(new File(songs.get(0).getData()), "First line\nSecond line");
        openPlayer();
        // Tab 2 is the lyrics page.
        tab(2);
        View lyrics = fragment(LyricsFragment.class).getView();
        TextView detail = lyrics.findViewById(R.id.mp_tv_lyrics_detail);
        waitFor(() -> detail.getText().toString().equals("First line\nSecond line"));

        // Beta's file carries no lyrics tag, so the empty-lyrics text is shown.
        click(page(PlayingPlayerFragment.class).findViewById(R.id.next));
        String none = player.getString(R.string.mp_no_lyrics_included);
        waitFor(() -> detail.getText().toString().equals(none));

        float before = detail.getTextSize();
        click(lyrics.findViewById(R.id.mp_iv_size_setting));
        click(popupItem(R.id.mp_ll_bigger));
        assertTrue(AppPreferences.isLyricsTextSizeLargest(player));
        // Choosing bigger both saves the largest-size preference and enlarges the text.
        assertTrue(detail.getTextSize() > before);
    }

    @Test
    public void sleepTimerSetsMinutesOrTheEndOfTheSong() {
        openPlayer();
        View queue = openQueuePage();
        click(queue.findViewById(R.id.mp_ib_player_timer));
        click(timerDialog().findViewById(R.id.mp_tv_30));
        long remaining = service.getTimeRemaining();
        // Thirty minutes, less whatever time has passed since the timer was set.
        assertTrue(remaining > 29 * 60000 && remaining <= 30 * 60000);

        click(queue.findViewById(R.id.mp_ib_player_timer));
        View endOfSong = timerDialog().findViewById(R.id.mp_tv_stop_when_finish);
        // What is left of the song is measured just before the tap, so the remaining time can be
        // compared within one second.
        long left = service.getDuration() - service.getPosition();
        // Tapped without the click helper's idle, so no looper time passes before the remaining
        // time is read; idle(0) then runs the posted work.
        assertTrue(endOfSong.performClick());
        assertTrue(Math.abs(service.getTimeRemaining() - left) < 1000);
        idle(0);

        click(queue.findViewById(R.id.mp_ib_player_timer));
        Dialog custom = timerDialog();
        // The custom choice accepts a number of minutes typed into the input; 7 gives at most
        // seven minutes.
        click(custom.findViewById(R.id.mp_tv_custom));
        ((EditText) custom.findViewById(R.id.mp_input)).setText("7");
        click(custom.findViewById(R.id.mp_tv_apply));
        remaining = service.getTimeRemaining();
        assertTrue(remaining > 6 * 60000 && remaining <= 7 * 60000);
    }

    @Test
    public void clearingTheQueueClosesThePlayer() {
        openPlayer();
        click(openQueuePage().findViewById(R.id.mp_iv_play_queue_more));
        click(popupItem(R.id.mp_ll_clear_queue));
        // Clearing the queue finishes the player; the service then holds nothing and is not
        // playing.
        waitFor(() -> player.isFinishing());
        assertTrue(service.getQueue().isEmpty());
        assertFalse(service.isPlaying());
    }

    // --- the way there

    private void openPlayer() {
        // The home screen hosts the mini player that opens the player.
        MainMPActivity main = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        idle(0);
        // Plays a copy of the list from index 0.
        MusicPlayerManager.playSongsFromIndex(main, new ArrayList<>(songs), 0, true);
        waitFor(service::isPlaying);
        click(main.findViewById(R.id.mp_iv_song_title_author));
        // The tap only records the intent, so the player is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerMPActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayerMPActivity.class, intent).setup();
        player = controller.get();
        // 600 ms lets the player's pages and fragments settle.
        idle(600);
    }

    /**
     * The queue page is tab 0.
     */
    private View openQueuePage() {
        tab(0);
        return fragment(PlayingListFragment.class).getView();
    }

    private void tab(int index) {
        // Relies on the current layout's view holding this tab bar; under another layout the
        // lookup can return null.
        TabLayout tabs = layoutFragment().getView().findViewById(R.id.player_layout2_tab_navigation);
        click(tabs.getTabAt(index).view);
        idle(600);
    }

    private Fragment layoutFragment() {
        return player.getSupportFragmentManager().findFragmentById(R.id.mp_fr_player_layout_fragment);
    }

    /**
     * Returns the first fragment of the given class whose view is attached to the window, skipping
     * instances that are kept but not on screen; only the activity's top-level fragments are
     * searched, and the method throws if none match.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View page(Class<? extends Fragment> type) {
        return fragment(type).getView();
    }

    private Dialog timerDialog() {
        idle(100);
        // The short idle lets the dialog fragment commit before it is looked up by its tag.
        return ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("Timer Dialog")).getDialog();
    }

    private static View popupItem(int id) {
        idle(100);
        // Reads the latest popup window the app has shown; the idle lets it appear first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static View row(RecyclerView rows, int position) {
        // Only rows that are laid out have a holder; any other position gives null and fails here.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(List<Song> list) {
        List<String> titles = new ArrayList<>();
        for (Song s : list) titles.add(s.getTitle());
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife's buttons take the next one only after the main looper has run. */
    private static void click(View view) {
        // performClick returns true only when a click listener handled the tap.
        assertTrue(view.performClick());
        idle(0);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are the same instant, and no meta keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long ms) {
        // Moves the looper clock on by ms and runs every task due by then; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The service plays on its own thread: let the main looper run until it has answered. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is in wall-clock time; each round moves looper time 20 ms and sleeps 10 ms
        // for real, so the service thread can progress.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(0);
        // Checked once more after the final idle, so a timeout fails here.
        assertTrue(done.getAsBoolean());
    }

    /** A few silent MPEG frames with an ID3 tag that holds the lyrics. */
    private static void writeLyrics(File file, String lyrics) throws Exception {
        // A 417-byte frame with only its first four bytes set and the rest zero.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x44;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Six copies of the frame make up the audio data.
            for (int i = 0; i < 6; i++) out.write(frame);
        }
        AudioFile audio = AudioFileIO.read(file);
        // Uses the file's tag, or creates and attaches a default one when there is none.
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.LYRICS, lyrics);
        // Writes the tag back into the file.
        audio.commit();
    }
}
