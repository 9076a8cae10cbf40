/*
 * Exercises the program's GreenDAO helper on songs seeded through TestLibrary. One test covers the
 * whole life of a playlist: create, fill, rename, reorder, remove a song, delete. The other covers
 * favourites, play history and most-played counts. Rx io work runs on the calling thread during
 * each test, so writes made through MusicUtils have finished when the assertions read back.
 */
package media.music.mp3player.musicplayer.data.local.dao;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.MusicUtils;
import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreenDAOHelperTest {

    private GreenDAOHelper dao;

    @Before
    public void setUp() {
        // Trampoline runs each io task at once on the calling thread; without it, playlist writes
        // could still be pending when the test reads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        dao = DatabaseManager.getInstance().getDaoHelper();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the override cannot leak into later tests in the same
        // JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void playlistsAreCreatedRenamedFilledReorderedEmptiedAndDeleted() {
        Song a = TestLibrary.addSong("A", "Al", "Ar", 200000);
        Song b = TestLibrary.addSong("B", "Al", "Ar", 200000);
        Song c = TestLibrary.addSong("C", "Al", "Ar", 200000);

        MusicUtils.createPlaylist("Road");
        MusicUtils.addSongsToPlaylistByName(RuntimeEnvironment.getApplication(), Arrays.asList(a, b, c), "Road");
        // Adding A a second time still leaves three entries, so a song already in the playlist is
        // not added again.
        MusicUtils.addSongsToPlaylistByName(RuntimeEnvironment.getApplication(), Arrays.asList(a), "Road");
        // Runs any tasks the add calls posted to the main looper before the playlist is read back.
        shadowOf(Looper.getMainLooper()).idle();
        Playlist road = dao.getPlaylistByName("Road");
        assertEquals("[A, B, C]", titles(road));

        road.setPlaylistName("Trip");
        dao.updatePlayList(road);
        // Renaming keeps the row: the old name finds nothing, while the new name finds the same
        // playlist with its songs.
        assertNull(dao.getPlaylistByName("Road"));
        Playlist trip = dao.getPlaylistByName("Trip");
        // The saved order C, A, B is what MANUAL sorting in titles reads back.
        dao.saveSongOrderInPlaylist(Arrays.asList(c, a, b), trip.getId());
        assertEquals("[C, A, B]", titles(trip));
        // Removal takes the song id and the playlist id, and the rest keep their saved order.
        dao.removeSongOutPlaylist(a.getId(), trip.getId());
        assertEquals("[C, B]", titles(trip));
        dao.deletePlayList(trip);
        assertNull(dao.getPlaylistByName("Trip"));
    }

    @Test
    public void favouritesHistoryAndMostPlayedAreKept() {
        Song a = TestLibrary.addSong("A", "Al", "Ar", 200000);
        Song b = TestLibrary.addSong("B", "Al", "Ar", 200000);

        dao.addToFavorite(b);
        assertTrue(dao.isExistSongInFavorites(b.getId()));
        dao.removeSongOutFavorite(b.getId());
        assertTrue(!dao.isExistSongInFavorites(b.getId()));

        // the service records plays by the song's MediaStore id
        dao.saveSongHistory(a.cursorId);
        dao.saveSongHistory(b.cursorId);
        // B gets two extra plays and A one, so B heads the most-played list.
        dao.increasePlayCountSongHistory(b.cursorId);
        dao.increasePlayCountSongHistory(b.cursorId);
        dao.increasePlayCountSongHistory(a.cursorId);
        // Each song appears once in the history, however many times its count was raised.
        assertEquals(2, dao.getSongListInHistory(SongSort.NAME, true).size());
        assertEquals("B", dao.getSongListMostPlayed().get(0).getTitle());
    }

    private String titles(Playlist playlist) {
        List<String> out = new ArrayList<>();
        // MANUAL sort in ascending order returns the playlist's stored order of songs.
        for (Song s : dao.getSongListOfPlaylist(playlist.getId(), SongSort.MANUAL, true)) out.add(s.getTitle());
        return out.toString();
    }
}
