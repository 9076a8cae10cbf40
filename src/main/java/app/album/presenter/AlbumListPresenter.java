/*
 * Builds albums from the database song list, sorts them by the saved album sort preference and
 * shows them in an AlbumListView, narrowed by a debounced search query. loadSongs reads songs from
 * the DAO and hands them to MediaLibrary.albumsObservable; onSongsLoaded passes the albums to
 * reloadAlbums, which sorts them on an io thread; onAlbumsReady then stores them in albums and
 * shows them or filters them. The albums list and the query field are shared by the load path and
 * the search pipeline, and a filter result is dropped once its query is no longer current. The
 * constructor registers with EventBus and clearView unregisters, so each presenter should end with
 * clearView to stop receiving events.
 */
package app.album.presenter;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.subjects.PublishSubject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import app.scheduler2.MainScheduler;
import app.prefs.AppPreferences;
import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.AlbumSort;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import app.media.MediaLibrary;

import app.base.ViewRef;

import events.AppEvent;
import events.EventType;

public class AlbumListPresenter extends ViewRef<AlbumListView> {
    /**
     * Carries raw query strings from setSearchQuery into the debounced pipeline built in
     * setupSearch.
     */
    private PublishSubject<String> searchSubject;
    /**
     * The last query that passed the debounce; empty means the full album list is shown, and
     * filter results are checked against it.
     */
    private String query = "";
    /**
     * The last sorted list from onAlbumsReady, null until the first load finishes; filtering and
     * the ALBUM_SORT re-sort read from it.
     */
    private List<Album> albums;
    private final Context context;
    private GreenDAOHelper dao;

    /**
     * Set just before a load starts and cleared by both load callbacks; while it is true,
     * loadSongs returns without starting another load.
     */
    private volatile boolean loading = false;

