/*
 * Turns a screen tag or a direct call into a sort event posted on the default EventBus, so
 * subscribers for that event type can re-sort their lists. postSortForTag checks the tag against
 * each known name in turn, while each sortBy method posts one fixed event and takes no arguments.
 */
package app.media;

import android.content.Context;
import android.util.Log;

import events.EventType;
import events.AppEvent;
import org.greenrobot.eventbus.EventBus;

public class SortDispatcher {
    private Context context;

    public SortDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Each check is a separate if with exact, case-sensitive equals, so one tag posts at most one
     * event and an unknown tag posts none but is still logged; a null tag throws
     * NullPointerException at the first check.
     */
    public void postSortForTag(String tag) {

        if (tag.equals("SONG")) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_SORT));
        }

        if (tag.equals("ARTIST_DETAILS")) {
            EventBus.getDefault().post(new AppEvent(EventType.ARTIST_DETAILS_SORT));
        }

        if (tag.equals("FOLDER_DETAILS")) {
            EventBus.getDefault().post(new AppEvent(EventType.FOLDER_DETAILS_SORT));
        }

        if (tag.equals("ALBUM_DETAILS")) {
            // The ALBUM_DETAILS tag maps to ALBUM_DETAIL_SORT, whose name differs from the tag's.
            EventBus.getDefault().post(new AppEvent(EventType.ALBUM_DETAIL_SORT));
        }

        if (tag.equals("ADD_SONG_TO_PLAYLIST")) {
            EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
        }

        // ADD_SONG_TO_BOOK shares the playlist-picker event, so subscribers cannot tell the two
        // tags apart.
        if (tag.equals("ADD_SONG_TO_BOOK")) {
            EventBus.getDefault().post(new AppEvent(EventType.ADD_SONG_TO_PLAYLIST_SORT));
        }
        // Sits between the checks, so it runs for every tag, matched or not.
        Log.d("sortlog", "fragmentTAg :: " + tag);
        if (tag.equals("ALBUM")) {
            EventBus.getDefault().post(new AppEvent(EventType.ALBUM_SORT));
        }

        if (tag.equals("ARTIST")) {
            EventBus.getDefault().post(new AppEvent(EventType.ARTIST_SORT));
        }

        if (tag.equals("PLAYLIST")) {
            EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_SORT));
        }
        if (tag.equals("AUDIO_BOOK")) {
            EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_SORT));
        }
        if (tag.equals("GENRE_DETAILS")) {
            EventBus.getDefault().post(new AppEvent(EventType.GENRE_DETAILS_SORT));
        }
        if (tag.equals("GENRE")) {
            EventBus.getDefault().post(new AppEvent(EventType.GENRE_SORT));
        }

    }


    /**
     * These methods post unconditionally, and several share an event: sortByAlbum,
     * sortByAlbumTrackCount and sortByAlbumDetails all post ALBUM_SORT, so the event alone does
     * not say which sort was chosen.
     */
    public void sortByArtist() {
        EventBus.getDefault().post(new AppEvent(EventType.ARTIST_SORT));
    }


    public void sortByPlaylist() {
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_SORT));
    }

    public void sortByPlaylistTab() {
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_SORT));
    }

    public void sortByGenreTab() {
        EventBus.getDefault().post(new AppEvent(EventType.GENRE_SORT));
    }

    public void sortByAlbum() {
        EventBus.getDefault().post(new AppEvent(EventType.ALBUM_SORT));
    }

    /**
     * Posts the same ALBUM_SORT as sortByAlbum; the track-count choice is not carried in the
     * event.
     */
    public void sortByAlbumTrackCount() {
        EventBus.getDefault().post(new AppEvent(EventType.ALBUM_SORT));
    }

    public void sortByArtistTrackCount() {
        EventBus.getDefault().post(new AppEvent(EventType.ARTIST_SORT));
    }

    public void sortByArtistTab() {
        EventBus.getDefault().post(new AppEvent(EventType.ARTIST_SORT));
    }

    public void sortByPlaylistDetails() {
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_SORT));
    }

    public void sortByAlbumDetails() {
        EventBus.getDefault().post(new AppEvent(EventType.ALBUM_SORT));
    }

    public void sortByArtistDetails() {
        EventBus.getDefault().post(new AppEvent(EventType.ARTIST_SORT));
    }

    /**
     * The four song methods below are interchangeable: each posts SONG_SORT.
     */
    public void sortBySong() {
        EventBus.getDefault().post(new AppEvent(EventType.SONG_SORT));
    }

    public void sortBySongDetails() {
        EventBus.getDefault().post(new AppEvent(EventType.SONG_SORT));
    }

    public void sortBySongTab() {
        EventBus.getDefault().post(new AppEvent(EventType.SONG_SORT));
    }

    public void sortBySongList() {
        EventBus.getDefault().post(new AppEvent(EventType.SONG_SORT));
    }


}
