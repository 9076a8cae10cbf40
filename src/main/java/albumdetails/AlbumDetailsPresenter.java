/*
 * Registers on the EventBus whenever a view is attached and unregisters in clearView, so the
 * events arrive only while a view is held. loadAlbumSongs reads the album on an io thread, and
 * onSongsLoaded keeps the full list. Typed queries go through searchSubject, and onQuery stores
 * the query and filters a copy of that list off the main thread. Both paths end in deliver, which
 * subclasses can override.
 */
package albumdetails;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base.ViewRef;
import app.prefs.AppPreferences;
import app.scheduler2.MainScheduler;
import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Presenter for the songs of one album: loads them in the saved album-details sort, filters them
 * by title with a debounced search, and reloads on sort, delete and library changes.
 */
public class AlbumDetailsPresenter extends ViewRef<AlbumDetailsView> {
    private final Context context;
    private GreenDAOHelper dao;
    /**
     * Receives every keystroke's query; the 300 ms debounce passes on only the last query of a
     * burst.
     */
    private PublishSubject<String> searchSubject;
    /**
     * The last debounced query; while it is empty, loads are delivered unfiltered.
     */
    private String query = "";
    /**
     * Full unfiltered list of the latest load; null until the first load ends, so a search made
     * earlier does nothing.
     */
    private List<Song> songs;
    /**
     * Kept so that an event can reload the same album later.
     */
    private Album album;

    public AlbumDetailsPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getDaoHelper();
        searchSubject = PublishSubject.create();
        // Results are observed on the main thread, so query is written on the same thread that
        // onSongsLoaded and applySearch read it from.
        searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::onQuery, e -> DebugLog.loge(e.getMessage()));
    }

    public void attach(AlbumDetailsView view) {
        attachView(view);
    }

    @Override
    public void attachView(AlbumDetailsView view) {
        super.attachView(view);
        // Guarded because attachView can run more than once, and EventBus refuses to register the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detach() {
        detachView();
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }

    public void loadAlbumSongs(Album album) {
        this.album = album;
        if (getView() == null || album == null) {
            return;
        }
        Observable.<List<Song>>create(emitter -> loadSongsInAlbum(album, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::onSongsLoaded, this::onSongsError);
    }

    public void search(String query) {
        searchSubject.onNext(query);
    }

    private void loadSongsInAlbum(Album album, ObservableEmitter<List<Song>> emitter) {
        try {
            List<Song> list = dao.getSongListInAlbum(album.getAlbumName(),
                    AppPreferences.getSongSortInAlbumBy(context),
                    AppPreferences.isSongSortInAlbumAscending(context));
            // RxJava 2 rejects null items, so a null list from the dao becomes an empty one.
            emitter.onNext(list == null ? new ArrayList<>() : list);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onSongsLoaded(List<Song> songs) {
        this.songs = songs;
        // With a search active, a reload is run through the filter, so the view keeps showing only
        // the matching songs.
        if (query.isEmpty()) {
            deliver(songs);
        } else {
            applySearch(query);
        }
    }

    private void onSongsError(Throwable t) {
        DebugLog.loge(t.getMessage());
        // An empty list rather than null, so a later search filters nothing instead of returning
        // early.
        songs = new ArrayList<>();
        deliver(new ArrayList<>());
    }

    private void onQuery(String q) {
        query = q;
        applySearch(q);
    }

    private void applySearch(String q) {
        if (songs == null) {
            return;
        }
        List<Song> source = songs;
        // The copy lets the io thread filter a fixed list; source keeps the original list's
        // identity, so a list reloaded meanwhile can be detected.
        List<Song> snapshot = new ArrayList<>(songs);
        Observable.<List<Song>>create(emitter -> {
            emitter.onNext(filter(snapshot, q));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(result -> {
                    // results of an older query or of a list reloaded meanwhile are dropped
                    if (q.equals(query) && source == songs) {
                        deliver(result);
                    }
                }, e -> DebugLog.loge(e.getMessage()));
    }

    /**
     * Title match, with or without accents; every song's check mark is cleared.
     */
    private static List<Song> filter(List<Song> songs, String q) {
        List<Song> filtered = new ArrayList<>();
        // Example: "Love" becomes "love", and the title "Endless Love" lowercased contains it.
        String lower = q == null ? "" : q.toLowerCase();
        for (Song song : songs) {
            // Only the list was copied, so this clears the flag on the same Song objects the full
            // list holds, matched or not.
            song.isCheckBoxSelected = false;
            if (lower.isEmpty()
                    || UtilsLib.removeAccents(song.getTitle()).toLowerCase().contains(lower)
                    || song.getTitle().toLowerCase().contains(lower)) {
                filtered.add(song);
            }
        }
        return filtered;
    }

    /**
     * Hands the list to the view; a selector presenter shows it its own way.
     */
    protected void deliver(List<Song> songs) {
        AlbumDetailsView view = getView();
        if (view != null) {
            view.showSongs(songs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.ALBUM_DETAIL_SORT
                || event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.SONG_LIST_CHANGED) {
            // Reapplies the current query through onSongsLoaded after the reload.
            loadAlbumSongs(album);
        }
    }
}
