package app.media;

import android.content.Context;
import android.util.Log;

import app.events.EventType;
import app.events.AppEvent;

public class SortDispatcher {
    private Context context;

    public SortDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Tags are matched exactly and case-sensitively. An unknown tag posts nothing but is still
     * logged, and a null tag throws NullPointerException at the first comparison.
     */
    public void postSortForTag(String tag) {

        if (tag.equals("SONG")) {
            ed.c_2.c().k(new AppEvent(EventType.SONG_SORT));
        }

        if (tag.equals("ARTIST_DETAILS")) {
            ed.c_2.c().k(new AppEvent(EventType.ARTIST_DETAILS_SORT));
        }

        if (tag.equals("FOLDER_DETAILS")) {
            ed.c_2.c().k(new AppEvent(EventType.FOLDER_DETAILS_SORT));
        }

        if (tag.equals("ALBUM_DETAILS")) {
            ed.c_2.c().k(new AppEvent(EventType.ALBUM_DETAIL_SORT));
        }

        if (tag.equals("ADD_SONG_TO_PLAYLIST")) {
            ed.c_2.c().k(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
        }

        // Posts the playlist event, so this tag and ADD_SONG_TO_PLAYLIST trigger the same sort.
        if (tag.equals("ADD_SONG_TO_BOOK")) {
            ed.c_2.c().k(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
        }
        Log.d("sortlog", "fragmentTAg :: " + tag);
        if (tag.equals("ALBUM")) {
            ed.c_2.c().k(new AppEvent(EventType.ALBUM_SORT));
        }

        if (tag.equals("ARTIST")) {
            ed.c_2.c().k(new AppEvent(EventType.ARTIST_SORT));
        }

        if (tag.equals("PLAYLIST")) {
            ed.c_2.c().k(new AppEvent(EventType.PLAYLIST_SORT));
        }
        if (tag.equals("AUDIO_BOOK")) {
            ed.c_2.c().k(new AppEvent(EventType.AUDIO_BOOK_SORT));
        }
        if (tag.equals("GENRE_DETAILS")) {
            ed.c_2.c().k(new AppEvent(EventType.GENRE_DETAILS_SORT));
        }
        if (tag.equals("GENRE")) {
            ed.c_2.c().k(new AppEvent(EventType.GENRE_SORT));
        }

    }


    public void sortByArtist() {
        ed.c_2.c().k(new AppEvent(EventType.ARTIST_SORT));
    }


    public void sortByPlaylist() {
        ed.c_2.c().k(new AppEvent(EventType.PLAYLIST_SORT));
    }

    /**
     * Posts the same event as sortByPlaylist.
     */
    public void sortByPlaylistTab() {
        ed.c_2.c().k(new AppEvent(EventType.PLAYLIST_SORT));
    }

    public void sortByGenreTab() {
        ed.c_2.c().k(new AppEvent(EventType.GENRE_SORT));
    }

    public void sortByAlbum() {
        ed.c_2.c().k(new AppEvent(EventType.ALBUM_SORT));
    }

    public void sortByArtistTab() {
        ed.c_2.c().k(new AppEvent(EventType.ARTIST_SORT));
    }

    public void sortByPlaylistDetails() {
        ed.c_2.c().k(new AppEvent(EventType.PLAYLIST_SORT));
    }

    /**
     * The Details variants post the list-level sort event, not the *_DETAILS_SORT types that
     * postSortForTag uses for detail tags.
     */
    public void sortByAlbumDetails() {
        ed.c_2.c().k(new AppEvent(EventType.ALBUM_SORT));
    }

    public void sortByArtistDetails() {
        ed.c_2.c().k(new AppEvent(EventType.ARTIST_SORT));
    }

    public void sortBySong() {
        ed.c_2.c().k(new AppEvent(EventType.SONG_SORT));
    }

    public void sortBySongDetails() {
        ed.c_2.c().k(new AppEvent(EventType.SONG_SORT));
    }

    public void sortBySongTab() {
        ed.c_2.c().k(new AppEvent(EventType.SONG_SORT));
    }

    public void sortBySongList() {
        ed.c_2.c().k(new AppEvent(EventType.SONG_SORT));
    }


}