    public AlbumListPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getDaoHelper();
        setupSearch();
        EventBus.getDefault().register(this);
    }

    private void setupSearch() {
        searchSubject = PublishSubject.create();

        // Only the last query after 300 ms without new input gets through, e.g. typing "r", "ro",
        // "roc" quickly yields a single "roc".
        searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(q -> doOnNext(q), e -> logThrowable(e));
    }

    private void doOnNext(String q) {
        query = q;
        applyFilter(q);
    }

    /**
     * Sorts the given list in place using the current preferences; any sort value other than NAME
     * or NO_OF_TRACKS leaves the order unchanged, and a null list is ignored.
     */
    public synchronized void sortAlbums(List<Album> albums) {
        if (albums == null) {
            return;
        }

        AlbumSort sortBy = AppPreferences.getAlbumSortBy(context);
        boolean isAscending = AppPreferences.isAlbumSortAscending(context);

        if (sortBy == AlbumSort.NAME) {
            if (isAscending) {
                // Collator compares by the default locale's rules rather than raw character codes,
                // so the name order follows the language.
                Collections.sort(albums, (a, b) -> compareNamesAscending(a, b));
            } else {
                Collections.sort(albums, (a, b) -> compareNamesDescending(a, b));
            }
        } else if (sortBy == AlbumSort.NO_OF_TRACKS) {
            if (isAscending) {
                Collections.sort(albums, (a, b) -> compareTracksAscending(a, b));
            } else {
                Collections.sort(albums, (a, b) -> compareTracksDescending(a, b));
            }
        }
    }

    private void onSongsLoaded(List albums) {
        loading = false;
        reloadAlbums(albums);
    }

    private void onSongsError(Throwable t) {
        loading = false;
        DebugLog.loge(t.getMessage());
        AlbumListView view = getView();
    }

    /**
     * The sort itself runs in the emitter of observeAlbums on an io thread; the sorted list then
     * reaches onAlbumsReady on the main scheduler.
     */
    public void reloadAlbums(List<Album> songs) {
        observeAlbums(songs)
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::onAlbumsReady, this::onAlbumsError);
    }

    private void emitSortedAlbums(List<Album> albums, ObservableEmitter<List<Album>> emitter) {
        // Sorting reorders the passed list itself; onMessageEvent passes a copy, so the list held
        // in albums is not reordered on the io thread.
        AlbumListPresenter.this.sortAlbums(albums);
        emitter.onNext(albums);
        emitter.onComplete();
    }

    /**
     * The list is stored even with no view attached; with an active query the new list is filtered
     * again instead of being shown in full.
     */
    private void onAlbumsReady(List albums) {
        this.albums = albums;
        if (getView() != null) {
            if (query.isEmpty()) {
                getView().showAlbums(albums);
            } else {
                applyFilter(query);
            }
        }
    }

    private void onAlbumsError(Throwable e) {
        DebugLog.loge(e.getMessage());
        AlbumListView view = getView();
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        if (appEvent.getType() == EventType.ALBUM_LIST_CHANGED || appEvent.getType() == EventType.ALBUM_CHANGED ||
                appEvent.getType() == EventType.ALBUM_SORT || appEvent.getType() == EventType.SONG_LIST_CHANGED ||
                appEvent.getType() == EventType.SONG_DELETED) {
            // ALBUM_SORT only re-sorts the albums already held, without reading the database; the
            // other four event types rebuild albums from a fresh song list.
            if (appEvent.getType() == EventType.ALBUM_SORT) {
                reloadAlbums(albums == null ? null : new ArrayList<>(albums));
                getView().notifyDataChanged();
            } else {
                loadSongs();
            }
        } else if (appEvent.getType() == EventType.GRID_VIEWS) {
            // The grid preference is read at event time, so the view follows the latest saved
            // value.
            boolean isGridView = AppPreferences.isGridAlbum(context);
            getView().setGridView(isGridView);
        }
    }

    /**
     * Does nothing without a view or while a load is running; a missing DAO is fetched here,
     * initializing DatabaseManager first if needed.
     */
    public void loadSongs() {
        AlbumListView view = getView();
        if (view == null){
            return;
        }

        if (loading){
            return; // avoid double loading
        }

        if (dao == null) {
            DatabaseManager databaseManagerInstance = DatabaseManager.getInstance();
            if (!databaseManagerInstance.isInitialized()) {
                databaseManagerInstance.init(context);
            }

            dao = databaseManagerInstance.getDaoHelper();
        }

        // avoid duplicate loads
        List<Song> songs = dao.getSongList();
        // Set only after the song list was read; if getSongList throws, loading stays false and a
        // later call can retry.
        loading = true;
        MediaLibrary.albumsObservable(songs)
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::onSongsLoaded, this::onSongsError);
    }

    private static void logThrowable(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    /**
     * Explicit three-way comparison of track counts, e.g. 3 vs 7 gives -1, so 3 sorts first.
     */
    private static int compareTracksAscending(Album a, Album b) {
        if(a.getNoOfTracks() < b.getNoOfTracks()) return -1;
        else if(a.getNoOfTracks() == b.getNoOfTracks()) return 0;
        else return 1;
    }

    /**
     * Operands are swapped, e.g. 3 vs 7 gives 1, so the album with 7 tracks comes first.
     */
    private static int compareTracksDescending(Album a, Album b) {
        if(b.getNoOfTracks() < a.getNoOfTracks()) return -1;
        else if(b.getNoOfTracks() == a.getNoOfTracks()) return 0;
        else return 1;
    }

    private static int compareNamesAscending(Album a, Album b) {
        return Collator.getInstance().compare(a.getAlbumName(), b.getAlbumName() );
    }

    private static int compareNamesDescending(Album a, Album b) {
        return Collator.getInstance().compare(b.getAlbumName(), a.getAlbumName());
    }

    /**
     * The query takes effect only after the 300 ms debounce, and then on the main scheduler.
     */
    public void setSearchQuery(String query) {
        searchSubject.onNext(query);
    }

    /**
     * With no albums loaded this does nothing, and the view keeps whatever it currently shows.
     */
    private void applyFilter(String query) {
        if (albums == null || albums.isEmpty()) {
            return;
        }

        Observable.<List<Album>>create(emitter -> emitFilteredAlbums(query, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(songs -> onFilteredAlbums(query, songs), t -> onFilterError(query, t));
    }

    private void emitFilteredAlbums(String query, ObservableEmitter<List<Album>> emitter) {

        if (albums == null || albums.isEmpty()) {
            return;
        }

        List<Album> filtered = new ArrayList<>();
        // A name matches if the lowercased query occurs in the lowercased name, either after
        // UtilsLib.removeAccents or as is, e.g. "Rock" matches "Classic ROCK".
        for (Album song : albums) {
            if (UtilsLib.removeAccents(song.getAlbumName()).toLowerCase().contains(query.toLowerCase())
                    || song.getAlbumName().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(song);
            }
        }

        // Skips delivery when the subscription has been disposed; when albums is empty, nothing is
        // emitted at all.
        if (!emitter.isDisposed()) {
            emitter.onNext(filtered);
        }
    }

    /**
     * Results come back from the io thread, so a result for a query the user has typed past is
     * discarded.
     */
    private void onFilteredAlbums(String query, List albums) {
        AlbumListView view = getView();
        if (view == null) {
            return;
        }
        // prevent out-of-order updates
        if (!query.equals(this.query)) {
            return;
        }
        view.showAlbums(albums);
    }

    /**
     * When the failing query is still current, the view gets an empty list; errors raised while
     * doing so are only logged.
     */
    private void onFilterError(String query, Throwable t) {
        DebugLog.loge(t.getMessage());
        try {
            AlbumListView view = getView();
            if (view == null) {
                return;
            }
            // prevent outdated filter from overwriting UI
            if (!query.equals(this.query)) {
                return;
            }
            view.showAlbums(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Each subscription sorts the given list again, since the work runs inside the emitter.
     */
    public Observable<List<Album>> observeAlbums(List<Album> songs) {
        return Observable.create(emitter -> emitSortedAlbums(songs, emitter));
    }

}
