/*
 * Shared test helpers plus tests for a playlist's details screen, run under Robolectric. follow
 * turns the next activity start recorded on a screen into a live activity, and titles reads the
 * song titles a list shows. playlistWith writes a playlist and its song joins straight into the
 * database, and stored reads those songs back in manual order; the other test classes import these
 * statically. The tests cover the system playlists and the recently-added time filter, play,
 * shuffle, drag reorder and delete, a recreate of the details screen, and the in-playlist search.
 */
package media.music.mp3player.musicplayer.ui.playlist.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.DatabaseManager;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;
import media.music.mp3player.musicplayer.ui.HomeTabs;

import static media.music.mp3player.musicplayer.ui.playlist.PlaylistTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailsTest {

    /**
     * Takes the next start recorded by the shadow of from and loads the class named by its
     * component. It builds that activity through setup, so it is created, started and resumed with
     * that intent before the looper is drained.
     */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A click that started nothing fails here with a clear message rather than on
        // getComponent.
        assertNotNull("nothing was opened", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Only laid-out children are read, so a long list returns just the rows on screen, in display
     * order.
     */
    public static List<String> titles(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mp_tv_item_song_title)).getText().toString());
        }
        return names;
    }

    public static Playlist playlistWith(String name, Song... songs) {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        // Manual sort, ascending, makes the playlist follow the join positions set below, which is
        // also the order stored reads.
        playlist.setSortType(SongSort.MANUAL.getType());
        playlist.setIsSortAsc(1);
        dao.savePlayList(playlist);
        // The playlist is read back by name so the joins are keyed to the id the database holds;
        // names must differ within a test for this to find the right row.
        playlist = dao.getPlaylistByName(name);
        for (int i = 0; i < songs.length; i++) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(playlist.getId());
            join.setSongId(songs[i].getId());
            // Positions start at 1, so songs a, b, c get 1, 2, 3, and the repeated song in a, a
            // gets both 1 and 2.
            join.setPos(i + 1);
            dao.saveJoin(join);
        }
        return playlist;
    }

    public static List<String> stored(Playlist playlist) {
        List<String> names = new ArrayList<>();
        // Reads the DAO rather than the screen, so it shows what was saved even when no list is
        // visible.
        for (Song s : DatabaseManager.getInstance().getDaoHelper().getSongListOfPlaylist(playlist.getId(), SongSort.MANUAL, true)) {
            names.add(s.getTitle());
        }
        return names;
    }

    @Test
    public void systemPlaylistsListTheirSongsAndTheTimeFilterNarrowsRecentlyAdded() throws Exception {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        Song fresh = TestLibrary.addSong("Fresh", "A", "X", 30000);
        Song old = TestLibrary.addSong("Old", "B", "Y", 30000);
        // dateAdded is in seconds: now for Fresh, and for Old 10 days earlier, 864000 seconds
        // back, outside the 7-day window chosen later.
        fresh.setDateAdded(System.currentTimeMillis() / 1000);
        old.setDateAdded(System.currentTimeMillis() / 1000 - 10 * 24 * 3600);
        dao.updateSongs(Arrays.asList(fresh, old));
        // Old becomes the only favorite and Fresh, played below, the only played song, so each
        // system playlist holds a known set.
        MusicPlayerManager.addToFavorites(old);
        MainMPActivity home = startHome();
        MusicPlayerManager.playSongsFromIndex(home, Arrays.asList(fresh), 0, true);
        idle();
        PlaylistFragment tab = openPlaylistTab(home);

        RecyclerView system = tab.getView().findViewById(R.id.mp_rv_system_playlist);
        List<List<String>> shown = new ArrayList<>();
        // Each position is scrolled to first so its view holder exists before
        // findViewHolderForAdapterPosition reads it.
        for (int i = 0; i < system.getAdapter().getItemCount(); i++) {
            system.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = system.findViewHolderForAdapterPosition(i);
            String name = ((TextView) row.itemView.findViewById(R.id.mp_tv_item_playlist_title)).getText().toString();
            row.itemView.performClick();
            // Every row opens its own details screen from home, and the screens are not closed
            // between rows.
            Activity details = follow(home);
            List<String> entry = new ArrayList<>(Arrays.asList(name));
            entry.addAll(titles(details, R.id.mp_rv_pl_detail));
            shown.add(entry);
            // Only Recently added gets the time filter: the more button opens a popup, 7 days is
            // picked and the update view applies it, adding a second entry to shown.
            if (name.equals(home.getString(R.string.mp_s_recently_added))) {
                details.findViewById(R.id.mp_ib_time_options_more).performClick();
                idle();
                View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                popup.findViewById(R.id.mp_ll_layout_7days).performClick();
                idle();
                details.findViewById(R.id.mp_tv_update).performClick();
                idle();
                List<String> week = new ArrayList<>(Arrays.asList("(7 days)"));
                week.addAll(titles(details, R.id.mp_rv_pl_detail));
                shown.add(week);
            }
        }
        // The expected order is the order the system list shows its rows, with the filtered entry
        // right after Recently added.
        assertEquals(Arrays.asList(
                Arrays.asList("Favorites", "Old"),
                Arrays.asList("Recently added", "Fresh", "Old"),
                Arrays.asList("(7 days)", "Fresh"),
                Arrays.asList("Most played", "Fresh"),
                Arrays.asList("Recently played", "Fresh")), shown);
    }

    @Test
    public void openAPlaylistPlayShuffleReorderAndRemoveSelected() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        Song b = TestLibrary.addSong("B", "X", "X", 30000);
        Song c = TestLibrary.addSong("C", "X", "X", 30000);
        Playlist mix = playlistWith("Mix", a, b, c);
        MainMPActivity home = startHome();
        PlaylistFragment tab = openPlaylistTab(home);
        RecyclerView rows = tab.getView().findViewById(R.id.mp_rv_playlist);
        // Mix is the only user playlist, so it is the first row.
        rows.getChildAt(0).performClick();
        Activity details = follow(home);
        assertEquals(Arrays.asList("A", "B", "C"), titles(details, R.id.mp_rv_pl_detail));

        // Play in order queues the songs as listed and starts from A; shuffle then switches the
        // shuffle mode on.
        details.findViewById(R.id.mp_fl_detail_play_order).performClick();
        idle();
        assertEquals(Arrays.asList(a, b, c), MusicPlayerManager.getQueue());
        assertEquals("A", MusicPlayerManager.getCurrentSong().getTitle());
        details.findViewById(R.id.mp_fl_detail_shuffle).performClick();
        idle();
        assertTrue(MusicPlayerManager.isShuffleOn());

        // moveItem is called on the adapter as a swipe listener with the holders at 0 and 2, as a
        // drag of A to the end would, turning A, B, C into B, C, A.
        RecyclerView list = details.findViewById(R.id.mp_rv_pl_detail);
        ((SongSwipeCallback.SwipeActionListener) list.getAdapter()).moveItem(
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // The stored order may land only after several looper passes, so the looper is drained up
        // to 50 times until it matches, then the assertion reports any mismatch.
        for (int i = 0; i < 50 && !stored(mix).equals(Arrays.asList("B", "C", "A")); i++) idle();
        assertEquals(Arrays.asList("B", "C", "A"), stored(mix));

        details.findViewById(R.id.mp_iv_common_song_list_selector).performClick();
        // The selector opens from the details screen for the same playlist, listed in the new
        // order B, C, A.
        Activity selector = follow(details);
        RecyclerView picks = selector.findViewById(R.id.mp_rv_pl_detail);
        ((CheckBox) picks.getChildAt(1).findViewById(R.id.mp_checkbox)).setChecked(true);
        idle();
        // Row 1 is C in that order, so after the delete is answered with the positive action Mix
        // keeps B then A.
        selector.findViewById(R.id.ll_quick_more_delete).performClick();
        idle();
        answer(null, DialogAction.POSITIVE);
        assertEquals(Arrays.asList("B", "A"), stored(mix));
    }

    @Test
    public void afterRotationTheSelectorStillOpensTheShownPlaylist() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        Song b = TestLibrary.addSong("B", "X", "X", 30000);
        playlistWith("Mix", a, b);
        MainMPActivity home = startHome();
        ((RecyclerView) openPlaylistTab(home).getView().findViewById(R.id.mp_rv_playlist)).getChildAt(0).performClick();
        ActivityController<CommonMPSongList> details = Robolectric.buildActivity(CommonMPSongList.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idle();
        // recreate runs the details screen through a configuration change, as a rotation does; the
        // selector opened afterwards must still list Mix's songs A and B.
        details.recreate();
        idle();
        details.get().findViewById(R.id.mp_iv_common_song_list_selector).performClick();
        Activity selector = follow(details.get());
        assertEquals(Arrays.asList("A", "B"), titles(selector, R.id.mp_rv_pl_detail));
    }

    /** Tapping the one song a search leaves in a playlist plays that song. */
    @Test
    public void tappingASearchedSongInAPlaylistPlaysIt() throws Exception {
        playlistWith("Mix", TestLibrary.addSong("A", "X", "X", 30000), TestLibrary.addSong("Bee", "X", "X", 30000));
        MainMPActivity home = startHome();
        ((RecyclerView) openPlaylistTab(home).getView().findViewById(R.id.mp_rv_playlist)).getChildAt(0).performClick();
        Activity details = follow(home);
        ((TextView) details.findViewById(R.id.mp_actv_song_search_track)).setText("bee");
        RecyclerView list = details.findViewById(R.id.mp_rv_pl_detail);
        // The lowercase query bee must leave only Bee, so the filter ignores case; waiting for
        // that row makes row 0 the song clicked.
        HomeTabs.waitForRows(list, R.id.mp_tv_item_song_title, Arrays.asList("Bee"));
        list.getChildAt(0).performClick();
        // The test waits until the current song is Bee instead of checking once.
        HomeTabs.waitFor(() -> "Bee".equals(MusicPlayerManager.getCurrentSong().getTitle()));
    }
}
