/*
 * Stores songs through TestLibrary, sets their genres, then reads albums, artists and genres from
 * MediaLibrary under several sort settings and compares them as formatted strings. Each helper
 * turns one list into "name count" entries, artists as "name tracks/albums". The short song is in
 * no expected list, and the song with an empty genre adds no genre.
 */
package app.media;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.AlbumSort;
import media.music.mp3player.musicplayer.data.models.sorts.ArtistSort;
import media.music.mp3player.musicplayer.data.models.sorts.GenreSort;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void albumsArtistsAndGenresAreBuiltFromStoredSongsInTheChosenOrder() {
        // The second argument names the album and the third the artist, as the expected strings
        // show: Zulu is the album here and Bee the artist.
        genre(TestLibrary.addSong("One", "Zulu", "Bee", 200000), "Rock");
        genre(TestLibrary.addSong("Two", "Zulu", "Bee", 200000), "Rock");
        genre(TestLibrary.addSong("Three", "Alpha", "Bee", 200000), "Jazz");
        genre(TestLibrary.addSong("Four", "Mid", "Cat", 200000), "");
        // At 4000 ms this song is below the 10 s hide threshold and appears under neither Tiny nor
        // Dog in any result.
        TestLibrary.addSong("Short", "Tiny", "Dog", 4000);

        AppPreferences.setAlbumSortBy(app, AlbumSort.NAME);
        AppPreferences.setAlbumSortAscending(app, true);
        assertEquals("[Alpha 1, Mid 1, Zulu 2]", albums());
        AppPreferences.setAlbumSortBy(app, AlbumSort.NO_OF_TRACKS);
        AppPreferences.setAlbumSortAscending(app, false);
        // Characters 1 to 7 are the first entry after the opening bracket, so only the top album
        // is checked: Zulu with 2 tracks; the order of the two single-track albums is left open.
        assertEquals("Zulu 2", albums().substring(1, 7));

        AppPreferences.setArtistSortBy(app, ArtistSort.NAME);
        AppPreferences.setArtistSortAscending(app, false);
        // Bee has three tracks over two albums, Zulu and Alpha; descending by name puts Cat first.
        assertEquals("[Cat 1/1, Bee 3/2]", artists());
        AppPreferences.setArtistSortBy(app, ArtistSort.NO_OF_ALBUMS);
        AppPreferences.setArtistSortAscending(app, true);
        // Ascending by album count gives Cat (1) before Bee (2), the same string as the name order
        // above.
        assertEquals("[Cat 1/1, Bee 3/2]", artists());

        AppPreferences.setGenreSortBy(app, GenreSort.NO_OF_TRACKS);
        AppPreferences.setGenreSortAscending(app, true);
        // The empty genre of song Four yields no entry; Jazz with one track comes before Rock with
        // two.
        assertEquals("[Jazz 1, Rock 2]", genres());
    }

    private static void genre(Song song, String name) {
        song.setGenreName(name);
        // The change is written back through the DAO so MediaLibrary reads the new genre from
        // storage.
        DatabaseManager.getInstance().getDaoHelper().updateSong(song);
    }

    private String albums() {
        List<String> out = new ArrayList<>();
        for (Album a : MediaLibrary.getAlbums(app)) out.add(a.getAlbumName() + " " + a.getNoOfTracks());
        return out.toString();
    }

    private String artists() {
        List<String> out = new ArrayList<>();
        for (Artist a : MediaLibrary.getArtists(app)) out.add(a.getArtistName() + " " + a.getNoOfTracks() + "/" + a.getNoOfAlbums());
        return out.toString();
    }

    private String genres() {
        List<String> out = new ArrayList<>();
        for (Genre g : MediaLibrary.getGenres(app)) out.add(g.getGenreName() + " " + g.getNoOfTracks());
        return out.toString();
    }
}
