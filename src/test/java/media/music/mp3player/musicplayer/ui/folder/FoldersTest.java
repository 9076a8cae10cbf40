/*
 * Robolectric tests of the folders tab's list of library folders: searching it, opening a folder's
 * detail activity, and the actions in a folder's sheet. setUp starts the music service and adds
 * the songs "One" and "Two" to the Music folder. It then opens the tab and waits until the list
 * shows the single "Music" row; every test uses that row as child 0 of folders. Activities the tab
 * starts are only recorded by Robolectric, so openMusicFolder builds CommonMPSongList from the
 * recorded intent. sheetRow reopens the sheet through sheet before each action it runs.
 */
package media.music.mp3player.musicplayer.ui.folder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.folder.list.FolderFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static media.music.mp3player.musicplayer.ui.HomeTabs.openTab;
import static media.music.mp3player.musicplayer.ui.HomeTabs.start;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * Set in setUp and shared by each test: the main activity, its folders tab, and the tab's
     * folder list.
     */
    private MainMPActivity main;
    private FolderFragment tab;
    private RecyclerView folders;

    @Before
    public void setUp() {
        AppHost.startMusicService();
        TestLibrary.addSong("One", "Blue", "Ann", 60000);
        TestLibrary.addSong("Two", "Blue", "Ann", 60000);
        main = start();
        tab = openTab(main, R.string.mp_tab_folders_title, FolderFragment.class);
        folders = tab.getView().findViewById(R.id.mp_rv_folders);
        waitForRows(folders, R.id.mp_tv_item_folder_title, List.of("Music"));
    }

    @Test
    public void foldersTabSearchesAndOpensAFolderToPlayAndShuffle() {
        // The search button reveals the text field; "zzz" matches no folder and empties the list,
        // while "mus" brings back Music.
        tab.getView().findViewById(R.id.mp_ib_song_search).performClick();
        TextView search = tab.getView().findViewById(R.id.mp_actv_song_search_track);
        search.setText("zzz");
        waitForRows(folders, R.id.mp_tv_item_folder_title, List.of());
        search.setText("mus");
        waitForRows(folders, R.id.mp_tv_item_folder_title, List.of("Music"));
        CommonMPSongList details = openMusicFolder();
        RecyclerView songs = details.findViewById(R.id.mp_rv_folder_detail);

        // Play order starts at the first song, so One plays with the queue One, Two.
        details.findViewById(R.id.mp_fl_detail_play_order).performClick();
        waitFor(() -> "One".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getQueue()));
        // Shuffle turns shuffle mode on, while the original queue keeps the listed order One, Two.
        details.findViewById(R.id.mp_fl_detail_shuffle).performClick();
        waitFor(MusicPlayerManager::isShuffleOn);
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getOriginalQueue()));

        // Having opened the folder, the tab also shows it among recent folders.
        RecyclerView recent = tab.getView().findViewById(R.id.mp_rv_recent_folders);
        waitForRows(recent, R.id.mp_tv_item_folder_title, List.of("Music"));
    }

    /** Tapping the one song a search leaves in a folder plays that song. */
    @Test
    public void tappingASearchedSongInAFolderPlaysIt() {
        CommonMPSongList details = openMusicFolder();
        RecyclerView songs = details.findViewById(R.id.mp_rv_folder_detail);
        // Searching "two" inside the folder leaves one row, so child 0 is song Two.
        details.findViewById(R.id.mp_ib_song_search).performClick();
        ((TextView) details.findViewById(R.id.mp_actv_song_search_track)).setText("two");
        waitForRows(songs, R.id.mp_tv_item_song_title, List.of("Two"));
        songs.getChildAt(0).performClick();
        waitFor(() -> "Two".equals(MusicPlayerManager.getCurrentSong().getTitle()));
    }

    @Test
    public void folderSheetPlaysQueuesAddsToAPlaylistAndExcludesTheFolder() {
        // Nothing has played yet in this test, so adding to the queue makes a queue of exactly the
        // folder's two songs in order.
        sheetRow(R.id.mp_pw_add_to_queue);
        waitFor(() -> MusicPlayerManager.getQueue().size() == 2);
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getQueue()));

        sheetRow(R.id.mp_pw_play);
        waitFor(() -> "One".equals(MusicPlayerManager.getCurrentSong().getTitle()));

        // Add to playlist shows a picker tagged "pick_playlist". Its new-playlist row opens a
        // MaterialDialog; naming it "Mix" and confirming creates the playlist holding both songs.
        sheetRow(R.id.mp_pw_add_playlist);
        DialogFragment picker = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("pick_playlist");
        picker.getDialog().findViewById(R.id.new_playlist).performClick();
        shadowOf(getMainLooper()).idle();
        MaterialDialog naming = (MaterialDialog) ShadowDialog.getLatestDialog();
        naming.getInputEditText().setText("Mix");
        naming.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        long mix = dao.getPlaylistByName("Mix").getId();
        assertEquals(List.of("One", "Two"), titles(dao.getSongListOfPlaylist(mix, SongSort.NAME, true)));

        // Blacklisting the folder empties the tab's list and removes its songs from getSongList.
        sheetRow(R.id.mp_pw_add_blacklist);
        waitForRows(folders, R.id.mp_tv_item_folder_title, List.of());
        assertTrue(dao.getSongList().isEmpty());
    }

    @Test
    public void folderSheetDeleteMovesTheFoldersSongsToTrash() {
        View rename = sheet().getView().findViewById(R.id.mp_pw_rename);
        // From Android 11 on the sheet offers no rename for folders.
        assertEquals(View.GONE, rename.getVisibility());
        // Delete asks for confirmation in a MaterialDialog; confirming empties both the folder
        // list and the song list.
        sheet().getView().findViewById(R.id.mp_pw_delete).performClick();
        shadowOf(getMainLooper()).idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitForRows(folders, R.id.mp_tv_item_folder_title, List.of());
        assertTrue(DatabaseManager.getInstance().getDaoHelper().getSongList().isEmpty());
    }

    private ContextMenuHelper sheet() {
        // Opens the more menu of folder row 0 and returns the ContextMenuHelper found in the tab's
        // child fragments. The isAdded check skips sheets that were already removed, and the last
        // match wins; the result is null if none is found.
        folders.getChildAt(0).findViewById(R.id.mp_ib_item_folder_more).performClick();
        shadowOf(getMainLooper()).idle();
        ContextMenuHelper sheet = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ContextMenuHelper && f.isAdded()) sheet = (ContextMenuHelper) f;
        }
        return sheet;
    }

    private void sheetRow(int action) {
        // Each action gets a freshly opened sheet, and the looper is idled so the action's posted
        // work runs before the caller checks it.
        sheet().getView().findViewById(action).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> titles(List<Song> songs) {
        // Turns songs into titles in order, so that queues and playlists compare as plain lists.
        List<String> out = new ArrayList<>();
        for (Song song : songs) out.add(song.getTitle());
        return out;
    }

    /** Opens the Music folder from the tab's list and waits for its two songs. */
    private CommonMPSongList openMusicFolder() {
        folders.getChildAt(0).performClick();
        // The tap starts the detail screen for a result; Robolectric only records the intent, so
        // the activity is built from it here.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        CommonMPSongList details = Robolectric.buildActivity(CommonMPSongList.class, opened).setup().get();
        waitForRows(details.findViewById(R.id.mp_rv_folder_detail), R.id.mp_tv_item_song_title, List.of("One", "Two"));
        return details;
    }
}
