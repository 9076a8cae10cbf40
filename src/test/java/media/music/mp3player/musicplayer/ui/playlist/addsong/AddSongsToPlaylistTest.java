/*
 * Drives the add-to-playlist screens end to end under Robolectric. It uses the static helpers of
 * PlaylistTabTest and PlaylistDetailsTest to start the home screen, follow each started activity
 * and read a playlist back from the database in manual order. The first test opens an empty
 * playlist and reaches the add-options screen through its empty-state view. It then feeds the
 * playlist songs from the all-songs, album, artist and folder pickers in turn, checking the stored
 * list after each accept. The other tests send a whole playlist or folder into target playlists
 * through the pick dialog and the multi-target screen, and check duplicate handling.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import app.media.FolderAction;
import app.media.ItemActionHandler;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistFragment;

import static media.music.mp3player.musicplayer.ui.playlist.PlaylistTabTest.*;
import static media.music.mp3player.musicplayer.ui.playlist.details.PlaylistDetailsTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AddSongsToPlaylistTest {

    /** The row of the list whose text view shows the given text. */
    static View row(Activity screen, int listId, int textId, String text) {
        RecyclerView list = screen.findViewById(listId);
        // Only rows currently laid out as children of the RecyclerView are searched, so a title
        // scrolled off screen counts as not listed; the first matching child wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            // contentEquals compares the label's CharSequence by characters, so styled text still
            // matches; rows without that text view are skipped.
            if (label != null && text.contentEquals(label.getText())) return list.getChildAt(i);
        }
        // An AssertionError makes a missing row fail the test with the searched text in the
        // message.
        throw new AssertionError(text + " is not listed");
    }

    /**
     * Checks the song row's checkbox directly rather than clicking it, then drains the main looper
     * so listeners fired by the check have run before the next step.
     */
    static void tick(Activity screen, int listId, String title) throws Exception {
        ((CheckBox) row(screen, listId, R.id.mp_tv_item_song_title, title).findViewById(R.id.mp_cb_item_song_selected)).setChecked(true);
        idle();
    }

    @Test
    public void songsPickedFromAllSongsAnAlbumAnArtistAndAFolderAreJoinedToThePlaylist() throws Exception {
        // Each song gets its own album and artist, so picking album Red or artist Cy below reaches
        // one song, S2 or S3.
        TestLibrary.addSong("S1", "Blue", "Ann", 30000);
        TestLibrary.addSong("S2", "Red", "Bob", 30000);
        TestLibrary.addSong("S3", "Green", "Cy", 30000);
        TestLibrary.addSong("S4", "Gold", "Dee", 30000);
        // Trip starts with no songs, which is why its details screen shows the no-data view
        // clicked below.
        Playlist trip = playlistWith("Trip");
        MainMPActivity home = startHome();
        PlaylistFragment tab = openPlaylistTab(home);
        ((RecyclerView) tab.getView().findViewById(R.id.mp_rv_playlist)).getChildAt(0).performClick();
        // follow builds the activity that the click asked to start; every later screen is reached
        // the same way from one already held.
        Activity details = follow(home);

        // The empty-state view is the entry to the add-options screen, and options stays open, so
        // each later branch starts again from it.
        details.findViewById(R.id.mp_tv_no_data).performClick();
        Activity options = follow(details);
        options.findViewById(R.id.mp_ll_song_opt).performClick();
        Activity allSongs = follow(options);
        tick(allSongs, R.id.mp_rv_song_to_pl_data, "S1");
        allSongs.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        // Each accept appends to the playlist, so the expected list grows by one song per source
        // in the order they were added.
        assertEquals(Arrays.asList("S1"), stored(trip));

        options.findViewById(R.id.mp_ll_album_opt).performClick();
        Activity albums = follow(options);
        row(albums, R.id.mp_rv_albums, R.id.mp_tv_item_album_name, "Red").performClick();
        Activity album = follow(albums);
        tick(album, R.id.mp_rv_album_detail, "S2");
        album.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        assertEquals(Arrays.asList("S1", "S2"), stored(trip));

        options.findViewById(R.id.mp_ll_artist_opt).performClick();
        Activity artists = follow(options);
        row(artists, R.id.mp_rv_artists, R.id.mp_tv_item_artist_name, "Cy").performClick();
        Activity artist = follow(artists);
        tick(artist, R.id.mp_rv_artist_detail, "S3");
        artist.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        assertEquals(Arrays.asList("S1", "S2", "S3"), stored(trip));

        options.findViewById(R.id.mp_ll_folder_opt).performClick();
        Activity folders = follow(options);
        // The folder row titled Music is opened; S1 to S3 are already in Trip, so ticking S4 alone
        // makes the list four long.
        row(folders, R.id.mp_rv_folders, R.id.mp_tv_item_folder_title, "Music").performClick();
        Activity folder = follow(folders);
        tick(folder, R.id.mp_rv_folder_detail, "S4");
        folder.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        assertEquals(Arrays.asList("S1", "S2", "S3", "S4"), stored(trip));
    }

    @Test
    public void aPlaylistsSongsGoToAPickedPlaylistAndAFoldersToSeveralAtOnce() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        Song b = TestLibrary.addSong("B", "X", "X", 30000);
        // Mix holds A then B, One is empty and Two already holds B, which sets up the duplicate
        // check at the end.
        Playlist mix = playlistWith("Mix", a, b);
        Playlist one = playlistWith("One");
        Playlist two = playlistWith("Two", b);
        MainMPActivity home = startHome();
        PlaylistFragment tab = openPlaylistTab(home);

        // playlistMenu is given Mix's shown index and the add-to-playlist menu id; the picker is
        // then looked up by its tag in the tab's child fragment manager.
        playlistMenu(tab, shownNames(tab).indexOf("Mix"), R.id.mp_pw_add_playlist);
        DialogFragment picker = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("pick_playlist");
        RecyclerView choices = picker.getDialog().findViewById(R.id.recycler_view);
        // Clicking the One row in the dialog's list is the choice; the test drains the looper and
        // checks One right after.
        for (int i = 0; i < choices.getChildCount(); i++) {
            View choice = choices.getChildAt(i);
            if ("One".contentEquals(((TextView) choice.findViewById(R.id.mp_tv_playlist_name)).getText())) choice.performClick();
        }
        idle();
        assertEquals(Arrays.asList("A", "B"), stored(one));

        // The folder is looked up by the test library's music directory path so the action gets
        // the Folder record the app stores.
        Folder music = DatabaseManager.getInstance().getDaoHelper().getFolderByPath(TestLibrary.musicDir().getPath());
        // ItemActionHandler is driven directly with ADD_TO_PLAY_LIST rather than through a menu;
        // for a folder it opens a screen where several target playlists can be ticked.
        new ItemActionHandler(home).performAction(music, FolderAction.ADD_TO_PLAY_LIST);
        Activity several = follow(home);
        RecyclerView targets = several.findViewById(R.id.mp_rv_song_to_pl_data);
        for (int i = 0; i < targets.getChildCount(); i++) {
            View target = targets.getChildAt(i);
            CharSequence name = ((TextView) target.findViewById(R.id.mp_tv_item_song_to_pl_name)).getText();
            // Mix and Two are ticked; One is left out and must stay as it was.
            if ("Mix".contentEquals(name) || "Two".contentEquals(name)) {
                target.findViewById(R.id.mp_cb_item_playlist_selected).performClick();
            }
        }
        several.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        // Mix already held A and B, so adding the folder's songs leaves it unchanged.
        assertEquals(Arrays.asList("A", "B"), stored(mix));
        // Two held B; A is appended after it and B is not added a second time, giving B then A.
        assertEquals(Arrays.asList("B", "A"), stored(two));
        assertEquals(Arrays.asList("A", "B"), stored(one));
    }

    /** A source playlist that holds a song twice joins it to the picked playlist only once. */
    @Test
    public void aSongHeldTwiceInTheSourceIsJoinedOnce() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        // Mix holds the same song at positions 1 and 2, written straight through playlistWith.
        Playlist mix = playlistWith("Mix", a, a);
        Playlist one = playlistWith("One");
        MainMPActivity home = startHome();
        // Passing a Playlist to the handler opens a target screen with the same list, checkbox and
        // accept ids as the folder case.
        new ItemActionHandler(home).performAction(mix, FolderAction.ADD_TO_PLAY_LIST);
        Activity picker = follow(home);
        RecyclerView targets = picker.findViewById(R.id.mp_rv_song_to_pl_data);
        for (int i = 0; i < targets.getChildCount(); i++) {
            View target = targets.getChildAt(i);
            if ("One".contentEquals(((TextView) target.findViewById(R.id.mp_tv_item_song_to_pl_name)).getText())) {
                target.findViewById(R.id.mp_cb_item_playlist_selected).performClick();
            }
        }
        picker.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        // One ends with A a single time even though the source listed it twice.
        assertEquals(Arrays.asList("A"), stored(one));
    }
}
