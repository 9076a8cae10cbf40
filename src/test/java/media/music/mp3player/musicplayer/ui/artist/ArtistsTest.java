/*
 * Robolectric tests of the artists tab and of one artist's detail screen. Before each test, four
 * songs are seeded: three by Ann on the albums Blue and Red, and one by Bob on Abbey. Each test
 * opens the tab with the HomeTabs helpers and waits until the rows show the expected names. It
 * then clicks through the screens and checks the row texts, the queue held by MusicPlayerManager,
 * or the intents started. Robolectric only records started activities, so the detail test builds
 * the activity itself from the captured intent.
 */
package media.music.mp3player.musicplayer.ui.artist;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.artist.list.ArtistFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static media.music.mp3player.musicplayer.ui.HomeTabs.openTab;
import static media.music.mp3player.musicplayer.ui.HomeTabs.sortMenu;
import static media.music.mp3player.musicplayer.ui.HomeTabs.start;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistsTest {

    private MainMPActivity main;

    @Before
    public void setUp() {
        // The music service is started first so the second test can drive playback through
        // MusicPlayerManager.
        AppHost.startMusicService();
        // Ann gets three songs on two albums and Bob gets one, which yields the info texts checked
        // in the first test.
        TestLibrary.addSong("One", "Blue", "Ann", 60000);
        TestLibrary.addSong("Two", "Blue", "Ann", 60000);
        TestLibrary.addSong("Zed", "Red", "Ann", 60000);
        TestLibrary.addSong("Three", "Abbey", "Bob", 60000);
        // A fresh home activity is launched for every test; both tests open the artists tab from
        // it.
        main = start();
    }

    @Test
    public void artistsTabListsArtistsWithCountsSortedAndFiltered() {
        ArtistFragment tab = openTab(main, R.string.mp_tab_artist_title, ArtistFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.mp_rv_artists);
        // Rows start in ascending name order, so Ann comes before Bob.
        waitForRows(list, R.id.mp_tv_item_artist_name, List.of("Ann", "Bob"));
        // Bob's text uses the singular words for a count of one: "1 album  |  1 song".
        assertEquals(List.of("2 albums  |  3 songs", "1 album  |  1 song"),
                media.music.mp3player.musicplayer.ui.HomeTabs.texts(list, R.id.mp_tv_item_artist_info));

        // The sort button opens the sort menu, and its descending entry reverses the order to Bob,
        // Ann.
        tab.getView().findViewById(R.id.mp_btn_sort_list).performClick();
        sortMenu().findViewById(R.id.mp_ll_sort_by_desc).performClick();
        waitForRows(list, R.id.mp_tv_item_artist_name, List.of("Bob", "Ann"));

        // The search text "an" is lowercase yet keeps "Ann" and drops "Bob", so the filter ignores
        // case and matches part of a name.
        tab.getView().findViewById(R.id.mp_ib_song_search).performClick();
        ((TextView) tab.getView().findViewById(R.id.mp_actv_song_search_track)).setText("an");
        waitForRows(list, R.id.mp_tv_item_artist_name, List.of("Ann"));
    }

    @Test
    public void openAnArtistShowsItsAlbumsAndSongsPlaysAndOpensAnAlbum() {
        ArtistFragment tab = openTab(main, R.string.mp_tab_artist_title, ArtistFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.mp_rv_artists);
        waitForRows(list, R.id.mp_tv_item_artist_name, List.of("Ann", "Bob"));
        // Row 0 is Ann in ascending order, so the detail screen opens for Ann.
        list.getChildAt(0).performClick();

        // The row opens the details with startActivityForResult, so the intent is taken from the
        // for-result queue and passed to a manually built activity.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        CommonMPSongList details = Robolectric.buildActivity(CommonMPSongList.class, opened).setup().get();
        // Draining the main looper lets the posted list loading finish before rows are read.
        shadowOf(getMainLooper()).idle();
        RecyclerView songs = details.findViewById(R.id.mp_rv_artist_detail);
        RecyclerView albums = details.findViewById(R.id.rv_album_of_artist);
        // Only Ann's songs and albums appear; Abbey belongs to Bob and is absent.
        waitForRows(songs, R.id.mp_tv_item_song_title, List.of("One", "Two", "Zed"));
        waitForRows(albums, R.id.tv_item_album_title, List.of("Blue", "Red"));

        // Playing in order makes the first title current and puts all three songs in the queue in
        // list order.
        details.findViewById(R.id.mp_btn_play_order).performClick();
        waitFor(() -> "One".equals(MusicPlayerManager.getCurrentSong().getTitle()));
        assertEquals(List.of("One", "Two", "Zed"), titles(MusicPlayerManager.getQueue()));

        // With shuffle on, the original queue still keeps the unshuffled order One, Two, Zed.
        details.findViewById(R.id.mp_btn_shuft_list).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(MusicPlayerManager.isShuffleOn());
        assertEquals(List.of("One", "Two", "Zed"), titles(MusicPlayerManager.getOriginalQueue()));

        // Album row 1 is Red. It opens the same CommonMPSongList activity, with the Album passed
        // as a parcelable extra under the shared key.
        albums.getChildAt(1).performClick();
        Intent album = shadowOf(details).getNextStartedActivity();
        assertEquals(CommonMPSongList.class.getName(), album.getComponent().getClassName());
        assertEquals("Red", ((Album) album.getParcelableExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS")).getAlbumName());
    }

    /**
     * Maps songs to their titles in queue order, so queues can be compared with List.of.
     */
    private static List<String> titles(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song song : songs) out.add(song.getTitle());
        return out;
    }
}
