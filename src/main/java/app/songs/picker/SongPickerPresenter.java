/*
 * Backs a song picker that adds library songs to a playlist, to the audiobook list or to the play
 * queue, depending on the keys in the bundle given to initFromBundle. Loading runs on an io thread
 * and fills currentSongs with the library songs not already in the target, sorted by saved
 * preferences. Typed queries pass through a 300 ms debounce and then filter currentSongs, and
 * results for stale queries are dropped by comparing them against searchText. addSongs writes the
 * selection to the target, and an EventBus sort event reloads the list. The constructor registers
 * with EventBus and starts the search stream, and clearView undoes both.
 */
package app.songs.picker;

import android.content.Context;
import android.os.Bundle;

import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.ViewRef;

import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SongPickerPresenter extends ViewRef<SongPickerView> {

    private Context context;
    private GreenDAOHelper dbHelper;
    /**
     * Only meaningful after initFromBundle has seen PLAYLIST_ID. saveSongsToPlaylist uses it for
     * every join and to find the next free position.
     */
    private long playlistId;
    /**
     * When true, loading and saving target audiobooks, and this takes precedence over the other
     * modes.
     */
    private boolean isAudioBooks = false;
    /**
     * In queue mode, songs are excluded against the player's original queue and added straight to
     * the queue, unless isAudioBooks is also set.
     */
    private boolean isPlayingQueue = false;
    /**
     * Loaded from PLAYLIST_ID; loadAvailableSongs reads it whenever queue mode is off.
     */
    Playlist playlist;
    private PublishProcessor<String> searchSubject;
    /**
     * The last debounced query, where empty means no filter. It is stored so that reloads reapply
     * it and late search results for older queries can be discarded.
     */
    private String searchText = "";
    /**
     * The unfiltered result of the last load, which every search filters. It is written on the
     * main thread and read by filterSongs on an io thread.
     */
    private List<Song> currentSongs;

    /**
     * setupSearch runs first so searchSubject exists before any query arrives. EventBus
     * registration lets sort changes trigger a reload.
     */
    public SongPickerPresenter(Context context) {
        this.context = context;
        setupSearch();
        dbHelper = DatabaseManager.getInstance().getDaoHelper();
        EventBus.getDefault().register(this);
    }

    private void showAddToAudioBooksMessage() {
        if (getView() != null) {
            String message = "" + context.getString(R.string.mp_add_to_audiobooks);
            getView().showMessage(message);
        }

    }

    /**
     * A query passes only after 300 ms with no newer one, so typing a, ab and abc quickly yields a
     * single search for abc. The subscription ends when clearView completes the processor.
     */
    private void setupSearch() {
        // Query input is debounced before the song list is filtered
        searchSubject = PublishProcessor.create();
        searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSearchTextChanged,
                        SongPickerPresenter::logSearchSetupError
                );
    }

    private void onSearchTextChanged(String text) {
        searchText = text;
        search(text);
    }

    /**
     * Runs on the io thread. In queue mode the songs to exclude come from
     * MusicPlayerManager.getOriginalQueue(); otherwise the playlist's songs are reset and reread,
     * so playlist must already have been loaded from PLAYLIST_ID. The library is fetched with the
     * sort field and direction saved for this screen, and that order survives the filter because
     * songs are only dropped, never reordered.
     */
    private void loadAvailableSongs(ObservableEmitter<List<Song>> emitter) {
        List<Song> list = new ArrayList<>();
        List<Song> playlistSongs = new ArrayList<>();
        if (isPlayingQueue) {
            playlistSongs = MusicPlayerManager.getOriginalQueue();
        } else {
            playlist.resetSongList();
            playlistSongs = playlist.getSongList();
        }
        List<Song> songList = dbHelper.getSongList(AppPreferences.getAddSongPlaylistSortBy(context), AppPreferences.isAddSongPlaylistSortAscending(context));

        if (playlistSongs != null && !playlistSongs.isEmpty()) {
            if (songList != null && !songList.isEmpty()) {
                for (Song s: songList) {
                    if (!playlistSongs.contains(s)) {
                        list.add(s);
                    }
                }
            }
        } else {
            // With no songs to exclude, the whole sorted library is offered.
            list.addAll(songList);
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * If a query is active, the new list is filtered again instead of shown whole, so a reload
     * after a sort change keeps the user's search.
     */
    private void onSongsLoaded(List<Song> songList) {
        currentSongs = songList;

        if (searchText.isEmpty()) {
            if (getView() != null) {
                getView().showSongs(currentSongs);
            }
        } else {
            search(searchText);
        }
    }

    /**
     * A song counts as an audiobook when some AudioBook's track id equals the song's cursor id,
     * found by scanning all audiobooks for each song. The library is sorted by the audiobook
     * screen's own sort preferences. With no audiobooks, every song is offered.
     */
    private void loadSongsNotInAudioBooks(ObservableEmitter<List<Song>> emitter) {
        List<AudioBook> audioBooks = dbHelper.getAudioBooks();
        List<Song> list = new ArrayList<>();
        List<Song> songList = dbHelper.getSongList(AppPreferences.getAddSongBookSortBy(context), AppPreferences.isAddSongBookSortAscending(context));

        if (audioBooks != null && !audioBooks.isEmpty()) {
            if (songList != null && !songList.isEmpty()) {
                for (Song s: songList) {
                    boolean found = false;
                    for (AudioBook a: audioBooks) {
                        if (a.getTrackId() == s.getCursorId()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        list.add(s);
                    }
                }
            }
        } else {
            list.addAll(songList);
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    private void onAudioBookSongsLoaded(List<Song> songList) {
        currentSongs = songList;

        if (searchText.isEmpty()) {
            if (getView() != null) {
                getView().showSongs(currentSongs);
            }
        } else {
            search(searchText);
        }
    }

    /**
     * New orders continue from the current maximum. With a maximum of 4 and three selected songs
     * where the second is already an audiobook, the new entries get orders 5 and 6, because num
     * only advances for songs that are actually added. Existing audiobooks are looked up by cursor
     * id.
     */
    private void saveAudioBooks2(List<Song> songList, ObservableEmitter<Boolean> emitter) {
        List<AudioBook> audioBooks = new ArrayList<>();
        int num = DatabaseManager.getInstance().getDaoHelper().getMaxPosOfAudioBook() + 1;

        for (Song song: songList) {
            if (dbHelper.getAnAudioBook(song.cursorId) == null) {
                AudioBook p = new AudioBook(song.getCursorId(), 0L, 1);
                p.setOrder(num);
                audioBooks.add(p);
                num++;
            }
        }

        DatabaseManager.getInstance().getDaoHelper().saveAudioBooks(audioBooks);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onAudioBooksSaved(Boolean aBoolean) {
        if (getView() != null) {
            getView().onSongsAdded();
        }
    }

    /**
     * Positions continue after the playlist's current maximum, in selection order: with a maximum
     * of 9, three songs get positions 10, 11 and 12. All joins go in one saveJoins call.
     */
    private void saveSongsToPlaylist(List<Song> songList, ObservableEmitter<Boolean> emitter) {
        List<JoinSongWithPlayList> playLists = new ArrayList<>();
        int num = DatabaseManager.getInstance().getDaoHelper().getMaxPosOfPlaylist(playlistId) + 1;
        for (Song song: songList) {
            JoinSongWithPlayList p = new JoinSongWithPlayList();
            p.setPlaylistId(playlistId);
            p.setSongId(song.getId());
            p.setPos(num);
            playLists.add(p);
            num++;
        }

        DatabaseManager.getInstance().getDaoHelper().saveJoins(playLists);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onPlaylistSaved(Boolean aBoolean) {
        if (getView() != null) {
            getView().onSongsAdded();
        }
    }

    /**
     * Errors are logged. The list is cleared only if the failing query is still the current one,
     * so an old query's failure cannot blank newer results. The view call is wrapped so that a
     * failure there is logged too.
     */
    private void onSearchError(String text, Throwable e) {

        DebugLog.loge(e.getMessage());
        try {
            if (getView() != null && text.equals(searchText)) {
                getView().showSongs(new ArrayList<>());
            }
        } catch (Exception e2) {
            DebugLog.loge(e2);
        }
    }

    /**
     * A null currentSongs, meaning nothing has loaded yet, emits nothing, while an empty one emits
     * an empty list. Matching is a case-insensitive substring test on the title, so the query LOVE
     * keeps a title Lovesong. An empty query matches every song because contains of an empty
     * string is true. Emission is skipped once the subscriber has been disposed.
     */
    private void filterSongs(String quey, ObservableEmitter<List<Song>> emitter) {
        if (currentSongs == null || currentSongs.isEmpty()) {
            if (currentSongs != null && !emitter.isDisposed()) {
                emitter.onNext(new ArrayList<>());
            }
            return;
        }
        List<Song> list = new ArrayList<>();
        for (Song s: currentSongs) {
            // Match the title with and without accents
            if (UtilsLib.removeAccents(s.getTitle()).toLowerCase().contains(quey.toLowerCase())  ||
                    s.getTitle().toLowerCase().contains(quey.toLowerCase()) ||
                    false) {
                list.add(s);
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onNext(list);
        }
    }

    /**
     * Results for a query that is no longer searchText are dropped. For example, if the results
     * for ab arrive after the user has typed abc, they are ignored.
     */
    private void onSearchResult(String text, List<Song> list) {
        if (getView() != null && text.equals(searchText)) {
            getView().showSongs(list);
        }
    }

    /**
     * Each call starts its own filter on an io thread, so several may overlap; onSearchResult
     * discards the outdated ones.
     */
    private void search(String text) {
        Observable.create((ObservableEmitter<List<Song>> emitter) -> {
            filterSongs(text, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        songList -> onSearchResult(text, songList),
                        e -> onSearchError(text, e)
                );
    }

    private void showAddToPlaylistMessage(Playlist playlist) {
        if (playlist != null && getView() != null) {
            String playlistMessage = context.getString(R.string.mp_mi_add_to_playlist);

            String playlistName = playlist.getShowedPlaylistName();
            String message;
            message = playlistMessage + " \"" + playlistName + "\"";
            getView().showMessage(message);
        }
    }

    private void showAddToQueueMessage() {
        if (getView() != null) {
            String message = "" + context.getString(R.string.mp_add_song_to_queue);
            getView().showMessage(message);
        }

    }

    /**
     * Nothing loads while no view is attached. Exactly one of the two pipelines runs, chosen by
     * isAudioBooks.
     */
    public void loadSongs() {
        if (getView() != null) {
            if (!isAudioBooks) {
                Observable.create((ObservableEmitter<List<Song>> emitter) -> {
                    loadAvailableSongs(emitter);
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                songList -> onSongsLoaded(songList),
                                SongPickerPresenter::logLoadSongsError
                        );
            }

            if (isAudioBooks) {
                Observable.create((ObservableEmitter<List<Song>> emitter) -> {
                    loadSongsNotInAudioBooks(emitter);
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                songList -> onAudioBookSongsLoaded(songList),
                                SongPickerPresenter::logLoadAudioBooksError
                        );
            }
        }
    }

    /**
     * Keys are checked in order, so a bundle with both PLAYLIST_ID and AUDIOBOOKS_ID ends in
     * audiobook mode, and PLAYING_QUEUE can be combined with either. Each matched key shows its
     * own header message. Songs are loaded once at the end in every case.
     */
    public void initFromBundle(Bundle args) {

        if (args != null && args.containsKey("PLAYLIST_ID")) {
            isAudioBooks = false;
            playlistId = args.getLong("PLAYLIST_ID");
            playlist = dbHelper.getPlaylist(playlistId);
            showAddToPlaylistMessage(playlist);
        }

        if (args != null && args.containsKey("AUDIOBOOKS_ID")) {
            isAudioBooks = true;
            showAddToAudioBooksMessage();
        }

        if (args != null && args.containsKey("PLAYING_QUEUE")) {
            isPlayingQueue = true;
            showAddToQueueMessage();
        }

        loadSongs();
    }

    /**
     * Must not be called after clearView, which sets searchSubject to null.
     */
    public void onQueryChanged(String text) {
        searchSubject.onNext(text);
    }

    /**
     * An empty selection only shows a toast. The audiobook and playlist saves run on io and notify
     * the view on the main thread, while the queue branch runs on the calling thread and calls the
     * view directly.
     */
    public void addSongs(List<Song> songList) {
        if (songList.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_at_least_one_song, "pasp1");

            return;
        }
        if (isAudioBooks) {
            Observable.create((ObservableEmitter<Boolean> emitter) -> {
                saveAudioBooks2(songList, emitter);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            b -> onAudioBooksSaved(b),
                            SongPickerPresenter::logAddAudioBooksError
                    );
        } else if (isPlayingQueue) {
            MusicPlayerManager.addToQueue(songList);
            getView().onSongsAdded();

        } else {
            Observable.create((ObservableEmitter<Boolean> emitter) -> {
                saveSongsToPlaylist(songList, emitter);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            b -> onPlaylistSaved(b),
                            SongPickerPresenter::logAddSongsError
                    );
        }
    }

    /**
     * Completes the search stream, which ends its debounced subscription, and unregisters from
     * EventBus so no reload follows detachment.
     */
    @Override
    public void clearView() {
        super.clearView();
        searchSubject.onComplete();
        searchSubject = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The sort event reloads whichever mode is active, and the load
     * callbacks reapply any active query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.ADD_SONG_TO_PLAYLIST_SORT) {
            loadSongs();
        }
    }

    /**
     * Every error handler only logs the message; the view is not told of the failure.
     */
    private static void logSearchSetupError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    private static void logLoadSongsError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    private static void logLoadAudioBooksError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    private static void logAddAudioBooksError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    private static void logAddSongsError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }
}
