/*
 * Turns the song list into album, artist and genre summaries, each with a track count and a
 * cover-art URI built from a song's album id. getAlbums, getArtists and getGenres read songs from
 * the DatabaseManager singleton, initializing it if needed. They drop excluded songs and songs
 * shorter than the hidden-song threshold, then sort by the saved sort field and direction. The
 * observable methods take a caller's list, drop only excluded songs, skip sorting, and emit one
 * list then complete. Albums and genres are matched by name through a linear scan of the list
 * being built; artists through a map keyed by name.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import database.DatabaseManager;
import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import com.utility.DebugLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.AlbumSort;
import media.music.mp3player.musicplayer.data.models.sorts.ArtistSort;
import media.music.mp3player.musicplayer.data.models.sorts.GenreSort;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Has only static members and keeps no state between calls, so each call rebuilds its lists from
 * scratch.
 */
public class MediaLibrary {


    /**
     * Builds albums from the given songs for albumsObservable. Unlike getAlbums it applies no
     * duration filter and no sort, so the emitted order follows each album's first appearance in
     * songs.
     */
    private static void buildAlbumList(List<Song> songs, ObservableEmitter<List<Album>> emitter) {
        List<Album> albums = new ArrayList<>();

        // A null or empty input skips the loop but still reaches the emit step below, yielding an
        // empty list.
        if (songs != null && !songs.isEmpty()) {

            Uri albumArtURI = Uri.parse("content://media/external/audio/albumart");

            for (Song song : songs) {
                try {
                    // Exclusion is tested first, and short-circuit evaluation means an excluded
                    // song never reaches the name lookup, so it neither raises an existing album's
                    // count nor creates an album.
                    if (song.getExclude() ||
                            MediaLibrary.incrementAlbumIfExists(String.valueOf(song.albumName), albums, song)) {
                        continue;
                    }

                    Uri albumArtUri = ContentUris.withAppendedId(albumArtURI, song.albumId);

                    // An album takes its id, artist and cover from the first song seen with that
                    // name; later songs with the same name only raise its track count, which
                    // starts at 1.
                    Album album = new Album(song.albumId, String.valueOf(song.albumName),
                            String.valueOf(song.artistName), 1, albumArtUri);
                    albums.add(album);

                } catch (Exception er) {
                    // A failure on one song is logged and that song skipped, so the rest of the
                    // list is still built.
                    DebugLog.loge(er);
                }
            }
        }


        // Emits exactly one list and then completes; nothing in this method calls onError.
        emitter.onNext(albums);
        emitter.onComplete();
    }

    /**
     * Builds artists for artistsObservable with the same grouping as getArtists, but with no
     * duration filter and no sort.
     */
    private static void buildArtistList(List<Song> songs, ObservableEmitter<List<Artist>> emitter) {
        List<Artist> artistList = new ArrayList<>();

        List<Album> albums = new ArrayList<>();

        // Keyed by the artist name as text, so each distinct name yields one Artist, found without
        // scanning a list.
        Map<String, Artist> artistTracksMap = new HashMap<>();

        if (songs != null && !songs.isEmpty()) {

            Uri albumArtURI = Uri.parse("content://media/external/audio/albumart");

            Artist artist = null;
            for (Song song : songs) {
                try {

                    if (song.getExclude()) {
                        continue;
                    }

                    artist = artistTracksMap.get(String.valueOf(song.artistName));
                    if (artist == null) {
                        // Obtain the cover art.
                        Uri albumArtUri = ContentUris.withAppendedId(albumArtURI, song.albumId);
                        artist = new Artist(String.valueOf(song.artistName), 1, 0, albumArtUri);
                        // albumSet gathers the distinct album names for this artist; being a set,
                        // a repeated album name counts once.
                        artist.albumSet = new HashSet<>();
                        artist.albumSet.add(String.valueOf(song.albumName));

                        artistTracksMap.put(String.valueOf(song.artistName), artist);
                    } else {
                        // An existing artist gains one track per song, counting up from the 1 it
                        // was created with.
                        artist.setNoOfTracks(artist.getNoOfTracks() + 1);
                        artist.albumSet.add(String.valueOf(song.albumName));
                    }

                } catch (Exception er) {
                    DebugLog.loge(er);
                }
            }

            // Counts are finalized here: e.g. songs (A, album X), (A, album X), (A, album Y) give
            // A three tracks and, from the set size, two albums. HashMap iteration order is
            // unspecified, so the emitted order is too.
            artistList = new ArrayList<>(artistTracksMap.values());
            for (Artist item : artistList) {
                item.setNoOfAlbums(item.albumSet.size());
                // The name set only serves this count and is not left on the returned artists.
                item.albumSet.clear();
                item.albumSet = null;
            }
        }

        emitter.onNext(artistList);
        emitter.onComplete();
    }


