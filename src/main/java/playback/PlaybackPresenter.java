/*
 * Loads audio-book songs and audio books from the database for a PlaybackView and reloads them
 * when app events report that the data changed. Each presenter registers itself on the default
 * EventBus when constructed and unregisters in clearView, and events arrive on the main thread.
 * Reordered songs are saved on a single background thread shared by all presenters, and a newer
 * save request cancels an older one that has not started.
 */
package playback;

import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.ViewRef;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Song;

import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.EventType;

public class PlaybackPresenter extends ViewRef<PlaybackView> {
    private Context context;
    private GreenDAOHelper dao;

    private List<Song> songs;
    private List<AudioBook> audioBooks;

    /**
     * Static, so every presenter queues its saves on the same single thread, which is created on
     * the first save.
     */
    private static ExecutorService executor;
    private SongOrderSaver songOrderSaver;

    public PlaybackPresenter(Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getDaoHelper();
        // Paired with the EventBus.getDefault().unregister(this) call in clearView. Clear each presenter once to end that
        // pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }

    public void loadLibrary() {
        if (getView() != null) {
            // If no helper was available at construction, the manager is initialized if needed and
            // asked for the helper again.
            if (dao == null) {
                DatabaseManager manager = DatabaseManager.getInstance();
                if (!manager.isInitialized()) {
                    manager.init(context);
                }
                dao = manager.getDaoHelper();
            }
            // Sort key and direction are read from preferences on every load, so an
            // AUDIO_BOOK_SORT event reloads the songs in the new order.
            songs = dao.getAllSongsInAudioBook(
                    AppPreferences.getAudioBookSortBy(context),
                    AppPreferences.isAudioBookSortAscending(context)
            );
            audioBooks = dao.getAudioBooks();
            getView().showLibrary(songs, audioBooks);
        }
    }

    public void saveSongOrder(List<Song> songs) {
        if (songOrderSaver != null)
            songOrderSaver.cancel();
        // Copies the list, so later changes the caller makes to its list do not alter what gets
        // saved.
        songOrderSaver = new SongOrderSaver(new ArrayList<>(songs), dao);
        if (executor == null)
            executor = Executors.newSingleThreadExecutor();
        executor.submit(songOrderSaver);
    }

    private class SongOrderSaver implements Runnable {
        private ArrayList<Song> songs;
        private GreenDAOHelper dao;
        private volatile boolean cancelled = false;

        public SongOrderSaver(ArrayList<Song> songs, GreenDAOHelper dao) {
            this.songs = songs;
            this.dao = dao;
        }

        @Override
        public void run() {
            // The flag is checked once before writing, so cancel stops only saves still waiting in
            // the queue; a save that is already writing finishes.
            if (cancelled)
                return;
            try {
                dao.saveSongOrderInAudioSong(songs);
            } catch (Exception ex) {
                Log.e("media.music.mp3player.musicplayer", "save order fail: " + ex.getMessage(), ex);
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // Events are ignored while no view is attached or while the view reports that it is
        // inactive.
        if (getView() != null && getView().isActive()) {
            if (event.getType() == EventType.SONG_LIST_CHANGED
                    || event.getType() == EventType.SONG_DELETED
                    || event.getType() == EventType.AUDIO_BOOK_LIST_CHANGED
                    || event.getType() == EventType.AUDIO_BOOK_SORT) {
                loadLibrary();
            } else if (event.getType() == EventType.MAIN_NATIVE_BANNER_ADS_LOADED) {
                getView().refreshBannerAd();
            }
            else if(event.getType() == EventType.AUDIO_BOOK_ITEM_PAUSED_UPDATE) {
                // Reloads on a paused-state update only while the multi-choice bar is hidden.
                if(!getView().isMultiChoiceShown()) {
                    loadLibrary();
                }
            }
        }
    }
}
