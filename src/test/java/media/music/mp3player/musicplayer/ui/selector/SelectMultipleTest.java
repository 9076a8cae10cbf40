/*
 * Tests for the multi-select screen reached from the home screen's select-multiple entry, using
 * the shared helpers to open screens and read playlists. tick and findList locate the song list
 * inside the screen's fragments and check rows by title; findCheckBox does the same depth-first
 * search for a checkbox in album rows. One test picks songs and runs play, add to playlist, play
 * next and delete from the action bar. The others switch the list type through the dropdown popup
 * to albums and to playlists.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import database.DatabaseManager;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static media.music.mp3player.musicplayer.ui.playlist.PlaylistTabTest.*;
import static media.music.mp3player.musicplayer.ui.playlist.details.PlaylistDetailsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectMultipleTest {

    /**
     * The list lives in a fragment, so each fragment's view is searched; list ends as the result
     * for the last fragment holding a view.
     */
    static void tick(Activity screen, String title) throws Exception {
        RecyclerView list = null;
        for (Fragment f : ((SelectMultipleMPActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) list = findList(f.getView());
        }
        // Every laid-out row whose title matches is checked; a title not on screen checks nothing
        // and does not fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.mp_tv_item_song_title)).getText())) {
                ((CheckBox) row.findViewById(R.id.mp_checkbox)).setChecked(true);
            }
        }
        // Draining the looper lets the screen react to the checks before an action button is
        // pressed.
        idle();
    }

    /**
     * Depth-first over the view tree: the view itself first, then each child in order, so the
     * first RecyclerView in that order is returned, or null when there is none.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void songsPickedInTheMultiSelectScreenArePlayedQueuedAddedToAPlaylistAndDeleted() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        Song b = TestLibrary.addSong("B", "Y", "Y", 30000);
        Song c = TestLibrary.addSong("C", "Y", "Y", 30000);
        Playlist mix = playlistWith("Mix");
        MainMPActivity home = startHome();
        home.findViewById(R.id.rl_layout_item_select_multiple_from_brief).performClick();
        Activity select = follow(home);
        View back = select.findViewById(R.id.mp_iv_multi_select_back);
        // Compares the back icon's laid-out width and height, so a squashed icon fails.
        assertEquals("Back drawn square, at full size", back.getWidth(), back.getHeight());
        tick(select, "A");
        tick(select, "C");
        select.findViewById(R.id.ll_quick_more_play).performClick();
        idle();
        // The queue holds exactly the picked songs in list order, A then C.
        assertEquals(Arrays.asList(a, c), MusicPlayerManager.getQueue());

        // Only B is ticked here and only B reaches Mix, so the A and C picks did not carry over
        // past the play action.
        tick(select, "B");
        select.findViewById(R.id.ll_quick_more_addplaylist).performClick();
        idle();
        DialogFragment picker = null;
        for (Fragment f : ((SelectMultipleMPActivity) select).getSupportFragmentManager().getFragments()) {
            // The picker dialog is a child of whichever fragment showed it, so each fragment's
            // child manager is checked for the pick_playlist tag.
            if (f.getChildFragmentManager().findFragmentByTag("pick_playlist") != null) {
                picker = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("pick_playlist");
            }
        }
        ((RecyclerView) picker.getDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Mix is the only playlist, so the picker's first row is the one clicked.
        idle();
        assertEquals(Arrays.asList("B"), stored(mix));

        tick(select, "B");
        select.findViewById(R.id.ll_quick_more_option).performClick();
        idle();
        // The more-options button shows a popup window; its play-next entry adds B, and the
        // expected queue is A, C, B.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mp_next_queue).performClick();
        idle();
        assertEquals(Arrays.asList(a, c, b), MusicPlayerManager.getQueue());

        tick(select, "B");
        select.findViewById(R.id.ll_quick_more_delete).performClick();
        idle();
        answer(null, DialogAction.POSITIVE);
        // After the positive answer the song record still exists and is flagged as trash.
        assertTrue(DatabaseManager.getInstance().getDaoHelper().getSong(b.getId()).getTrash());
    }

    @Test
    public void aWholeAlbumPickedThroughTheDropdownIsPlayed() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        Song b = TestLibrary.addSong("B", "Y", "Y", 30000);
        Song c = TestLibrary.addSong("C", "Y", "Y", 30000);
        MainMPActivity home = startHome();
        home.findViewById(R.id.rl_layout_item_select_multiple_from_brief).performClick();
        Activity songs = follow(home);
        // The dropdown shows a popup list of list types; row 1 opens the albums view as a new
        // activity.
        songs.findViewById(R.id.mp_rl_dropdown_show_list_type).performClick();
        idle();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mp_rvPresetList);
        types.getChildAt(1).performClick();
        idle();
        Activity albums = follow(songs);
        RecyclerView list = null;
        for (Fragment f : ((SelectMultipleMPActivity) albums).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) list = findList(f.getView());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Album Y holds B and C, so checking its row selects both.
            if ("Y".contentEquals(((TextView) row.findViewById(R.id.mp_tv_item_album_name)).getText())) {
                findCheckBox(row).performClick();
            }
        }
        idle();
        albums.findViewById(R.id.ll_quick_more_play).performClick();
        idle();
        // Playing the album queues its songs in order, B then C.
        assertEquals(Arrays.asList(b, c), MusicPlayerManager.getQueue());
    }

    /** Delete with no playlist picked shows the empty-selection notice. */
    @Test
    public void deleteWithNoPlaylistPickedShowsTheEmptySelectionNotice() throws Exception {
        playlistWith("Mix", TestLibrary.addSong("A", "X", "X", 30000));
        MainMPActivity home = startHome();
        home.findViewById(R.id.rl_layout_item_select_multiple_from_brief).performClick();
        Activity songs = follow(home);
        songs.findViewById(R.id.mp_rl_dropdown_show_list_type).performClick();
        idle();
        ((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mp_rvPresetList)).getChildAt(3).performClick();
        // Row 3 of the type list opens the playlists view; Delete is then pressed with nothing
        // checked.
        idle();
        Activity playlists = follow(songs);
        playlists.findViewById(R.id.ll_quick_more_delete).performClick();
        idle();
        // A showing dialog is the notice; the test does not read its text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Same depth-first walk as findList, returning the first CheckBox under the row or null.
     */
    static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CheckBox r = findCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
