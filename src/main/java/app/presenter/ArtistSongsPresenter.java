/*
 * Loads an artist's song list off the main thread and shows it in an ArtistDetailView, with a
 * debounced title search over the loaded songs. setArtist reads the songs through the DAO with the
 * artist-details sort preferences. onSongsLoaded keeps them as the current list and either shows
 * them or reruns the search. Text from submitQuery reaches the private setQuery only after 300 ms
 * without newer input. A search result is shown only while its query and source list are still
 * current, and song selection flags are left as they are.
 */
package app.presenter;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;

import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import app.base.ViewRef;
import app.prefs.AppPreferences;
import events.AppEvent;
import events.EventType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class ArtistSongsPresenter extends ViewRef<ArtistDetailView> {
    private Artist artist;
    private Context context;
    private GreenDAOHelper daoHelper;
    /**
     * The last debounced query, where empty means no search; result callbacks compare their own
     * query text with it to drop stale results.
     */
    private String query = "";
    private PublishProcessor<String> queryRelay;
    /**
     * The current unfiltered list; search callbacks compare against it by reference to detect that
     * a reload has replaced it.
     */
    private List<Song> songs;

    public ArtistSongsPresenter(Context context) {
        this.context = context;
        this.daoHelper = DatabaseManager.getInstance().getDaoHelper();
        subscribeQuery();
        EventBus.getDefault().register(this);
    }

    private void searchSongs(final String query) {
        // Keeps the original reference for the staleness check and searches a snapshot copy, so a
        // reload that replaces this.songs meanwhile does not change the list being searched.
        final List<Song> list = this.songs;
        if (list == null || list.isEmpty()) {
            return;
        }
        List<Song> copy = new ArrayList<>(this.songs);
        Observable.<List<Song>>create(emitter -> filterSongs(copy, query, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> onSearchResult(query, list, filtered), throwable -> onSearchError(query, list, throwable));
    }

    private void subscribeQuery() {
        this.queryRelay = PublishProcessor.create();
        // debounce passes a value only after 300 ms with no newer one, so fast typing runs one
        // search for the final text; it is delivered on the main thread, where query and songs are
        // read.
        this.queryRelay.debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> setQuery(value), throwable -> logError(throwable));
    }

    private void setQuery(String query) {
        // Stored before searching, so onSearchResult compares against this query.
        this.query = query;
        searchSongs(query);
    }

    private void loadArtistSongs(Artist artist, ObservableEmitter emitter) {
        try {
            // A null DAO result becomes an empty list. onComplete is still called after onError,
            // and the RxJava emitter ignores it once the stream has ended.
            List<Song> songListOfArtist = this.daoHelper.getSongListOfArtist(artist.getArtistName(), AppPreferences.getSongSortArtistDetailsBy(this.context), AppPreferences.isArtistDetailsSongSortAscending(this.context));
            if (songListOfArtist == null) {
                songListOfArtist = new ArrayList<>();
            }
            emitter.onNext(songListOfArtist);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onSongsLoaded(List<Song> songs) {
        this.songs = songs;
        // While a query is active, the unfiltered list is never shown; the search result replaces
        // it. An empty list is shown as it is, since the search emits nothing for it.
        if (this.query.isEmpty() || songs.isEmpty()) {
            if (getView() != null) {
                ((ArtistDetailView) getView()).showSongs(songs);
            }
        } else {
            searchSongs(this.query);
        }
    }

    private void onSongsError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            // Resetting to an empty list means later searches return early, and any search still
            // running no longer matches by reference.
            this.songs = new ArrayList();
            if (getView() != null) {
                ((ArtistDetailView) getView()).showSongs(new ArrayList());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    // Keeps the songs whose title contains the query, with or without accents, ignoring case.
    private static void filterSongs(List list, String query, ObservableEmitter emitter) {
        List arrayList;
        // A null or empty list emits nothing, so onSearchResult is not called for it.
        if (list != null && !list.isEmpty()) {
            if (query != null && !query.isEmpty()) {
                arrayList = new ArrayList();
                String lowerCase = query.toLowerCase();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Song song = (Song) it.next();
                    // Only the title is accent-stripped, so the raw-title test lets a query that
                    // contains accents still match.
                    if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(lowerCase) || song.getTitle().toLowerCase().contains(lowerCase)) {
                        arrayList.add(song);
                    }
                }
            } else {
                // With an empty query, the input list itself is emitted unchanged.
                arrayList = list;
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(arrayList);
            }
        }
    }

    private void onSearchResult(String queryText, List<Song> sourceSongs, List<Song> filteredSongs) {
        // Drops results that have gone stale. For example, if "ab" is typed, then "abc", an "ab"
        // result that arrives after the query has become "abc" is discarded. A result whose source
        // list was replaced by a reload is dropped too.
        if (getView() == null || !queryText.equals(this.query)) {
            return;
        }
        if (sourceSongs == this.songs) {
            ((ArtistDetailView) getView()).showSongs(filteredSongs);
        }
    }

    private void onSearchError(String queryText, List<Song> sourceSongs, Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            if (getView() != null && queryText.equals(this.query)) {
                if (sourceSongs == this.songs) {
                    ((ArtistDetailView) getView()).showSongs(new ArrayList());
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public void submitQuery(String query) {
        // Raw text goes into the debounced processor, and must not be sent after clearView,
        // because queryRelay is then null.
        this.queryRelay.onNext(query);
    }

    @Override // app.base.ViewRef
    public void clearView() {
        super.clearView();
        // Completing the processor ends the debounced subscription before the presenter stops
        // receiving bus events.
        this.queryRelay.onComplete();
        this.queryRelay = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        // ARTIST_CHANGED, ARTIST_DETAILS_SORT, ALBUM_DELETED and SONG_SORT reach the reload below.
        // ARTIST_DELETED clears the list only when the event data equals this artist. SONG_DELETED
        // and SONG_LIST_CHANGED reload, and all other types are ignored.
        if (appEvent.getType() != EventType.ARTIST_CHANGED && appEvent.getType() != EventType.ARTIST_DETAILS_SORT && appEvent.getType() != EventType.ALBUM_DELETED && appEvent.getType() != EventType.SONG_SORT) {
            if (appEvent.getType() == EventType.ARTIST_DELETED) {
                if (appEvent.getData().equals(this.artist) && getView() != null) {
                    ((ArtistDetailView) getView()).showSongs(new ArrayList());
                    return;
                }
                return;
            } else if (appEvent.getType() != EventType.SONG_DELETED && appEvent.getType() != EventType.SONG_LIST_CHANGED) {
                return;
            } else {
                setArtist(this.artist);
                return;
            }
        }
        setArtist(this.artist);
        // Only a change to the details sort also tells the view, after the reload has started.
        if (appEvent.getType() == EventType.ARTIST_DETAILS_SORT && getView() != null) {
            getView().onSortChanged();
        }
    }

    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    public void setArtist(final Artist artist) {
        // The artist is kept for event-driven reloads even when no view is attached, but songs
        // load only when a view exists.
        this.artist = artist;
        if (getView() != null) {
            Observable.<List<Song>>create(emitter -> loadArtistSongs(artist, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(songList -> onSongsLoaded(songList), throwable -> onSongsError(throwable));
        }
    }
}
