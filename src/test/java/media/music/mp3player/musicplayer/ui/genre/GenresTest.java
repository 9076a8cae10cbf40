/*
 * Robolectric test of the genres tab and the genre detail and selector screens it leads to. setUp
 * tags "One" and "Two" as Rock and "Three" as Jazz through withGenre, then starts the main
 * activity. The test checks counts, sorting and search in the tab, then opens Rock. Each launched
 * screen is rebuilt from the intent Robolectric recorded, chaining tab to details to selector, and
 * playback is checked through MusicPlayerManager.
 */
package media.music.mp3player.musicplayer.ui.genre;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.HomeTabs;
import media.music.mp3player.musicplayer.ui.genre.list.GenreFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static media.music.mp3player.musicplayer.ui.HomeTabs.openTab;
import static media.music.mp3player.musicplayer.ui.HomeTabs.sortMenu;
import static media.music.mp3player.musicplayer.ui.HomeTabs.start;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenresTest {

    private MainMPActivity main;

    @Before
    public void setUp() {
        AppHost.startMusicService();
        withGenre(TestLibrary.addSong("One", "Blue", "Ann", 60000), "Rock");
        withGenre(TestLibrary.addSong("Two", "Blue", "Ann", 60000), "Rock");
        withGenre(TestLibrary.addSong("Three", "Abbey", "Bob", 60000), "Jazz");
        main = start();
    }

    private static void withGenre(Song song, String genre) {
        // Sets the public genre field and writes the song back through the DAO, so the change is
        // stored before the main activity starts.
        song.genreName = genre;
        DatabaseManager.getInstance().getDaoHelper().updateSong(song);
    }

    @Test
    public void genresTabListsCountsSortsFiltersAndOpensAGenreToPlayShuffleAndMultiSelect() {
        GenreFragment tab = openTab(main, R.string.mp_tab_genre_title, GenreFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.mp_rv_genres);
        // Jazz comes before Rock at first, and the info text is singular for one song: "1 song"
        // against "2 songs".
        waitForRows(list, R.id.mp_tv_item_name, List.of("Jazz", "Rock"));
        assertEquals(List.of("1 song", "2 songs"), HomeTabs.texts(list, R.id.mp_tv_item_info));

        tab.getView().findViewById(R.id.mp_btn_sort_list).performClick();
        // Choosing descending in the sort menu reverses the order to Rock, Jazz.
        sortMenu().findViewById(R.id.mp_ll_sort_by_desc).performClick();
        waitForRows(list, R.id.mp_tv_item_name, List.of("Rock", "Jazz"));

        tab.getView().findViewById(R.id.mp_ib_song_search).performClick();
        ((TextView) tab.getView().findViewById(R.id.mp_actv_song_search_track)).setText("ro");
        waitForRows(list, R.id.mp_tv_item_name, List.of("Rock"));
        list.getChildAt(0).performClick();

        // The tap starts details for a result; the activity is built from the recorded intent.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        CommonMPSongList details = Robolectric.buildActivity(CommonMPSongList.class, opened).setup().get();
        RecyclerView songs = details.findViewById(R.id.mp_rv_detail);
        waitForRows(songs, R.id.mp_tv_item_song_title, List.of("One", "Two"));

        // Play order starts at One with the queue One, Two.
        details.findViewById(R.id.mp_btn_play_order).performClick();
        waitFor(() -> "One".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getQueue()));

        // Shuffle turns shuffle mode on, while the original queue keeps the listed order.
        details.findViewById(R.id.mp_btn_shuft_list).performClick();
        waitFor(MusicPlayerManager::isShuffleOn);
        assertEquals(List.of("One", "Two"), titles(MusicPlayerManager.getOriginalQueue()));

        details.findViewById(R.id.mp_iv_common_song_list_selector).performClick();
        // The selector button likewise starts a screen for a result, and it is rebuilt from that
        // intent.
        Intent selectorIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        CommonSelectorMPSongList selector = Robolectric.buildActivity(CommonSelectorMPSongList.class, selectorIntent)
                .setup().get();
        RecyclerView choices = selector.findViewById(R.id.mp_rv_detail);
        waitForRows(choices, R.id.mp_tv_item_song_title, List.of("One", "Two"));
        ((CompoundButton) choices.getChildAt(1).findViewById(R.id.mp_checkbox)).setChecked(true);
        selector.findViewById(R.id.ll_quick_more_play).performClick();
        waitFor(() -> MusicPlayerManager.getQueue().size() == 1);
        assertEquals("Two", MusicPlayerManager.getCurrentSong().getTitle());
    }

    private static List<String> titles(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song song : songs) out.add(song.getTitle());
        return out;
    }
}
