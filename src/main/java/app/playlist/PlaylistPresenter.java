/*
 * Drives the playlist screen: it loads a playlist, or one of three built-in lists (-1 recently
 * played, -2 most played, -3 recently added), and hands it to the view. It listens on the
 * EventBus, and on a matching event it reloads the current list through loadPlaylist.
 * createPlaylist saves a new playlist and then, on an IO thread, appends the songs of the
 * currently loaded list to it, asking the view to refresh when done. Song reordering is saved on
 * one background thread shared by all instances, and a newer request marks the previous pending
 * task as cancelled. The EventBus registration made in the constructor is undone in clearView, so
 * that method must be called when the view goes away.
 */
package app.playlist;

import android.content.Context;
import android.util.Log;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.EventType;

import app.media.MusicScanner;

import app.base.ViewRef;

import app.prefs.AppPreferences;
import db.TimeFilterPrefs;
import database.DatabaseManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlaylistPresenter extends ViewRef<PlaylistView> implements MusicScanner.ScanCallback {
    private GreenDAOHelper dao;
    /**
     * Named dialog, but it holds the MusicScanner started by showCreateDialog. It is kept so that
     * a scan still running is not started a second time.
     */
    private MusicScanner dialog;
    private Playlist playlist;
    private Context context;
    /**
     * The id last passed to loadPlaylist. Event handling and saveSongOrder work on this id.
     */
    private long playlistId;
    /**
     * The most recently submitted reorder task, kept so a newer request can cancel it.
     */
    private SongOrderTask saveTask;

    public PlaylistPresenter(Context context) {
        this.context = context;

        dao = DatabaseManager.getInstance().getDaoHelper();
        EventBus.getDefault().register(this);
    }


    private void fillPlaylistAsync(final Playlist playlist) {
        Observable.<Boolean>create(
                emitter -> fillPlaylist(playlist, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        b -> onFilled(b),
                        e -> onError(e));
    }

    /**
     * The songs come from this.playlist, the list currently loaded on screen, and are appended to
     * the playlist passed in. For example, if -2 is loaded, the most-played songs go into the new
     * playlist.
     */
    private void fillPlaylist(Playlist playlist, ObservableEmitter<Boolean> emitter) {
        if (this.playlist != null) {
            List<Song> songs;
            if (this.playlist.getId() == -1L) {
                songs = dao.getSongListInHistory(AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
            } else if (this.playlist.getId() == -2L) {
                songs = dao.getSongListMostPlayed();
            } else if (this.playlist.getId() == -3L) {
                long timeCuttoff =
                        TimeFilterPrefs.getInstance(context).getCutoffTime();
                songs = dao.getLastAddedSongList(timeCuttoff);
            } else {
                songs = this.playlist.getSongList();
            }

            // Positions continue after the target's highest one, and songs already in the target
            // are skipped. If the maximum is 4 and two of three songs are new, they get positions
            // 5 and 6.
            if (songs != null && !songs.isEmpty()) {
                long playlistId = playlist.getId();
                List<JoinSongWithPlayList> joinSongWithPlayLists = new ArrayList<>();
                int pos = dao.getMaxPosOfPlaylist(playlistId) + 1;
                for (Song song : songs) {
                    if (!dao.isExistSongInPlayList(song.getId(), playlistId)) {
                        JoinSongWithPlayList joinSongWithPlayList = new JoinSongWithPlayList();
                        joinSongWithPlayList.setPlaylistId(playlistId);
                        joinSongWithPlayList.setSongId(song.getId());
                        joinSongWithPlayList.setPos(pos);
                        joinSongWithPlayLists.add(joinSongWithPlayList);
                        pos++;
                    }
                }
                dao.saveJoins(joinSongWithPlayLists);
            }
        }
        // A value is emitted even when nothing was copied, so the view is always refreshed after a
        // successful run.
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    private void onFilled(Boolean b) {
        if (getView() != null) {
            getView().refresh();
        }
    }

    /**
     * Errors thrown while filling only get logged, and the view is not refreshed.
     */
    private static void onError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    @Override
    public void clearView() {
        super.clearView();
        // Without this, the EventBus would keep a reference to this presenter and keep calling it
        // after the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The id is stored even while no view is attached, but nothing is loaded or shown until a view
     * is present.
     */
    public void loadPlaylist(long id) {
        playlistId = id;
        if (getView() != null) {
            // The DAO is fetched again, initializing the database first if needed, in case it was
            // null at construction.
            if (dao == null) {
                DatabaseManager dbManager = DatabaseManager.getInstance();
                if (!dbManager.isInitialized()) {
                    dbManager.init(context);
                }
                dao = dbManager.getDaoHelper();
            }
            // built-in lists: -1 recently played, -2 most played, -3 recently added
            if (id == -1L || id == -2L
                    || id == -3L) {
                // Built-in lists are not read from the database. A Playlist object is built with a
                // localized name, and its songs are fetched later from the DAO by fillPlaylist or
                // by the view.
                if (id == -3L) {
                    playlist = new Playlist(-3L,
                            context.getString(R.string.mp_s_recently_added),
                            false, 0,0,0, 1,false);
                }
                if (id == -2L) {
                    playlist = new Playlist(-2L,
                            context.getString(R.string.mp_s_most_played),
                            false,0, 0, 0, 1, false);
                }
                if (id == -1L) {
                    playlist = new Playlist(-1L,
                            context.getString(R.string.mp_s_recently_played),
                            false, 0, 0, 0,1,false);
                }

                getView().showPlaylist(playlist);
            } else {
                // An unknown id leaves the screen as it was, with no showPlaylist call. The field
                // still holds null, though, so a later createPlaylist copies nothing.
                playlist = dao.getPlaylist(id);
                if (playlist != null) {
                    // Clears the cached song list so it is read again from the database on next
                    // access.
                    playlist.resetSongList();
                    getView().showPlaylist(playlist);
                }
            }
        }
    }

    /**
     * Each branch reloads only when the event concerns the shown list. SONG_LIST_CHANGED and
     * SONG_DELETED reload whatever list is shown, and PLAYLIST_CHANGED reloads when the event id
     * is playlistId or 101.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.RECENT_PLAYED_LIST_CHANGED
                && playlistId == -1L) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.MOSTPLAYED_LIST_UPDATED
                && playlistId == -2L) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.PLAYLIST_LIST_CHANGED
                && playlistId < 0) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.PLAYLIST_CHANGED && (event.getId() == playlistId
                || event.getId() == 101L)) {
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.OPTION_TIME_CUTOFF_UPDATED
                && playlistId == -3L) {
            loadPlaylist(playlistId);
        }
    }

    public void showCreateDialog() {
        // A new scanner is started only when none exists or the previous one has finished
        // scanning.
        if (dialog == null || !dialog.isScanning()) {
            dialog = new MusicScanner(context, this);
            dialog.startLoading(true);
        }
    }

    /**
     * The playlist is saved before the async fill because the fill reads its id. It is created
     * with manual sort order, ascending.
     */
    public void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        playlist.setSortType(SongSort.MANUAL.getType());
        playlist.setIsSortAsc(1);
        dao.savePlayList(playlist);
        fillPlaylistAsync(playlist);
    }

    public void saveSongOrder(ArrayList<Song> songs) {
        if (saveTask != null) {
            saveTask.cancel();
        }
        // The task gets its own copy of the list, so later changes to the caller's list do not
        // affect what is saved.
        saveTask = new SongOrderTask(
                new ArrayList<>(songs),
                playlistId,
                dao);
        // The executor is static and single-threaded, so reorder saves from all presenters run one
        // at a time in submission order.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(saveTask);
    }

    @Override
    public void onSongsLoaded(List<Song> songList) {

    }

    @Override
    public void onScanStarted() {
        //do nothing
    }

    @Override
    public void onSongsFound(List<Song> songList) {

    }

    @Override
    public void onFolderScanned(String currentFolder) {

    }

    @Override
    public void onScanFinished(boolean saved) {
        // Posting SONG_LIST_CHANGED also reaches this presenter's own subscriber, which reloads
        // the current list.
        if (saved) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    public boolean hasPlaylistName(String name) {
        Playlist playlist = dao.getPlaylistByName(name);
        return playlist != null;
    }

    /**
     * Holds a copy of the song order, the playlist id and the DAO. Failures while saving are
     * logged and swallowed.
     */
    private class SongOrderTask implements Runnable {

        /**
         * Volatile because cancel is called on the UI thread while run checks the flag on the
         * executor thread.
         */
        private volatile boolean cancelled = false;
        private GreenDAOHelper dao;
        private long playlistId;
        private ArrayList<Song> songs;

        public SongOrderTask(ArrayList<Song> songs, long playlistId, GreenDAOHelper dao) {
            this.songs = songs;
            this.playlistId = playlistId;
            this.dao = dao;
        }

        @Override
        public void run() {
            // The flag is checked only before saving starts, so a save already in progress runs to
            // the end.
            if (cancelled) {
                return;
            }
            try {
                dao.saveSongOrderInPlaylist(songs, playlistId);
            } catch (Exception e) {
                Log.e("media.music.mp3player.musicplayer", "save order fail: " + e.getMessage(), e);
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    private static ExecutorService executor;
}
