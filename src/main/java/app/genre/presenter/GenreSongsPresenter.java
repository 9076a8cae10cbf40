/*
 * Reads the songs of one genre, minus those flagged as excluded, sorted by the genre-details
 * preferences, and shows them in a SongListView, narrowed by a debounced title search. setGenre
 * records the genre and starts loadSongsOfGenre on the single scheduler only if a view is
 * attached; onSongsLoaded keeps the result in songs and shows it directly or runs applySearch.
 * Filtering reads a copy of songs, and its result reaches the view only when its query and the
 * songs list instance it began from both still match the presenter's fields. EventBus events for
 * sorting and song changes reload the stored genre. clearView ends the search subject, sets it to
 * null and unregisters, so no queries can be sent afterwards.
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

public class GenreSongsPresenter extends ViewRef<SongListView> {
    private PublishSubject<String> searchSubject;
    private String query = "";

    private Context context;
    private GreenDAOHelper dao;
    /**
     * Result of the latest load; besides holding the data, its identity ties each search result to
     * the load it was started for.
     */
    private List<Song> songs;
    /**
     * Remembered so that events can reload the same genre.
     */
    private Genre genre;

    public GenreSongsPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getDaoHelper();
        setupSearch();
        EventBus.getDefault().register(this);
    }

    private void setupSearch() {
        searchSubject = PublishSubject.create();

        // Debounced by 300 ms; handling of the surviving query happens on the main scheduler.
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
     * Filters a copy off the main scheduler; source keeps the live reference so the callbacks can
     * tell whether a reload replaced it.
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
     * The onComplete after an onError has no effect, since the emitter is already terminated.
     */
    private void loadSongsOfGenre(Genre genre, ObservableEmitter<List<Song>> emitter) {
        try {
            // load songs
            List<Song> cards = dao.getSongListOfGenre(genre.getGenreName(),
                    AppPreferences.getSongSortGenreDetailsBy(context),
                    AppPreferences.isSongSortGenreDetailsAscending(context));

            // A null DAO result becomes an empty list, so an empty genre shows an empty screen.
            if (cards == null) {
                cards = new ArrayList<>();
            }

            List<Song> filteredList = new ArrayList<>();

            // E.g. 4 songs with 1 excluded leaves 3 to emit.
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

    private void onSongsLoaded(List songs) {
        this.songs = songs;

        // An empty list is shown as it is, since the search emits nothing for it.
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
     * Resets songs to empty, so a later search does not filter data from an earlier load.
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
     * Static and reads only the list passed in; selection flags on the songs are left as they are.
     */
    private static void filterSongs(List songs, String query, ObservableEmitter<List<Song>> emitter) {
        if (songs == null || songs.isEmpty()) {
            return;
        }

        // An empty or null query returns the list it was given unchanged.
        if (query == null || query.isEmpty()) {
            if (!emitter.isDisposed()) {
                emitter.onNext(songs);
            }
            return;
        }

        List<Song> filtered = new ArrayList<>();
        // Matched in lowercase against the title, both after UtilsLib.removeAccents and as is,
        // e.g. "blue" matches "Blue Monday".
        String q = query.toLowerCase();

        for (Song song : (List<Song>) songs) {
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
        // Both branches reload the stored genre, so the current sort preferences and song table
        // are used.
        if (appEvent.getType() == EventType.GENRE_DETAILS_SORT) {
            setGenre(genre);
        } else if (appEvent.getType() == EventType.SONG_DELETED ||
                appEvent.getType() == EventType.SONG_LIST_CHANGED) {
            setGenre(genre);
        }
    }

    /**
     * The genre is stored even without a view, so a later event can load it; every call that finds
     * a view starts a new load.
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
