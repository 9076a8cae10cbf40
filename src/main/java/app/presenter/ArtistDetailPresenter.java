/*
 * Loads an artist's songs, and optionally albums built from them, off the main thread and pushes
 * the results to an ArtistDetailView. It also keeps a title filter applied over the loaded songs.
 * setArtist reads the songs through the DAO with the user's artist-details sort preferences, and
 * onSongsLoaded stores them as the current list. Typed text passes through a processor debounced
 * by 300 ms, and a filter result is shown only while its query and source list are still current.
 * App events reload or clear the list. clearView must be called to end the processor and
 * unregister from EventBus.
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
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;

import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import app.media.MediaLibrary;

import app.base.ViewRef;
import app.prefs.AppPreferences;
import events.AppEvent;
import events.EventType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class ArtistDetailPresenter extends ViewRef<ArtistDetailView> {
    private Artist artist;
    private Context context;
    private GreenDAOHelper daoHelper;
    /**
     * Set by buildAlbums and cleared by the album callbacks; while it is true, loadAlbums starts
     * no new work.
     */
    private volatile boolean loading = false;
    /**
     * The last debounced query, where empty means no filter; filter callbacks compare their own
     * query text with it to drop stale results.
     */
    private String query = "";
    private PublishProcessor<String> queryRelay;
    /**
     * The current unfiltered list; filter callbacks compare against it by reference to detect that
     * a reload has replaced it.
     */
    private List<Song> songs;

    public ArtistDetailPresenter(Context context) {
        this.context = context;
        this.daoHelper = DatabaseManager.getInstance().getDaoHelper();
        subscribeQuery();
        EventBus.getDefault().register(this);
    }

    /**
     * A null DAO result becomes an empty list. onComplete is still called after onError, and the
     * RxJava emitter ignores it once the stream has ended.
     */
    private void loadSongsForAlbums(Artist artist, ObservableEmitter emitter) {
        try {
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

    private void buildAlbums(List<Song> songList) {
        this.loading = true;
        if (getView() != null) {
            // The albums are derived from the already-loaded songs on the io scheduler and
            // delivered on the main thread, where the loading flag is cleared.
            MediaLibrary.albumsObservable(songList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(albums -> onAlbumsLoaded(albums), throwable -> onAlbumsError(throwable));
        }
    }

    private void onAlbumsLoaded(List<Album> albums) {
        this.loading = false;
        if (getView() != null) {
            getView().showAlbums(albums);
        }
    }

    private void onAlbumsError(Throwable throwable) {
        // Clearing the flag lets a later loadAlbums try again; the view keeps whatever albums it
        // already shows.
        this.loading = false;
        DebugLog.loge(throwable.getMessage());
        getView();
    }

    private void onAlbumSourceError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            if (getView() != null) {
                // A failed song read for albums shows an empty album list.
                getView().showAlbums(new ArrayList());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void loadArtistSongs(Artist artist, ObservableEmitter emitter) {
        try {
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

    /**
     * While a query is active, the unfiltered list is never shown; the filter result replaces it.
     * An empty list is shown as it is, since the filter emits nothing for it.
     */
    private void onSongsLoaded(List<Song> songs) {
        this.songs = songs;
        if (this.query.isEmpty() || songs.isEmpty()) {
            if (getView() != null) {
                getView().showSongs(songs);
            }
        } else {
            applyFilter(this.query);
        }
    }

    private void onSongsError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            // Resetting to an empty list means later filters return early, and any filter still
            // running no longer matches by reference.
            this.songs = new ArrayList();
            if (getView() != null) {
                getView().showSongs(new ArrayList());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    // Clears the selection of every song and keeps those whose title contains the query,
    // with or without accents, ignoring case.
    private static void filterSongs(List list, String query, ObservableEmitter emitter) {
        List arrayList;
        // A null or empty list emits nothing, so onFilterResult is not called for it.
        if (list != null && !list.isEmpty()) {
            if (query != null && !query.isEmpty()) {
                arrayList = new ArrayList();
                String lowerCase = query.toLowerCase();
                for (Song song : (List<Song>) list) {
                    // The copy holds the same Song objects, so the selection is also cleared in
                    // the presenter's list and in the view's items.
                    song.isCheckBoxSelected = false;
                    // Only the title is accent-stripped, so the raw-title test lets a query that
                    // contains accents still match.
                    if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(lowerCase) || song.getTitle().toLowerCase().contains(lowerCase)) {
                        arrayList.add(song);
                    }
                }
            } else {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ((Song) iterator.next()).isCheckBoxSelected = false;
                }
                // With an empty query, the input list itself is emitted after its selections are
                // cleared.
                arrayList = list;
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(arrayList);
            }
        }
    }

    private void onFilterResult(String queryText, List<Song> sourceSongs, List<Song> filteredSongs) {
        // Drops results that have gone stale. For example, if "ab" is typed, then "abc", an "ab"
        // result that arrives after the query has become "abc" is discarded. A result whose source
        // list was replaced by a reload is dropped too.
        if (getView() == null || !queryText.equals(this.query)) {
            return;
        }
        if (sourceSongs == this.songs) {
            getView().showSongs(filteredSongs);
        }
    }

    private void onFilterError(String queryText, List<Song> sourceSongs, Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
        try {
            if (getView() != null && queryText.equals(this.query)) {
                if (sourceSongs == this.songs) {
                    getView().showSongs(new ArrayList());
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private void applyFilter(final String query) {
        // Keeps the original reference for the staleness check and filters a snapshot copy, so a
        // reload that replaces this.songs meanwhile does not change the list being filtered.
        final List<Song> list = this.songs;
        if (list == null || list.isEmpty()) {
            return;
        }
        List<Song> copy = new ArrayList<>(this.songs);
        Observable.<List<Song>>create(emitter -> filterSongs(copy, query, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> onFilterResult(query, list, filtered), throwable -> onFilterError(query, list, throwable));
    }

    private void subscribeQuery() {
        this.queryRelay = PublishProcessor.create();
        // debounce passes a value only after 300 ms with no newer one, so fast typing runs one
        // filter for the final text; it is delivered on the main thread, where query and songs are
        // read.
        this.queryRelay.debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> submitQuery(value), throwable -> logError(throwable));
    }

    private void submitQuery(String query) {
        // Stored before filtering, so the result callbacks compare against this query.
        this.query = query;
        applyFilter(query);
    }

    public void loadAlbums(final Artist artist) {
        // Does nothing when the preference hides artist albums, when no view is attached, or while
        // an album build is in progress.
        if (!AppPreferences.isShowAlbumOfArtist(this.context)) {
            return;
        }
        if (getView() != null && !this.loading) {
            Observable.<List<Song>>create(emitter -> loadSongsForAlbums(artist, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(songList -> buildAlbums(songList), throwable -> onAlbumSourceError(throwable));
        }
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

    @Override // app.base.ViewRef
    public void clearView() {
        super.clearView();
        // Completing the processor ends the debounced subscription; setQuery must not be called
        // afterwards, because queryRelay is then null.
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

    public void setQuery(String query) {
        // Raw text goes into the debounced processor; the query field changes only when input
        // pauses.
        this.queryRelay.onNext(query);
    }
}