    /**
     * Builds genres for genresObservable: excluded songs and songs with a null or blank genre name
     * are skipped, with no duration filter and no sort.
     */
    private static void buildGenreList(List<Song> songs, ObservableEmitter<List<Genre>> emitter) {
        List<Genre> genres = new ArrayList<>();
        if (songs == null || songs.isEmpty()) {

        } else {

            Uri albumArtURI = Uri.parse("content://media/external/audio/albumart");

            for (Song s : songs) {
                try {
                    if (s.getExclude()) {
                        continue;
                    }
                    // A name made only of whitespace counts as blank, so such songs are left out
                    // of every genre.
                    if (s.genreName != null && !s.genreName.trim().isEmpty()) {
                        if (!MediaLibrary.incrementGenreIfExists(s.genreName, genres, s)) {
                            // Obtain the cover art.
                            Uri albumArtUri = ContentUris.withAppendedId(albumArtURI, s.albumId);

                            // The genre keeps the id and untrimmed name of the first song with
                            // that name; later matching compares against that exact name.
                            Genre g = new Genre(s.genreId, s.genreName, 1, albumArtUri);
                            genres.add(g);
                        }
                    }

                } catch (Exception er) {
                    DebugLog.loge(er);
                }
            }
        }
        emitter.onNext(genres);
        emitter.onComplete();
    }

    /**
     * Runs synchronously: initializes the database if needed, groups songs into albums with the
     * exclude and duration filters, then sorts by the saved album sort.
     */
    public static List<Album> getAlbums(Context context) {

        DatabaseManager databaseManager = DatabaseManager.getInstance();

        // The manager has to be initialized before getDaoHelper is used; the passed context does
        // this on the first call.
        if (!databaseManager.isInitialized()) {
            databaseManager.init(context);
        }

        final List<Song> songs = databaseManager.getDaoHelper().getSongList();
        List<Album> albums = new ArrayList<>();
        // Songs with a known duration below this threshold are left out of the albums.
        long hiddenSongDuration = MusicUtils.getHiddenSongDuration(context);
        if (songs != null && !songs.isEmpty()) {

            Uri albumArtURI = Uri.parse("content://media/external/audio/albumart");

            for (Song song : songs) {
                try {
                    if (song.getExclude()) {
                        continue;
                    }
                    long duration = song.getDuration();
                    // Durations of 0 or less, or exactly 9999999, bypass the threshold and are
                    // kept; any other duration must reach it. With a threshold of 30000, a
                    // duration of 20000 is dropped while 30000, 0 and 9999999 are kept.
                    if (duration <= 0 || duration == 9999999) {

                    } else {
                        if (duration < hiddenSongDuration) {
                            continue;
                        }
                    }

                    // Matching is by album name alone, so songs from different artists that share
                    // an album name fold into one album.
                    if (MediaLibrary.incrementAlbumIfExists(String.valueOf(song.albumName), albums, song)) {
                        continue;
                    }

                    Uri albumArtUri = ContentUris.withAppendedId(albumArtURI, song.albumId);

                    Album album = new Album(song.albumId, String.valueOf(song.albumName),
                            String.valueOf(song.artistName), 1, albumArtUri);
                    albums.add(album);

                } catch (Exception er) {
                    DebugLog.loge(er);
                }
            }
        }

        // An empty or single-item list needs no sort. A sort setting other than NAME or
        // NO_OF_TRACKS leaves albums in first-seen order.
        if (albums.size() > 1) {

            AlbumSort sortBy = AppPreferences.getAlbumSortBy(context);
            boolean sortByAsc = AppPreferences.isAlbumSortAscending(context);

            if (sortBy == AlbumSort.NAME) {
                if (sortByAsc) {
                    Collections.sort(albums, (o1, o2) -> MediaLibrary.compareAlbumsByName(o1, o2));
                } else {
                    Collections.sort(albums, (o1, o2) -> MediaLibrary.compareAlbumNamesDesc(o1, o2));
                }
            } else if (sortBy == AlbumSort.NO_OF_TRACKS) {
                if (sortByAsc) {
                    Collections.sort(albums, (o1, o2) -> MediaLibrary.compareAlbumTracksAsc(o1, o2));
                } else {
                    Collections.sort(albums, (o1, o2) -> MediaLibrary.compareAlbumTracksDesc(o1, o2));
                }
            }
        }
        return albums;

    }

