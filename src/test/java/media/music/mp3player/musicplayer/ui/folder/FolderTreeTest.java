/*
 * Robolectric tests of the folders tab's storage tree, which lists real directories under external
 * storage. Each test starts the music service, writes song files under a "Tunes" directory through
 * TestLibrary, opens the main activity and the folders tab with the HomeTabs helpers, and shows
 * the tree through openTree. Taps on rows and on sheet actions drive playback. Assertions wait for
 * row titles with waitForRows and read the queue and current song from MusicPlayerManager.
 */
package media.music.mp3player.musicplayer.ui.folder;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.folder.list.FolderFragment;
import media.music.mp3player.musicplayer.ui.folder.tree.AudioFragment;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import app.media.FolderPopupMenuFragment;
import database.DatabaseManager;

import static android.os.Looper.getMainLooper;
import static media.music.mp3player.musicplayer.ui.HomeTabs.openTab;
import static media.music.mp3player.musicplayer.ui.HomeTabs.start;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderTreeTest {

    @Test
    public void storageTreeBrowsesRealDirectoriesPlaysAFileSelectedFilesOrAWholeFolder() {
        AppHost.startMusicService();
        File tunes = new File(Environment.getExternalStorageDirectory(), "Tunes");
        // A and C sit directly in Tunes and B in its Sub directory, so the first level holds one
        // folder and two files.
        TestLibrary.addSong(tunes, "A", "Blue", "Ann", 60000);
        TestLibrary.addSong(tunes, "C", "Blue", "Ann", 60000);
        TestLibrary.addSong(new File(tunes, "Sub"), "B", "Red", "Bob", 60000);
        // An empty directory; the folder rows expected after entering Tunes list only "Sub".
        new File(tunes, "Empty").mkdirs();
        MainMPActivity main = start();
        FolderFragment tab = openTab(main, R.string.mp_tab_folders_title, FolderFragment.class);
        AudioFragment tree = openTree(tab);
        // The root button is expected to be hidden once the tree is shown.
        assertFalse(tab.getView().findViewById(R.id.mp_btn_show_root).isShown());

        RecyclerView files = tree.getView().findViewById(R.id.mp_rv_audio);
        waitForRows(files, R.id.mp_item_name_folder, List.of("Tunes"));
        // Row 0 is Tunes; tapping it enters the directory, whose listing puts the Sub folder
        // before the songs A and C.
        files.getChildAt(0).performClick();
        waitForRows(files, R.id.mp_item_name_folder, List.of("Sub"));
        waitForRows(files, R.id.mp_tv_item_song_title, List.of("A", "C"));
        // A positive width shows the song row was laid out, not just bound.
        assertTrue(files.getChildAt(1).findViewById(R.id.mp_tv_item_song_title).getWidth() > 0);

        // Child 2 is song C (0 is Sub, 1 is A); tapping it plays C with both files of the
        // directory queued in listed order.
        files.getChildAt(2).performClick();
        waitFor(() -> "C".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("A", "C"), titles(MusicPlayerManager.getQueue()));

        waitForRows(files, R.id.mp_tv_item_song_title, List.of("A", "C"));
        ((CompoundButton) files.getChildAt(1).findViewById(R.id.mp_checkbox)).setChecked(true);
        tree.getView().findViewById(R.id.mp_iv_play_option).performClick();
        waitFor(() -> MusicPlayerManager.getQueue().size() == 1);
        assertEquals("A", MusicPlayerManager.getCurrentSong().getTitle());

        waitForRows(files, R.id.mp_item_name_folder, List.of("Sub"));
        // The more button on the Sub row adds a FolderPopupMenuFragment to the tree's child
        // manager; the loop keeps the last one it finds.
        files.getChildAt(0).findViewById(R.id.mp_item_more_option).performClick();
        shadowOf(getMainLooper()).idle();
        FolderPopupMenuFragment sheet = null;
        for (Fragment f : tree.getChildFragmentManager().getFragments()) {
            if (f instanceof FolderPopupMenuFragment) sheet = (FolderPopupMenuFragment) f;
        }
        // Play from the sheet queues the folder's songs, here only B.
        sheet.getView().findViewById(R.id.mp_pw_play).performClick();
        waitFor(() -> "B".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("B"), titles(MusicPlayerManager.getQueue()));
    }

    /** A folder hidden from its sheet in the tree and then taken off the blacklist shows its songs again. */
    @Test
    public void aFolderHiddenFromTheTreeSheetIsShownAgain() {
        AppHost.startMusicService();
        File tunes = new File(Environment.getExternalStorageDirectory(), "Tunes");
        Song b = TestLibrary.addSong(new File(tunes, "Sub"), "B", "Red", "Bob", 60000);
        MainMPActivity main = start();
        FolderFragment tab = openTab(main, R.string.mp_tab_folders_title, FolderFragment.class);
        AudioFragment tree = openTree(tab);
        RecyclerView files = tree.getView().findViewById(R.id.mp_rv_audio);
        waitForRows(files, R.id.mp_item_name_folder, List.of("Tunes"));
        files.getChildAt(0).performClick();
        // The same sheet action runs twice. The first pass marks B excluded and the second clears
        // it again, which the test encodes as i == 0.
        for (int i = 0; i < 2; i++) {
            waitForRows(files, R.id.mp_item_name_folder, List.of("Sub"));
            files.getChildAt(0).findViewById(R.id.mp_item_more_option).performClick();
            shadowOf(getMainLooper()).idle();
            for (Fragment f : tree.getChildFragmentManager().getFragments()) {
                // Sheets whose view is gone are skipped, so only the open sheet gets the click.
                if (f instanceof FolderPopupMenuFragment && f.getView() != null) {
                    f.getView().findViewById(R.id.mp_pw_add_blacklist).performClick();
                }
            }
            shadowOf(getMainLooper()).idle();
            assertEquals(i == 0, DatabaseManager.getInstance().getDaoHelper().getSong(b.getId()).getExclude());
        }
    }

    private static List<String> titles(List<Song> songs) {
        // Turns songs into titles in order, so that queues compare as plain lists.
        List<String> out = new ArrayList<>();
        for (Song song : songs) out.add(song.getTitle());
        return out;
    }

    /** Shows the storage tree from the folders tab's root button. */
    private static AudioFragment openTree(FolderFragment tab) {
        // The root button is driven by a raw ACTION_UP touch event at (0, 0) instead of
        // performClick. After the looper runs, the tree is looked up by its "FOLDER_TREES" tag in
        // the tab's child manager.
        long now = SystemClock.uptimeMillis();
        tab.getView().findViewById(R.id.mp_btn_show_root)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
        return (AudioFragment) tab.getChildFragmentManager().findFragmentByTag("FOLDER_TREES");
    }
}
