/*
 * Robolectric tests for the Songs tab and the menus its rows open. They cover listing, sorting and
 * search filtering; playback from taps; each song sheet action (play next, queue, playlist,
 * favourite, go to, share, properties, trash, rename, ringtone); and album and playlist sheets on
 * other pager pages. setUp routes RxJava's io and single schedulers to the trampoline, so
 * background work runs on the calling thread. It then adds three songs and keeps the Songs
 * fragment's view for later lookups. The helpers find rows and sheets by view id, and settle
 * advances the main looper so posted work finishes before each assertion.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Songs tab of the home screen and the song sheet its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SongsTabTest {

    /**
     * Home activity built in setUp; every lookup and started-activity check goes through it.
     */
    private MainMPActivity activity;
    private MusicMPService service;
    /**
     * Root view of the Songs fragment; it stays null if no SongsFragment is attached.
     */
    private View tab;

    @Before
    public void setUp() {
        // With trampoline schedulers, database and library work finishes inside the call that
        // starts it, so settle only has to drain the main looper; tearDown resets these handlers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Kept so tearDown can destroy the service and setUp can reattach it to
        // MusicPlayerManager.
        service = AppHost.startMusicService();
        // Each field orders the three songs differently. By title they run Alpha, Beta, Gamma; by
        // artist Anna, Carl, Zed give Gamma, Beta, Alpha; by duration 100 000, 200 000, 300 000
        // also give Gamma, Beta, Alpha.
        TestLibrary.addSong("Beta", "AlbB", "Carl", 200_000);
        TestLibrary.addSong("Alpha", "AlbA", "Zed", 300_000);
        TestLibrary.addSong("Gamma", "AlbC", "Anna", 100_000);
        activity = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        settle();
        // Robolectric reports a disconnect when the program unbinds after connecting; Android keeps the service.
        MusicPlayerManager.service = service;
        // If several SongsFragment instances are attached, the last one found supplies the view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongsFragment) tab = f.requireView();
        }
    }

    @After
    public void tearDown() {
        // Pending main-looper work runs before the service is destroyed.
        shadowOf(getMainLooper()).idle();
        service.onDestroy();
        // Clears the static reference so the next test starts without this test's service.
        MusicPlayerManager.service = null;
        RxJavaPlugins.reset();
    }

    @Test
    public void listsSortsAndFiltersTheLibrary() {
        // Default order is by title, ascending.
        assertEquals(asList("Alpha", "Beta", "Gamma"), titles());
        sortBy(R.id.mp_ll_sort_artist);
        assertEquals(asList("Gamma", "Beta", "Alpha"), titles());
        sortBy(R.id.mp_ll_sort_duration);
        assertEquals(asList("Gamma", "Beta", "Alpha"), titles());
        // Toggling descending reverses the duration order to Alpha (300 000), Beta, Gamma.
        sortBy(R.id.mp_ll_sort_by_desc);
        assertEquals(asList("Alpha", "Beta", "Gamma"), titles());
        // Switching back to title keeps the descending direction, so the order is Gamma, Beta,
        // Alpha rather than the default.
        sortBy(R.id.mp_ll_sort_title);
        assertEquals(asList("Gamma", "Beta", "Alpha"), titles());

        // The query "zed" matches no title, so finding Alpha shows the search also looks at
        // artists and ignores case.
        click(tab, R.id.mp_ib_song_search);
        ((EditText) tab.findViewById(R.id.mp_actv_song_search_track)).setText("zed");
        settle();
        assertEquals(asList("Alpha"), titles());
        ((EditText) tab.findViewById(R.id.mp_actv_song_search_track)).setText("nothing like it");
        settle();
        // With no match, the no-data view shows and the list is hidden, so titles() returns
        // nothing.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mp_tv_no_data).getVisibility());
        assertEquals(0, titles().size());
    }

    @Test
    public void tapPlaysTheListAndShufflePlaysItShuffled() {
        // Row 1 in title order is Beta; the queue becomes the whole list in its displayed order.
        row(1).performClick();
        settle();
        assertEquals("Beta", MusicPlayerManager.getCurrentSong().getTitle());
        assertEquals(asList("Alpha", "Beta", "Gamma"), titlesOf(MusicPlayerManager.getQueue()));

        // The play option turns shuffle on (mode 1) while the original queue keeps all three
        // songs.
        click(tab, R.id.mp_btn_play_option);
        assertEquals(1, MusicPlayerManager.getShuffleMode());
        assertEquals(3, MusicPlayerManager.getOriginalQueue().size());
    }

    @Test
    public void sheetPlaysNextAndQueues() {
        // Playing row 0 starts Alpha with queue Alpha, Beta, Gamma. Play-next on Gamma moves it
        // right after Alpha, giving Alpha, Gamma, Beta. Queueing Gamma again moves it to the end,
        // so the queue stays at three.
        row(0).performClick();
        settle();
        sheetAction(2, R.id.mp_pw_song_play_next);
        assertEquals(asList("Alpha", "Gamma", "Beta"), titlesOf(MusicPlayerManager.getQueue()));
        sheetAction(2, R.id.mp_pw_add_song_to_queue);
        assertEquals(asList("Alpha", "Beta", "Gamma"), titlesOf(MusicPlayerManager.getQueue()));
    }

    @Test
    public void sheetPlaysItsSong() {
        // Row 1 is Beta, which the sheet's play action starts.
        sheetAction(1, R.id.mp_pw_song_play);
        assertEquals("Beta", MusicPlayerManager.getCurrentSong().getTitle());
    }

    @Test
    public void sheetAddsToANewPlaylistAndToFavourites() {
        // Add-to-playlist opens a dialog fragment whose new-playlist row asks for a name;
        // confirming "Road" stores a playlist holding only Alpha.
        sheetAction(0, R.id.mp_pw_song_add_playlist);
        click(lastDialogFragmentView(), R.id.new_playlist);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Road");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        assertEquals(asList("Alpha"), titlesOf(dao.getSongListOfPlaylist(
                dao.getPlaylistByName("Road").getId(), SongSort.NAME, true)));

        // The favourite action on row 1 puts Beta in the favourites playlist.
        sheetAction(1, R.id.mp_pw_song_add_favorite);
        assertEquals(asList("Beta"), titlesOf(dao.getSongListOfPlaylist(
                dao.getFavoritesPlaylist().getId(), SongSort.NAME, true)));
    }

    @Test
    public void sheetGoesToTheAlbumArtistAndFolder() {
        // The sheet is reopened on each pass because each choice leaves it. getNextStartedActivity
        // consumes the intent it returns, so each pass checks only its own launch.
        int[] rows = {R.id.mp_tv_goto_album, R.id.mp_tv_goto_artist, R.id.mp_tv_goto_folder};
        for (int id : rows) {
            sheetAction(0, R.id.mp_pw_go_to);
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonMPSongList.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void sheetSharesTheFileAndShowsProperties() {
        sheetAction(0, R.id.mp_pw_share_song);
        // Sharing starts a chooser that wraps an ACTION_SEND intent whose stream points at Alpha's
        // file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Alpha.mp3"));

        // The info button opens a properties dialog filled from row 0, Alpha in album AlbA.
        sheetAction(0, R.id.btn_ic_info);
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("Alpha", ((TextView) properties.findViewById(R.id.mp_tv_song_name)).getText().toString());
        assertEquals("AlbA", ((TextView) properties.findViewById(R.id.mp_tv_album_name)).getText().toString());
    }

    @Test
    public void sheetMovesTheSongToTrash() {
        // Trashing Beta and confirming removes it from the list and puts it in the trash listing.
        sheetAction(1, R.id.mp_pw_song_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(asList("Alpha", "Gamma"), titles());
        assertEquals(asList("Beta"), titlesOf(DatabaseManager.getInstance().getDaoHelper()
                .getSongListOfTrash(SongSort.NAME, true, 0)));
    }

    @Test
    public void albumSheetPlaysQueuesAndRenames() {
        // Delta shares album AlbA with Alpha, so that album holds two songs. Page 1's first album
        // row is AlbA, as the sheet title check shows.
        TestLibrary.addSong("Delta", "AlbA", "Zed", 250_000);
        View sheet = collectionSheet(1, R.id.mp_ib_item_album_more_list);
        assertEquals("AlbA", ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());
        sheet.findViewById(R.id.mp_pw_play).performClick();
        settle();
        assertEquals(asList("Alpha", "Delta"), titlesOf(MusicPlayerManager.getQueue()));
        // Queueing the same album again leaves the queue at the two songs already in it.
        collectionSheet(1, R.id.mp_ib_item_album_more_list).findViewById(R.id.mp_pw_add_to_queue).performClick();
        settle();
        // the album's songs already queued move to the end, so the queue keeps both once
        assertEquals(2, MusicPlayerManager.getQueue().size());

        // After renaming AlbA to Sunrise, both of its songs are found under the new album name.
        collectionSheet(1, R.id.mp_ib_item_album_more_list).findViewById(R.id.mp_pw_rename).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Sunrise");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(2, DatabaseManager.getInstance().getDaoHelper().getSongListInAlbum("Sunrise", SongSort.NAME, true).size());
    }

    @Test
    public void playlistSheetRenamesAndDeletes() {
        // Saves a playlist named Road, then opens the sheet of the first playlist row on page 3
        // and renames it to Trip. Deleting and confirming makes the name lookup return null.
        Playlist road = new Playlist();
        road.setPlaylistName("Road");
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        dao.savePlayList(road);
        collectionSheet(3, R.id.mp_ib_item_playlist_more).findViewById(R.id.mp_pw_rename).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Trip");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertNotNull(dao.getPlaylistByName("Trip"));

        collectionSheet(3, R.id.mp_ib_item_playlist_more).findViewById(R.id.mp_pw_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertNull(dao.getPlaylistByName("Trip"));
    }

    @Test
    public void sheetRenamesTheFileAfterTheWriteGrantAndRefusesAnEmptyName() {
        // Registers the local provider under MediaStore's authority for this test, so the rename's
        // media-store calls land in it.
        Robolectric.setupContentProvider(SystemMediaStore.class, MediaStore.AUTHORITY);
        sheetAction(0, R.id.mp_pw_song_rename);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A name of only spaces is refused and the dialog stays open.
        name.getInputEditText().setText("  ");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(name.isShowing());
        name.getInputEditText().setText("Morning");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        // Delivers RESULT_OK for request code 2233 with no data, standing for the write grant
        // coming back. The rename then goes through the provider's update.
        shadowOf(activity).callOnActivityResult(2233, Activity.RESULT_OK, null);
        settle();
        // After the rename the song is found at Morning.mp3 with its title still Alpha, and the
        // renamed file exists on disk.
        Song renamed = DatabaseManager.getInstance().getDaoHelper().getSongByPath(new File(TestLibrary.musicDir(), "Morning.mp3").getPath());
        assertEquals("Alpha", renamed.getTitle());
        assertTrue(new File(renamed.getData()).exists());
    }

    @Test
    public void sheetSetsTheRingtoneOnceWritingSettingsIsGranted() {
        Robolectric.setupContentProvider(SystemMediaStore.class, MediaStore.AUTHORITY);
        // With the write-settings app op denied, confirming the dialog sends the user to the
        // system screen that manages this permission.
        writeSettings(AppOpsManager.MODE_ERRORED);
        sheetAction(0, R.id.mp_pw_set_as_ringtone);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once allowed, the ringtone becomes the URI the provider's insert returned: the external
        // audio URI with "7" appended.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        sheetAction(0, R.id.mp_pw_set_as_ringtone);
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7"),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    /**
     * Sets the write-settings app op for this app's uid and package to the given mode.
     */
    private void writeSettings(int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), mode);
    }

    /** The system's media store as far as a rename needs it: it grants the write, renames the file and adds rows. */
    public static class SystemMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every call method returns a Bundle whose "result" is an immutable PendingIntent that
         * starts an empty Intent.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        /**
         * Renames Alpha.mp3 in the music directory to the DISPLAY_NAME in the values, and reports
         * 1 row on success, 0 otherwise.
         */
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            File dir = TestLibrary.musicDir();
            return new File(dir, "Alpha.mp3").renameTo(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))) ? 1 : 0;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Returns the given URI with "7" appended; the ringtone assertion relies on this value.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "7"); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    // --- helpers

    private View collectionSheet(int tabIndex, int moreButton) {
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.mp_pager_main)).setCurrentItem(tabIndex);
        settle();
        // Uses the first fragment by default, then prefers one whose tag ends with ":" plus the
        // page index.
        Fragment list = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().endsWith(":" + tabIndex)) list = f;
        }
        // Clicks the more button in the first row found that contains it.
        findRow(list.requireView(), moreButton).findViewById(moreButton).performClick();
        settle();
        // The opened sheet is a ContextMenuHelper child fragment of the page; null is returned if
        // none is attached.
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof media.music.mp3player.musicplayer.helper.ContextMenuHelper) return f.requireView();
        }
        return null;
    }

    /** The first row on screen that holds the given button. */
    private static View findRow(View root, int button) {
        // Depth-first search: a view counts as a row when its parent is a RecyclerView and it
        // contains the button.
        if (root.getParent() instanceof RecyclerView && root.findViewById(button) != null) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRow(group.getChildAt(i), button);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void settle() {
        // Ten 100 ms steps advance the main looper by one second in total, so delayed posts up to
        // that point run.
        for (int i = 0; i < 10; i++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private void sortBy(int row) {
        click(tab, R.id.mp_btn_sort_list);

        // The sort options live in the most recently shown popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        settle();
    }

    private View row(int position) {
        RecyclerView list = tab.findViewById(R.id.mp_rv_songs);
        // Works only for positions the laid-out list has bound; other positions have no view
        // holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles() {
        RecyclerView list = tab.findViewById(R.id.mp_rv_songs);
        List<String> titles = new ArrayList<>();
        // A hidden list means the no-data state, so an empty list is returned. Otherwise each
        // bound row's title is read in adapter order.
        if (list.getVisibility() != View.VISIBLE) return titles;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.mp_tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> titlesOf(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.getTitle());
        return titles;
    }

    /**
     * Opens the row's more menu and uses the view of the last SongPopupMenuHelper fragment found.
     * It clicks the action there and settles.
     */
    private void sheetAction(int position, int action) {
        row(position).findViewById(R.id.mp_ib_item_song_more).performClick();
        settle();
        View sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongPopupMenuHelper) sheet = f.requireView();
        }
        click(sheet, action);
        settle();
    }

    private View lastDialogFragmentView() {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // Takes the most recently added fragment as a DialogFragment and returns its window's
        // decor view, so ids inside the dialog can be found.
        return ((androidx.fragment.app.DialogFragment) all.get(all.size() - 1)).requireDialog().getWindow().getDecorView();
    }
}