    /**
     * Same flow as getAlbums for artists: filter, group by name with per-artist track and
     * distinct-album counts, then sort by the saved artist sort.
     */
    public static List<Artist> getArtists(Context context) {

        DatabaseManager databaseManager = DatabaseManager.getInstance();

        if (!databaseManager.isInitialized()) {
            databaseManager.init(context);
        }

        List<Song> songs = databaseManager.getDaoHelper().getSongList();
        List<Artist> artistList = new ArrayList<>();

        Map<String, Artist> artistTracksMap = new HashMap<>();

        long hiddenSongDuration = MusicUtils.getHiddenSongDuration(context);

        if (songs != null && !songs.isEmpty()) {

            Uri albumArtURI = Uri.parse("content://media/external/audio/albumart");

            Artist artist = null;
            for (Song song : songs) {
                try {

                    if (song.getExclude()) {
                        continue;
                    }

                    long duration = song.getDuration();
                    // Same duration rule as getAlbums: non-positive durations and 9999999 skip the
                    // threshold check.
                    if (duration <= 0 || duration == 9999999) {

                    } else {
                        if (duration < hiddenSongDuration) {
                            continue;
                        }
                    }

                    artist = artistTracksMap.get(String.valueOf(song.artistName));
                    if (artist == null) {
                        // Obtain the cover art.
                        Uri albumArtUri = ContentUris.withAppendedId(albumArtURI, song.albumId);
                        artist = new Artist(String.valueOf(song.artistName), 1, 0, albumArtUri);
                        artist.albumSet = new HashSet<>();
                        artist.albumSet.add(String.valueOf(song.albumName));

                        artistTracksMap.put(String.valueOf(song.artistName), artist);
                    } else {
                        artist.setNoOfTracks(artist.getNoOfTracks() + 1);
                        artist.albumSet.add(String.valueOf(song.albumName));
                    }

                } catch (Exception er) {
                    DebugLog.loge(er);
                }
            }

            // After grouping, each artist's album count becomes the size of its album-name set;
            // the set is then cleared and dropped.
            artistList = new ArrayList<>(artistTracksMap.values());
            for (Artist item : artistList) {
                item.setNoOfAlbums(item.albumSet.size());
                item.albumSet.clear();
                item.albumSet = null;
            }
        }

        // Three sort fields are handled here; any other value keeps HashMap iteration order, which
        // is unspecified.
        if (artistList.size() > 1) {

            ArtistSort sortBy = AppPreferences.getArtistSortBy(context);
            boolean sortByAsc = AppPreferences.isArtistSortAscending(context);
            if (sortBy == ArtistSort.NAME) {
                if (sortByAsc) {
                    Collections.sort(artistList, (o1, o2) -> MediaLibrary.compareArtistNamesAsc(o1, o2));
                } else {
                    Collections.sort(artistList, (o1, o2) -> MediaLibrary.compareArtistNamesDesc(o1, o2));
                }
            } else if (sortBy == ArtistSort.NO_OF_TRACKS) {
                if (sortByAsc) {
                    Collections.sort(artistList, (o1, o2) -> MediaLibrary.compareArtistTracksAsc(o1, o2));
                } else {
                    Collections.sort(artistList, (o1, o2) -> MediaLibrary.compareArtistTracksDesc(o1, o2));
                }
            } else if (sortBy == ArtistSort.NO_OF_ALBUMS) {
                if (sortByAsc) {
                    Collections.sort(artistList, (o1, o2) -> MediaLibrary.compareArtistAlbumsAsc(o1, o2));
                } else {
                    Collections.sort(artistList, (o1, o2) -> MediaLibrary.compareArtistAlbumsDesc(o1, o2));
                }
            }
        }


        return artistList;

    }

