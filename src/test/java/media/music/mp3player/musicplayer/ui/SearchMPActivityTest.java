/*
 * Exercises the search screen reached from the home toolbar, over four songs that share "road" in
 * different fields. setUp runs Rx io work synchronously, starts the music service, seeds the
 * library, opens MainMPActivity and replays its search request into SearchMPActivity; tests then
 * type queries, tap rows, checkboxes, sheets and dialogs, and check the queue, the database or the
 * next started activity. settle() advances the main looper after each step so posted and delayed
 * work has run before assertions read the screen.
 */
package media.music.mp3player.musicplayer.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The search screen opened from the home screen's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SearchMPActivityTest {

    private MusicMPService service;
    private SearchMPActivity search;

    @Before
    public void setUp() {
        // Trampoline runs io-scheduled work at once on the calling thread, so query and database
        // results exist as soon as the looper is idled; reset in tearDown.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The screen reads the media library, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        service = AppHost.startMusicService();
        // "road" matches this by title, the next by album and the one after by artist; "Calm"
        // matches nothing, giving one song that must stay out of results.
        TestLibrary.addSong("Road Song", "Hills", "Ann", 200_000);
        TestLibrary.addSong("Night", "Roads Live", "Bo", 300_000);
        TestLibrary.addSong("Rain", "Weather", "Roadie", 100_000);
        TestLibrary.addSong("Calm", "Sea", "Cy", 100_000);
        MainMPActivity home = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        settle();
        home.findViewById(R.id.iv_keyboard_back_search_drop_down).performClick();
        // Home opens search for a result; the recorded intent is replayed into a real
        // SearchMPActivity.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(SearchMPActivity.class, open).setup().get();
        settle();
        // Robolectric reports a disconnect when the program unbinds after connecting; Android keeps the service.
        MusicPlayerManager.service = service;
    }

    @After
    public void tearDown() {
        // Runs pending main-thread work before the service it may touch is destroyed.
        shadowOf(getMainLooper()).idle();
        service.onDestroy();
        MusicPlayerManager.service = null;
        RxJavaPlugins.reset();
    }

    @Test
    public void queryListsSongsMatchingTitleArtistOrAlbum() {
        type("road");
        // Results come back in title order: Night, Rain, Road Song.
        assertEquals(asList("Night", "Rain", "Road Song"), titles());
        type("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
        type("");
        // An empty query shows the empty view rather than the whole library.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void tapPlaysAResultAndItsMenuOpensTheSongSheet() {
        type("calm");
        ((EditText) search.findViewById(R.id.mp_actv_song_search_track)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        type("road");
        // Row 2 is Road Song; tapping it plays it with every result as the queue.
        row(2).performClick();
        settle();
        assertEquals("Road Song", MusicPlayerManager.getCurrentSong().getTitle());
        assertEquals(asList("Night", "Rain", "Road Song"), titlesOf(MusicPlayerManager.getQueue()));
        assertEquals(asList("Night", "Rain", "Road Song"), titles()); // the typed text's, not the keyboard-searched "calm"

        // Row 0's more button opens the song sheet for Night.
        row(0).findViewById(R.id.mp_ib_item_song_more).performClick();
        settle();
        assertEquals("Night", ((TextView) sheet().requireView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void checkedResultsArePlayedAddedToAPlaylistOrTrashed() {
        type("road");
        row(0).findViewById(R.id.mp_checkbox).performClick();
        row(2).findViewById(R.id.mp_checkbox).performClick();
        // Checking any row reveals the quick-action panel.
        assertEquals(View.VISIBLE, search.findViewById(R.id.pnl_quick_more_option).getVisibility());
        search.findViewById(R.id.ll_quick_more_play).performClick();
        settle();
        assertEquals(asList("Night", "Road Song"), titlesOf(MusicPlayerManager.getQueue()));

        // The playlist assertion below expects Night alone, so after the play action this tap
        // starts a fresh selection of just Night.
        row(0).findViewById(R.id.mp_checkbox).performClick();
        search.findViewById(R.id.ll_quick_more_addplaylist).performClick();
        settle();
        // The picker is a dialog fragment tagged "pick_playlist"; its new-playlist row opens a
        // naming dialog.
        Fragment picker = search.getSupportFragmentManager().findFragmentByTag("pick_playlist");
        ((DialogFragment) picker).requireDialog().findViewById(R.id.new_playlist).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Trip");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        assertEquals(asList("Night"), titlesOf(dao.getSongListOfPlaylist(dao.getPlaylistByName("Trip").getId(), SongSort.NAME, true)));

        // Row 1 is Rain; deleting asks for confirmation, then moves it to the trash and drops it
        // from the results.
        row(1).findViewById(R.id.mp_checkbox).performClick();
        search.findViewById(R.id.ll_quick_more_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(asList("Night", "Road Song"), titles());
        assertEquals(asList("Rain"), titlesOf(dao.getSongListOfTrash(SongSort.NAME, true, 0)));
    }

    @Test
    public void goToFromAResultOpensTheAlbum() {
        type("road");
        row(0).findViewById(R.id.mp_ib_item_song_more).performClick();
        settle();
        // Go-to opens a dialog whose album entry starts CommonMPSongList.
        sheet().requireView().findViewById(R.id.mp_pw_go_to).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mp_tv_goto_album).performClick();
        settle();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CommonMPSongList.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePlaylistPickerOutlivesARotation() {
        // A controller of its own lets the test recreate the activity as a rotation would.
        ActivityController<SearchMPActivity> screen = Robolectric.buildActivity(SearchMPActivity.class, search.getIntent()).setup();
        search = screen.get();
        type("road");
        row(0).findViewById(R.id.mp_checkbox).performClick();
        search.findViewById(R.id.ll_quick_more_addplaylist).performClick();
        settle();
        // The picker must come back from the fragment manager's saved state after recreation.
        search = screen.recreate().get();
        settle();
        Fragment picker = search.getSupportFragmentManager().findFragmentByTag("pick_playlist");
        ((DialogFragment) picker).requireDialog().findViewById(R.id.new_playlist).performClick();
        settle();
        // Choosing new playlist dismisses the picker, so the tag no longer resolves.
        assertNull(search.getSupportFragmentManager().findFragmentByTag("pick_playlist"));
    }

    /**
     * Ten 100 ms steps advance the looper one second, running delayed tasks in order along with
     * any work they post.
     */
    private void settle() {
        for (int i = 0; i < 10; i++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.mp_actv_song_search_track)).setText(text);
        settle();
    }

    private View row(int position) {
        RecyclerView list = search.findViewById(R.id.list_view);
        // Only laid-out rows have a view holder; with at most three results every row is on screen
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles() {
        RecyclerView list = search.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        // Counts adapter items, not child views, so every result row is read.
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

    private SongPopupMenuHelper sheet() {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongPopupMenuHelper) return (SongPopupMenuHelper) f;
        }
        // Null when no song sheet is open.
        return null;
    }
}
