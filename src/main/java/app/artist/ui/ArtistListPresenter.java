/*
 * Loads artists, sorts them and filters them for a list screen, doing the work on io threads and
 * passing results to the view on the main thread. loadAllSongs reads every song through the DAO
 * helper, and MediaLibrary groups them into artists. The result goes through updateArtists, which
 * sorts a copy in place by the saved preferences and stores it in artists. If a search query is
 * active, that query is applied again before the view sees the list. Search text is debounced by
 * 300 ms, and filter results are dropped if the query or the list changed in the meantime. The
 * constructor registers with EventBus, so clearView must be called to unregister.
 */
package app.artist.ui;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.processors.PublishProcessor;

import database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.media.MediaLibrary;

import app.base.ViewRef;

import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.ArtistSort;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArtistListPresenter extends ViewRef<ArtistListView> {

    /**
     * Used for the preference reads in every sort and for initialising the database manager.
     */
    private Context context;

    /**
     * The last sorted list. onFilterResult and onFilterFailed compare against this reference to
     * drop stale results.
     */
    private List<Artist> artists;
    private GreenDAOHelper helper;
    private PublishProcessor<String> searchSubject;
    /**
     * The last debounced search text. Empty means the whole list is shown.
     */
    private String query = "";
    /**
     * Blocks overlapping loadAllSongs calls. It is set before the load subscribes and cleared by
     * either load callback.
     */
    private volatile boolean loading = false;

    public ArtistListPresenter(Context context) {
        this.context = context;
        // May be null here. loadAllSongs initialises the manager and fetches the helper again if
        // so.
        this.helper = DatabaseManager.getInstance().getDaoHelper();
        subscribeSearch();
        // This registration must be matched by clearView, or the presenter keeps receiving events.
        EventBus.getDefault().register(this);
    }

    private void subscribeSearch() {
        searchSubject = PublishProcessor.create();
        // Only the last value of a burst gets through. For example, "a", "ab" and "abc" sent
        // within 300 ms give one call with "abc", on the main thread, so query is only written
        // there.
        searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onQueryChanged,
                        ArtistListPresenter::logError
                );
    }

    private void onQueryChanged(String query) {
        this.query = query;
        filterArtists(query);
    }

    private void onArtistsLoaded(List<Artist> artists) {
        loading = false;
        updateArtists(artists);
    }

    /**
     * Clearing the flag lets a later event retry the load.
     */
    private void onLoadError(Throwable e) {
        loading = false;
        DebugLog.loge(e.getMessage());
        getView();
    }

    /**
     * Runs on the io thread that buildFilter is subscribed on. It sorts the given list in place
     * and emits it exactly once.
     */
    private void sortAndEmit(List<Artist> artists, ObservableEmitter<List<Artist>> e) {
        sortArtists(artists);
        e.onNext(artists);
        e.onComplete();
    }

    /**
     * The song order comes from the artist-details sort preferences. A null result is sent as an
     * empty list so the view always gets a list.
     */
    private void loadSongs(Artist artist, ObservableEmitter<List<Song>> e) {
        try {
            List<Song> list = helper.getSongListOfArtist(artist.getArtistName(),
                    AppPreferences.getSongSortArtistDetailsBy(context),
                    AppPreferences.isArtistDetailsSongSortAscending(context));
            e.onNext(list != null ? list : new ArrayList<>());
        } catch (Exception ex) {
            e.onError(ex);
        }
        e.onComplete();
    }

    private void onArtistSongs(Artist artist, List<Song> songs) {
        if (getView() != null) {
            getView().showArtistSongs(songs, artist);
        }
    }

    /**
     * On failure the view still gets an empty song list for this artist.
     */
    private void onArtistSongsError(Artist artist, Throwable e) {
        DebugLog.loge(e.getMessage());
        try {
            if (getView() != null) {
                getView().showArtistSongs(new ArrayList<>(), artist);
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * artists is the copy that sortAndEmit sorted. With no query the whole list is shown;
     * otherwise the active query is reapplied to the new list.
     */
    private void onFilteredArtists(List<Artist> artists) {
        this.artists = artists;
        if (getView() != null) {
            if (query.isEmpty()) {
                getView().showFilteredArtists(artists);
            } else {
                // Filtering runs again asynchronously over the new list, and the view is updated
                // in onFilterResult.
                filterArtists(query);
            }
        }
    }

    private void onFilterError(Throwable e) {
        DebugLog.loge(e.getMessage());
        getView();
    }

    /**
     * Matches case-insensitively against either the accent-stripped name or the raw name. For
     * example, the query "AB" becomes "ab" and matches "Abba". An empty or null query passes the
     * input list through unchanged. A null or empty input returns without emitting or completing,
     * so neither subscriber callback runs.
     */
    private static void filterByQuery(final List<Artist> input,
                                      final String queryLower,
                                      ObservableEmitter<List<Artist>> e) {
        if (input == null || input.isEmpty()) return;

        List<Artist> result = new ArrayList<>();

        if (queryLower == null || queryLower.isEmpty()) {
            result = input;
        } else {
            final String queryCompare = queryLower.toLowerCase();
            for (Artist i : input) {
                if (UtilsLib.removeAccents(i.getArtistName()).toLowerCase().contains(queryCompare)
                        || i.getArtistName().toLowerCase().contains(queryCompare)) {
                    result.add(i);
                }
            }
        }

        // Emission is skipped if the subscriber has already disposed, but completion is still
        // signalled.
        if (!e.isDisposed()) {
            e.onNext(result);
        }
        e.onComplete();
    }

    /**
     * The result is shown only if the query and the list are the ones the filter started with. If
     * the user typed "a" and the list was reloaded before the filter finished, this result is
     * discarded and onFilteredArtists filters again.
     */
    private void onFilterResult(String queryOriginal,
                                List<Artist> oldList,
                                List<Artist> filtered) {
        if (getView() != null && queryOriginal.equals(query) && oldList == artists) {
            getView().showFilteredArtists(filtered);
        }
    }

    private void onFilterFailed(String queryOriginal,
                                List<Artist> oldList,
                                Throwable e) {
        DebugLog.loge(e.getMessage());
        try {
            if (getView() != null && queryOriginal.equals(query) && oldList == artists) {
                getView().showFilteredArtists(new ArrayList<>());
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * With no artists loaded, the query is still kept in the field and is applied once the list
     * arrives. The copy is what the io thread iterates, while artistsOld keeps the original
     * reference for the staleness check.
     */
    private void filterArtists(final String queryOriginal) {
        if (artists == null || artists.isEmpty()) {
            return;
        }
        final List<Artist> albumsCopy = new ArrayList<>(artists);
        final List<Artist> artistsOld = artists;

        Observable.<List<Artist>>create((e) -> filterByQuery(albumsCopy, queryOriginal, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        filtered -> onFilterResult(queryOriginal, artistsOld, filtered),
                        e -> onFilterFailed(queryOriginal, artistsOld, e)
                );
    }

    /**
     * Does nothing without a view or while a load is running. getSongList runs on the calling
     * thread; only the grouping into artists runs on io.
     */
    public void loadAllSongs() {
        if (getView() == null || loading) return;

        if (helper == null) {
            DatabaseManager manager = DatabaseManager.getInstance();
            if (!manager.isInitialized()) {
                manager.init(context);
            }
            helper = manager.getDaoHelper();
        }
        List<Song> songs = helper.getSongList();

        // The flag is set only after getSongList returns, so an exception there leaves loading
        // false.
        loading = true;
        MediaLibrary.artistsObservable(songs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onArtistsLoaded,
                        this::onLoadError
                );
    }

    /**
     * There is no in-progress guard here, so each call starts its own query and its own callback.
     */
    public void loadArtistSongs(Artist artist) {
        if (getView() == null) {
            return;
        }

        Observable.<List<Song>>create((e) -> loadSongs(artist, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        songs -> onArtistSongs(artist, songs),
                        e -> onArtistSongsError(artist, e)
                );
    }

    /**
     * Synchronized on the presenter, and sorts the given list in place. Name order uses the
     * default-locale Collator. Any other ArtistSort value leaves the order unchanged.
     */
    public synchronized void sortArtists(final List<Artist> artists) {
        if (artists == null) {
            return;
        }
        final ArtistSort sortOrder = AppPreferences.getArtistSortBy(context);
        boolean isAsc = AppPreferences.isArtistSortAscending(context);

        if (sortOrder == ArtistSort.NAME) {
            if (isAsc) {
                Collections.sort(artists, (artist1, artist2) ->
                        compareNameAsc(artist1, artist2)
                );
            } else {
                Collections.sort(artists, (artist1, artist2) ->
                        compareNameDesc(artist1, artist2)
                );
            }
        } else if (sortOrder == ArtistSort.NO_OF_TRACKS) {
            if (isAsc) {
                Collections.sort(artists, (artist1, artist2) ->
                        compareTracksAsc(artist1, artist2)
                );
            } else {
                Collections.sort(artists, (artist1, artist2) ->
                        compareTracksDesc(artist1, artist2)
                );
            }
        } else if (sortOrder == ArtistSort.NO_OF_ALBUMS) {
            if (isAsc) {
                Collections.sort(artists, (artist1, artist2) ->
                        compareAlbumsAsc(artist1, artist2)
                );
            } else {
                Collections.sort(artists, (artist1, artist2) ->
                        compareAlbumsDesc(artist1, artist2)
                );
            }
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        // After this the presenter no longer gets AppEvents, so onMessageEvent stops calling into
        // the view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sorting a copy leaves the caller's list, possibly the one on screen, in its order until
     * onFilteredArtists stores the new one.
     */
    public void updateArtists(List<Artist> oldList) {
        final List<Artist> copy = oldList != null ? new ArrayList<>(oldList) : null;
        buildFilter(copy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onFilteredArtists,
                        this::onFilterError
                );
    }

    /**
     * Runs on the main thread and acts only while the view reports itself active. ARTIST_SORT
     * re-sorts the list already held, the other listed change events reload from the database, and
     * the banner-ads event only refreshes ads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (getView().isActive()) {
            if (event.getType() == EventType.ARTIST_LIST_CHANGED ||
                    event.getType() == EventType.ARTIST_CHANGED ||
                    event.getType() == EventType.ARTIST_SORT ||
                    event.getType() == EventType.SONG_LIST_CHANGED ||
                    event.getType() == EventType.COVER_ARTIST_CHANGED ||
                    event.getType() == EventType.SONG_DELETED) {
                if (event.getType() == EventType.ARTIST_SORT) {
                    updateArtists(artists);
                    // Called right after the async sort is subscribed, so it runs before the
                    // re-sorted list reaches the view.
                    getView().refreshSort();
                } else {
                    loadAllSongs();
                }
            } else if (event.getType() == EventType.MAIN_NATIVE_BANNER_ADS_LOADED) {
                getView().refreshAds();
            }
        }
    }

    private static void logError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    /**
     * Larger track counts come first, using comparisons rather than subtraction. With tracks 10
     * and 3, a2 < a1 gives -1, so the artist with 10 sorts ahead.
     */
    private static int compareTracksDesc(Artist a1, Artist a2) {
        return a2.getNoOfTracks() < a1.getNoOfTracks() ?
                -1 :
                (a2.getNoOfTracks() == a1.getNoOfTracks() ? 0 : 1);
    }

    private static int compareAlbumsAsc(Artist a1, Artist a2) {
        return a1.getNoOfAlbums() < a2.getNoOfAlbums() ?
                -1 :
                (a1.getNoOfAlbums() == a2.getNoOfAlbums() ? 0 : 1);
    }

    private static int compareAlbumsDesc(Artist a1, Artist a2) {
        return a2.getNoOfAlbums() < a1.getNoOfAlbums() ?
                -1 :
                (a2.getNoOfAlbums() == a1.getNoOfAlbums() ? 0 : 1);
    }

    /**
     * A Collator is fetched for each comparison, using the default locale.
     */
    private static int compareNameAsc(Artist a1, Artist a2) {
        return Collator.getInstance().compare(a1.getArtistName(), a2.getArtistName());
    }

    private static int compareNameDesc(Artist a1, Artist a2) {
        return Collator.getInstance().compare(a2.getArtistName(), a1.getArtistName());
    }

    private static int compareTracksAsc(Artist a1, Artist a2) {
        return a1.getNoOfTracks() < a2.getNoOfTracks() ?
                -1 :
                (a1.getNoOfTracks() == a2.getNoOfTracks() ? 0 : 1);
    }

    /**
     * The query takes effect about 300 ms after the last call, through onQueryChanged.
     */
    public void search(String query) {
        searchSubject.onNext(query);
    }

    /**
     * The observable is cold, so the sort runs again on each subscription, on whatever thread
     * subscribes.
     */
    public Observable<List<Artist>> buildFilter(final List<Artist> artists) {
        return Observable.create((e) -> sortAndEmit(artists, e));
    }

    /**
     * Returns the stored list itself, which may be null before the first load.
     */
    public List<Artist> getArtists() {
        return artists;
    }
}
