package media.music.mp3player.musicplayer.ui.playlist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;

import android.database.sqlite.SQLiteDatabase;

import app.prefs.AppPreferences;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.playlist.details.PlaylistDetailsTest;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTabTest {

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static PlaylistFragment openPlaylistTab(MainMPActivity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.mp_pager_main);
        String title = activity.getResources().getStringArray(R.array.titles)[3];
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaylistFragment) return (PlaylistFragment) f;
        }
        throw new AssertionError("no playlist tab");
    }

    public static MainMPActivity startHome() throws Exception {
        AppHost.startMusicService();
        AppPreferences.setPlaylistGotSongEvent(RuntimeEnvironment.getApplication(), true);
        MainMPActivity activity = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        idle();
        return activity;
    }

    public static MaterialDialog answer(String text, DialogAction button) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (text != null) dialog.getInputEditText().setText(text);
        dialog.getActionButton(button).performClick();
        idle();
        return dialog;
    }

    public static void playlistMenu(PlaylistFragment tab, int row, int item) throws Exception {
        RecyclerView list = tab.getView().findViewById(R.id.mp_rv_playlist);
        list.getChildAt(row).findViewById(R.id.mp_ib_item_playlist_more).performClick();
        idle();
        DialogFragment menu = (DialogFragment) tab.getChildFragmentManager().getFragments().get(0);
        menu.getDialog().findViewById(item).performClick();
        idle();
    }

    public static List<String> shownNames(PlaylistFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.mp_rv_playlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mp_tv_playlist_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void createRenameAndDeleteAPlaylist() throws Exception {
        PlaylistFragment tab = openPlaylistTab(startHome());
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();

        tab.getView().findViewById(R.id.new_playlist).performClick();
        answer("Road trip", DialogAction.POSITIVE);
        assertEquals(Arrays.asList("Road trip"), shownNames(tab));
        assertNotNull(dao.getPlaylistByName("Road trip"));

        playlistMenu(tab, 0, R.id.mp_pw_rename);
        answer("Commute", DialogAction.POSITIVE);
        assertNull(dao.getPlaylistByName("Road trip"));
        assertNotNull(dao.getPlaylistByName("Commute"));
        assertEquals(Arrays.asList("Commute"), shownNames(tab));

        playlistMenu(tab, 0, R.id.mp_pw_delete);
        answer(null, DialogAction.POSITIVE);
        assertNull(dao.getPlaylistByName("Commute"));
        assertEquals(Collections.emptyList(), shownNames(tab));
    }

    @Test
    public void aBlankOrTakenNameIsRefused() throws Exception {
        PlaylistFragment tab = openPlaylistTab(startHome());
        tab.getView().findViewById(R.id.new_playlist).performClick();
        answer("Road trip", DialogAction.POSITIVE);

        tab.getView().findViewById(R.id.new_playlist).performClick();
        MaterialDialog dialog = answer("   ", DialogAction.POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(tab.getString(R.string.mp_msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        answer("Road trip", DialogAction.POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(1, DatabaseManager.getInstance().getDaoHelper().getPlaylistList(null, true, false).size());
    }

    @Test
    public void playlistsAndFavouritesOfTheOlderStoreAreImportedOnFirstLoad() throws Exception {
        Song a = TestLibrary.addSong("A", "X", "X", 30000);
        Song b = TestLibrary.addSong("B", "X", "X", 30000);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("media.music.mp3player.musicplayer.database.music.db"), null);
        old.setVersion(4);
        old.execSQL("CREATE TABLE playlist (playlist_id INTEGER, playlist_name TEXT)");
        old.execSQL("CREATE TABLE playlist_info (_id INTEGER PRIMARY KEY, playlist_id INTEGER, song_id INTEGER, title TEXT,"
                + " artist TEXT, album TEXT, album_id INTEGER, track INTEGER, duration INTEGER, _data TEXT)");
        old.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, song_id INTEGER, title TEXT, artist TEXT, album TEXT,"
                + " number INTEGER, album_id INTEGER, genre TEXT, duration INTEGER, path TEXT)");
        old.execSQL("INSERT INTO playlist VALUES (7, 'Old mix')");
        old.execSQL("INSERT INTO playlist_info (playlist_id, song_id, title) VALUES (7, ?, 'B'), (7, ?, 'A')",
                new Object[]{b.getCursorId(), a.getCursorId()});
        old.execSQL("INSERT INTO favorites (song_id, title) VALUES (?, 'A')", new Object[]{a.getCursorId()});
        old.close();
        // The older store's helper is a process-wide singleton; a new process (this test) starts without it.
        java.lang.reflect.Field single = app.database.PlaylistDatabase.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);

        PlaylistFragment tab = openPlaylistTab(startHome());
        assertEquals(Arrays.asList("Old mix"), shownNames(tab));
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        assertEquals(Arrays.asList("B", "A"), PlaylistDetailsTest.stored(dao.getPlaylistByName("Old mix")));
        assertEquals(Arrays.asList("A"), PlaylistDetailsTest.stored(dao.getFavoritesPlaylist()));
    }
}
