/*
 * Covers the Albums tab and the screens it leads to, over a library of two albums: Blue with songs
 * One and Two by Ann, and Abbey with Three by Bob. setUp starts the music service, seeds the songs
 * and opens MainMPActivity; each test opens the tab and waits for both albums before acting. The
 * tests cover listing, filtering, sorting and the grid toggle; opening an album to play, shuffle
 * and multi-select; and the per-album sheet's play, queue, playlist and cover actions. Results are
 * checked on MusicPlayerManager, in the database, or in the next started activity.
 */
package media.music.mp3player.musicplayer.ui.album;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import database.DatabaseManager;

import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.ui.album.list.AlbumFragment;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.tageditor.EditCoverMPActivity;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static media.music.mp3player.musicplayer.ui.HomeTabs.openTab;
import static media.music.mp3player.musicplayer.ui.HomeTabs.sortMenu;
import static media.music.mp3player.musicplayer.ui.HomeTabs.texts;
import static android.os.Looper.getMainLooper;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static media.music.mp3player.musicplayer.ui.HomeTabs.start;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitForRows;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    private MainMPActivity main;

    @Before
    public void setUp() {
        AppHost.startMusicService();
        TestLibrary.addSong("One", "Blue", "Ann", 60000);
        TestLibrary.addSong("Two", "Blue", "Ann", 60000);
        TestLibrary.addSong("Three", "Abbey", "Bob", 60000);
        main = start();
    }

    @Test
    public void albumsTabListsTheAlbumsSortedAndFiltered() {
        AlbumFragment tab = openTab(main, R.string.mp_tab_album_title, AlbumFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.mp_rv_albums);
        // Albums sort by name ascending by default, so Abbey comes first.
        waitForRows(list, R.id.mp_tv_item_album_name, List.of("Abbey", "Blue"));
        // The info line pluralises the count: one song reads "1 song", two read "2 songs".
        assertEquals(List.of("Bob  |  1 song", "Ann  |  2 songs"), texts(list, R.id.mp_tv_item_album_info));
        // No row shows a separate song-count view.
        assertEquals(List.of(), texts(list, R.id.mp_tv_song_count));
        tab.getView().findViewById(R.id.mp_ib_song_search).performClick();
        ((TextView) tab.getView().findViewById(R.id.mp_actv_song_search_track)).setText("blu");
        waitForRows(list, R.id.mp_tv_item_album_name, List.of("Blue"));
        ((TextView) tab.getView().findViewById(R.id.mp_actv_song_search_track)).setText("");
        // Clearing the filter restores both albums.
        waitForRows(list, R.id.mp_tv_item_album_name, List.of("Abbey", "Blue"));

        tab.getView().findViewById(R.id.mp_btn_sort_list).performClick();
        sortMenu().findViewById(R.id.mp_ll_sort_by_desc).performClick();
        // Choosing descending in the sort popup reverses the order.
        waitForRows(list, R.id.mp_tv_item_album_name, List.of("Blue", "Abbey"));

        // Records the current layout so the toggle is checked from either starting state.
        boolean grid = list.getLayoutManager() instanceof GridLayoutManager;
        tab.getView().findViewById(R.id.mp_btn_view_type).performClick();
        assertEquals(!grid, list.getLayoutManager() instanceof GridLayoutManager);
        // The toggle is also saved as the grid preference.
        assertEquals(!grid, AppPreferences.isGridAlbum(main));
    }

    @Test
    public void openAnAlbumPlaysShufflesAndMultiSelectsItsSongs() {
        AlbumFragment tab = openTab(main, R.string.mp_tab_album_title, AlbumFragment.class);
        RecyclerView albums = tab.getView().findViewById(R.id.mp_rv_albums);
        waitForRows(albums, R.id.mp_tv_item_album_name, List.of("Abbey", "Blue"));
        // Child 1 is Blue, the album holding One and Two.
        albums.getChildAt(1).performClick();

        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        CommonMPSongList details = Robolectric.buildActivity(CommonMPSongList.class, opened).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView songs = details.findViewById(R.id.mp_rv_album_detail);
        waitForRows(songs, R.id.mp_tv_item_song_title, List.of("One", "Two"));

        // Play-in-order starts at the first song with the album as the queue and shuffle off.
        details.findViewById(R.id.mp_btn_play_order).performClick();
        waitFor(() -> "One".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getQueue()));
        assertFalse(MusicPlayerManager.isShuffleOn());

        details.findViewById(R.id.mp_btn_shuft_list).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(MusicPlayerManager.isShuffleOn());
        // With shuffle on, the original queue keeps album order.
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getOriginalQueue()));

        details.findViewById(R.id.mp_iv_common_song_list_selector).performClick();
        Intent selectorIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        CommonSelectorMPSongList selector = Robolectric.buildActivity(CommonSelectorMPSongList.class, selectorIntent)
                .setup().get();
        RecyclerView choices = selector.findViewById(R.id.mp_rv_album_detail);
        waitForRows(choices, R.id.mp_tv_item_song_title, List.of("One", "Two"));
        ((CompoundButton) choices.getChildAt(1).findViewById(R.id.mp_checkbox)).setChecked(true);
        selector.findViewById(R.id.ll_quick_more_play).performClick();
        waitFor(() -> MusicPlayerManager.getQueue().size() == 1);
        assertEquals("Two", MusicPlayerManager.getCurrentSong().getTitle());
    }

    @Test
    public void albumSheetPlaysQueuesAddsToANewPlaylistAndOpensTheCoverScreen() {
        AlbumFragment tab = openTab(main, R.string.mp_tab_album_title, AlbumFragment.class);
        RecyclerView albums = tab.getView().findViewById(R.id.mp_rv_albums);
        waitForRows(albums, R.id.mp_tv_item_album_name, List.of("Abbey", "Blue"));

        // Sheet actions on row 1 (Blue) and row 0 (Abbey).
        sheetRow(tab, albums, 1, R.id.mp_pw_play);
        waitFor(() -> "One".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getQueue()));

        sheetRow(tab, albums, 0, R.id.mp_pw_add_to_queue);
        // Queueing Abbey appends Three after Blue's two songs, giving index 2.
        waitFor(() -> MusicPlayerManager.getQueue().size() == 3);
        assertEquals("Three", MusicPlayerManager.getQueue().get(2).getTitle());

        sheetRow(tab, albums, 1, R.id.mp_pw_add_playlist);
        // The picker belongs to the tab's child fragment manager, not the activity's.
        DialogFragment picker = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("pick_playlist");
        picker.getDialog().findViewById(R.id.new_playlist).performClick();
        shadowOf(getMainLooper()).idle();
        MaterialDialog naming = (MaterialDialog) ShadowDialog.getLatestDialog();
        naming.getInputEditText().setText("Mix");
        naming.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        Playlist mix = dao.getPlaylistByName("Mix");
        // The new playlist holds both Blue songs, read back in name order.
        assertEquals(List.of("One", "Two"), titles(dao.getSongListOfPlaylist(mix.getId(), SongSort.NAME, true)));

        sheetRow(tab, albums, 1, R.id.mp_pw_changecover);
        Intent cover = shadowOf(main).getNextStartedActivity();
        assertEquals(EditCoverMPActivity.class.getName(), cover.getComponent().getClassName());
        // The cover screen receives the album itself as a parcelable extra.
        assertEquals("Blue", ((Album) cover.getParcelableExtra("EDIT_COVER_OBJ")).getAlbumName());
    }

    /** Opens the album sheet from a row's more button and taps one of its rows. */
    private static void sheetRow(AlbumFragment tab, RecyclerView albums, int row, int action) {
        albums.getChildAt(row).findViewById(R.id.mp_ib_item_album_more_list).performClick();
        shadowOf(getMainLooper()).idle();
        ContextMenuHelper sheet = null;
        // Earlier sheets can stay listed, so only added ones count and the last match wins.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ContextMenuHelper && f.isAdded()) sheet = (ContextMenuHelper) f;
        }
        sheet.getView().findViewById(action).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Maps songs to titles so lists compare in order.
     */
    static List<String> titles(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song song : songs) out.add(song.getTitle());
        return out;
    }
}