    /**
     * Same flow for genres, except that a song needs a non-blank genre name before the duration
     * filter is applied; genres are then sorted by the saved genre sort.
     */
    public static List<Genre> getGenres(Context context) {

        DatabaseManager databaseManager = DatabaseManager.getInstance();

        if (!databaseManager.isInitialized()) {
            databaseManager.init(context);
        }

        List<Song> songs = databaseManager.getDaoHelper().getSongList();
        List<Genre> genres = new ArrayList<>();

        long hiddenSongDuration = MusicUtils.getHiddenSongDuration(context);
        if (songs == null || songs.isEmpty()) {

        } else {

            Uri albumArtURI = Uri.parse("content://media/external/audio/albumart");

            for (Song s : songs) {
                try {
                    if (s.getExclude()) {
                        continue;
                    }
                    // The blank-name test comes before the duration check, so a song without a
                    // genre is skipped whatever its duration.
                    if (s.genreName != null && !s.genreName.trim().isEmpty()) {

                        long duration = s.getDuration();

                        if (duration <= 0 || duration == 9999999) {

                        } else {
                            if (duration < hiddenSongDuration) {
                                continue;
                            }
                        }

                        // Existing genres are found by exact, case-sensitive name, so "Rock" and
                        // "rock" end up as separate genres.
                        if (!MediaLibrary.incrementGenreIfExists(s.genreName, genres, s)) {
                            // Obtain the cover art.
                            Uri albumArtUri = ContentUris.withAppendedId(albumArtURI, s.albumId);

                            Genre g = new Genre(s.genreId, s.genreName, 1, albumArtUri);
                            genres.add(g);
                        }
                    }

                } catch (Exception er) {
                    DebugLog.loge(er);
                }
            }
        }


        // Genres support NAME and NO_OF_TRACKS sorting; any other setting keeps first-seen order.
        if (genres.size() > 1) {
            GenreSort sortBy = AppPreferences.getGenreSortBy(context);
            boolean sortByAsc = AppPreferences.isGenreSortAscending(context);
            if (sortBy == GenreSort.NAME) {
                if (sortByAsc) {
                    Collections.sort(genres, (o1, o2) -> MediaLibrary.compareGenreNamesAsc(o1, o2));
                } else {
                    Collections.sort(genres, (o1, o2) -> MediaLibrary.compareGenreNamesDesc(o1, o2));
                }
            } else if (sortBy == GenreSort.NO_OF_TRACKS) {
                if (sortByAsc) {
                    Collections.sort(genres, (o1, o2) -> MediaLibrary.compareGenreTracksAsc(o1, o2));
                } else {
                    Collections.sort(genres, (o1, o2) -> MediaLibrary.compareGenreTracksDesc(o1, o2));
                }
            }
        }

        return genres;

    }

