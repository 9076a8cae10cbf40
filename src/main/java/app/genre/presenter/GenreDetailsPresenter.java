/*
 * Loads the non-excluded songs of one genre from the DAO, ordered by the genre-details sort
 * preferences, and shows them in a SongListView, narrowed by a debounced title search. setGenre
 * stores the genre and, only when a view is attached, runs loadSongsOfGenre on the single
 * scheduler; onSongsLoaded stores the list in songs and either shows it or runs applySearch. A
 * search result is shown only if both its query and the songs list instance it started from are
 * still current, so results of an older query or an older load are dropped. Sort, delete and
 * song-list events rerun setGenre with the stored genre. clearView completes and clears the search
 * subject and unregisters from EventBus, after which setSearchQuery cannot be used.
 */
package app.genre.presenter;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Song;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;

import app.scheduler.Schedulers;
import app.scheduler2.MainScheduler;
import app.prefs.AppPreferences;

import app.base.ViewRef;

import events.AppEvent;
import events.EventType;

import org.greenrobot.eventbus.Subscribe;

public class GenreDetailsPresenter extends ViewRef<SongListView> {
    private PublishSubject<String> searchSubject;
    private String query = "";

    private Context context;
    private GreenDAOHelper dao;
    /**
     * The loaded list; its identity also marks which load a search result belongs to.
     */
    private List<Song> songs;
    /**
     * Kept so that events can reload the same genre with fresh preferences.
     */
    private Genre genre;

    public GenreDetailsPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getDaoHelper();
        setupSearch();
        EventBus.getDefault().register(this);
    }

    private void setupSearch() {
        searchSubject = PublishSubject.create();

        // Only the last query after 300 ms of quiet is handled, and then on the main scheduler.
        searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(q -> doOnNext(q), e -> logThrowable(e));
    }

    private void doOnNext(String q) {
        query = q;

        applySearch(q);
    }

    /**
     * The copy is what the filter reads off the main scheduler, while source keeps the live
     * reference for the identity check in the result callbacks.
     */
    private void applySearch(String query) {
        if (songs == null || songs.isEmpty()) {
            return;
        }

        // get snapshot of data
        List<Song> snapshot = new ArrayList<>(songs);
        // list the search was started for, to detect a reload meanwhile
        List<Song> source = songs;

        Observable.<List<Song>>create(emitter -> filterSongs(snapshot, query, emitter))
                .subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(songs -> onFilteredSongs(query, source, songs), t -> onFilterError(query, source, t));
    }

    /**
     * Songs flagged as excluded are dropped; a DAO failure goes to onError, and the onComplete
     * that follows it has no effect.
     */
    private void loadSongsOfGenre(Genre genre, ObservableEmitter<List<Song>> emitter) {
        // load songs
        try {
            List<Song> cards = dao.getSongListOfGenre(genre.getGenreName(),
                    AppPreferences.getSongSortGenreDetailsBy(context),
                    AppPreferences.isSongSortGenreDetailsAscending(context));

            // A null result becomes an empty list, so a genre without songs shows an empty screen.
            if (cards == null) {
                cards = new ArrayList<>();
            }

            List<Song> filteredList = new ArrayList<>();

            // E.g. 5 songs with 2 excluded leaves 3 to emit.
            for (int i = 0; i < cards.size(); i++) {
                Song song = cards.get(i);
                if (!song.getExclude()) {
                    filteredList.add(song);
                }
            }
            cards = filteredList;

            emitter.onNext(cards);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    /**
     * Raw list from the emitter; an empty list is shown directly because filterSongs emits nothing
     * for empty input.
     */
    private void onSongsLoaded(List songs) {
        this.songs = songs;

        if (query.isEmpty() || songs.isEmpty()) {
            SongListView view = getView();
            if (view != null) {
                view.showSongs(songs);
            }
        } else {
            applySearch(query);
        }
    }

    /**
     * Resets songs to empty, so a later search does not run against a list from an earlier load.
     */
    private void onSongsError(Throwable t) {
        DebugLog.loge(t.getMessage());

        try {
            this.songs = new ArrayList<>();

            SongListView view = getView();
            if (view != null) {
                view.showSongs(new ArrayList<>());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Static and reads only the list passed in; the copy still holds the same Song objects as
     * songs, so clearing isCheckBoxSelected here also clears it in the loaded list.
     */
    private static void filterSongs(List songs, String query, ObservableEmitter<List<Song>> emitter) {
        // Empty input emits nothing, leaving the view unchanged.
        if (songs == null || songs.isEmpty()) {
            return;
        }

        // An empty query returns the whole list with every selection cleared.
        if (query == null || query.isEmpty()) {
            // Clear selection when no filter
            for (Song song : (List<Song>) songs) {
                song.isCheckBoxSelected = false;
            }

            if (!emitter.isDisposed()) {
                emitter.onNext(songs);
            }
            return;
        }

        List<Song> filtered = new ArrayList<>();
        // Matched in lowercase against the title, both after UtilsLib.removeAccents and as is,
        // e.g. "Love" matches "Endless LOVE".
        String q = query.toLowerCase();

        for (Song song : (List<Song>) songs) {
            // Reset checkbox state of every song
            song.isCheckBoxSelected = false;

            if (UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(q)
                    || song.getTitle().toLowerCase().contains(q)) {
                filtered.add(song);
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onNext(filtered);
        }
    }

    private void onFilteredSongs(String query, List<Song> snapshot, List<Song> songs) {
        SongListView view = getView();
        if (view == null) {
            return;
        }
        // prevent out-of-order updates
        if (!query.equals(this.query)) {
            return;
        }
        // prevent outdated snapshot final UI update
        if (snapshot != this.songs) {
            return;
        }

        view.showSongs(songs);
    }

    /**
     * Under the same two guards, the view gets an empty list for a failed search that is still
     * current.
     */
    private void onFilterError(String query, List<Song> snapshot, Throwable t) {
        DebugLog.loge(t.getMessage());

        try {
            SongListView view = getView();
            if (view == null) {
                return;
            }
            // prevent outdated filter from overwriting UI
            if (!query.equals(this.query)) {
                return;
            }
            if (snapshot != this.songs) {
                return;
            }

            view.showSongs(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        // Completing the subject ends the debounced pipeline; the field is then null, so
        // setSearchQuery must not be called afterwards.
        searchSubject.onComplete();
        searchSubject = null;

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        // Both branches reload the stored genre, picking up the current sort preferences and the
        // current song table.
        if (appEvent.getType() == EventType.GENRE_DETAILS_SORT) {
            setGenre(genre);
        } else if (appEvent.getType() == EventType.SONG_DELETED ||
                appEvent.getType() == EventType.SONG_LIST_CHANGED) {
            setGenre(genre);
        }
    }

    /**
     * The genre is stored even with no view, so a later event can load it; every call that finds a
     * view starts a new load.
     */
    public void setGenre(Genre genre) {
        this.genre = genre;

        // avoid loading songs, when no view is available
        SongListView view = getView();
        if (view == null) {
            return;
        }
        Observable.<List<Song>>create(emitter -> loadSongsOfGenre(genre, emitter))
                .subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::onSongsLoaded, this::onSongsError);
    }

    private static void logThrowable(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    /**
     * The query reaches doOnNext only after the 300 ms debounce, on the main scheduler.
     */
    public void setSearchQuery(String query) {
        searchSubject.onNext(query);
    }
}