    /**
     * Scans albums for the first one whose name equals album, adds one to its track count and
     * returns true; otherwise returns false so the caller creates a new album. A null or empty
     * name never matches, so each song with such a name produces its own album entry.
     */
    public static boolean incrementAlbumIfExists(String album, List<Album> albums, Song song) {
        if (album != null && !album.isEmpty() && !albums.isEmpty()) {
            for (Album a : albums) {
                if (a != null) {
                    try {
                        if (a.getAlbumName() != null && a.getAlbumName().equals(album)) {
                            a.setNoOfTracks(a.getNoOfTracks() + 1);
                            return true;
                        }
                    } catch (Exception er) {
                        // An exception from one album is printed and the scan moves on to the next
                        // album.
                        er.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear scan by exact name: on a match the genre's count rises by one and true is returned,
     * otherwise false, including for an empty list. There are no null checks, so a genre with a
     * null name throws here, which the callers' per-song catch logs.
     */
    public static boolean incrementGenreIfExists(String genre, List<Genre> genres, Song song) {
        for (Genre g : genres) {
            if (g.getGenreName().equals(genre)) {
                g.setNoOfTracks(g.getNoOfTracks() + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Collator compares by the default locale's rules, so names are ordered as that language
     * expects rather than by raw character codes.
     */
    private static int compareAlbumsByName(Album lhs, Album rhs) {
        return Collator.getInstance().compare(lhs.getAlbumName(), rhs.getAlbumName());
    }

    /**
     * Descending order comes from swapping the arguments rather than negating the result.
     */
    private static int compareAlbumNamesDesc(Album lhs, Album rhs) {
        return Collator.getInstance().compare(rhs.getAlbumName(), lhs.getAlbumName());
    }

    /**
     * Subtracting counts gives a negative value when lhs has fewer tracks: 3 - 5 = -2 puts a
     * 3-track album before a 5-track one.
     */
    private static int compareAlbumTracksAsc(Album lhs, Album rhs) {
        return (lhs.getNoOfTracks() - rhs.getNoOfTracks());
    }

    private static int compareAlbumTracksDesc(Album lhs, Album rhs) {
        return (rhs.getNoOfTracks() - lhs.getNoOfTracks());
    }

    private static int compareArtistNamesAsc(Artist lhs, Artist rhs) {
        return Collator.getInstance().compare(lhs.getArtistName(), rhs.getArtistName());
    }

    private static int compareArtistNamesDesc(Artist lhs, Artist rhs) {
        return Collator.getInstance().compare(rhs.getArtistName(), lhs.getArtistName());
    }

    private static int compareArtistTracksAsc(Artist lhs, Artist rhs) {
        return (lhs.getNoOfTracks() - rhs.getNoOfTracks());
    }

    private static int compareArtistTracksDesc(Artist lhs, Artist rhs) {
        return (rhs.getNoOfTracks() - lhs.getNoOfTracks());
    }

    /**
     * Orders by the distinct-album count that grouping stored on each artist.
     */
    private static int compareArtistAlbumsAsc(Artist lhs, Artist rhs) {
        return (lhs.getNoOfAlbums() - rhs.getNoOfAlbums());
    }

    private static int compareArtistAlbumsDesc(Artist lhs, Artist rhs) {
        return (rhs.getNoOfAlbums() - lhs.getNoOfAlbums());
    }


    private static int compareGenreNamesAsc(Genre lhs, Genre rhs) {
        return Collator.getInstance().compare(lhs.getGenreName(), rhs.getGenreName());
    }

    private static int compareGenreNamesDesc(Genre lhs, Genre rhs) {
        return Collator.getInstance().compare(rhs.getGenreName(), lhs.getGenreName());
    }

    private static int compareGenreTracksAsc(Genre lhs, Genre rhs) {
        return (lhs.getNoOfTracks() - rhs.getNoOfTracks());
    }

    private static int compareGenreTracksDesc(Genre lhs, Genre rhs) {
        return (rhs.getNoOfTracks() - lhs.getNoOfTracks());
    }

    /**
     * Observable.create runs the build again for each subscriber, on whatever thread or scheduler
     * the subscription uses; songs is captured by reference, so changes to that list show up in
     * later subscriptions.
     */
    public static Observable<List<Album>> albumsObservable(final List<Song> songs) {
        return Observable.create(emitter -> MediaLibrary.buildAlbumList(songs, emitter));
    }

    public static Observable<List<Artist>> artistsObservable(final List<Song> songs) {
        return Observable.create(emitter -> MediaLibrary.buildArtistList(songs, emitter));
    }

    public static Observable<List<Genre>> genresObservable(final List<Song> songs) {
        return Observable.create(emitter -> MediaLibrary.buildGenreList(songs, emitter));
    }

}
