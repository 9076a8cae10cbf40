/*
 * Shows a folder's songs and adds a chosen list of songs to the audiobook list, the playback queue
 * or a playlist. The presenter registers on EventBus when built and unregisters in clearView, and
 * in between each song, sort or folder change event reloads the folder last passed to loadFolder.
 * Database writes run in an Observable on the single scheduler. Results come back on the main
 * scheduler, where the view is told through onAddCompleted.
 */
package app.folder;

import android.content.Context;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import app.scheduler.Schedulers;
import app.scheduler2.MainScheduler;

import io.reactivex.Observable;
import io.reactivex.Emitter;

import org.greenrobot.eventbus.ThreadMode;

import app.base.ViewRef;

import events.AppEvent;
import events.EventType;

public class AddSongsPresenter extends ViewRef<FolderView> {
    private Context context;
    private GreenDAOHelper dao;
    private String currentPath;
    /**
     * Package-private and false by default; no method in this class changes it, and when true
     * addSongs ignores both playlistId and addToQueue.
     */
    boolean audioBookMode = false;

    public AddSongsPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getDaoHelper();
        // Registration lasts until clearView, so clearView must be called to drop the bus's hold
        // on this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null path is ignored and currentPath keeps its old value; a path with no stored folder, or
     * no attached view, shows nothing.
     */
    public void loadFolder(String path) {
        if (path != null) {
            currentPath = path;
            Folder folder = dao.getFolderByPath(path);
            if (folder != null) {
                if (getView() != null) {
                    // resetSongList runs only when a view is attached, just before the folder is
                    // handed to it.
                    folder.resetSongList();
                    getView().showFolder(folder);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // Runs on the main thread; if loadFolder was never called, currentPath is null and the
        // reload does nothing.
        if (event.getType() == EventType.SONG_DELETED ||
                event.getType() == EventType.FOLDER_DETAILS_SORT ||
                event.getType() == EventType.FOLDER_CHANGED ||
                event.getType() == EventType.SONG_SORT ||
                event.getType() == EventType.SONG_LIST_CHANGED) {
            loadFolder(currentPath);
        }
    }

    /**
     * An empty list only shows a toast. The queue path runs on the calling thread, while both
     * database paths are asynchronous and report through onAddCompleted.
     */
    public void addSongs(List<Song> songs, long playlistId, boolean addToQueue) {
        if (songs.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_at_least_one_song, "atleast_one");
        } else {
            if (audioBookMode) {
                Observable.<Boolean>create(emitter -> addAudioBooks(songs, emitter))
                        .subscribeOn(Schedulers.getSingleScheduler())
                        .observeOn(MainScheduler.getScheduler())
                        .subscribe(this::onAudioBooksAdded, AddSongsPresenter::onAudioBookError);
            } else {
                if (addToQueue) {
                    MusicPlayerManager.queueSongs(songs);
                    getView().onAddCompleted();
                } else {
                    Observable.<Boolean>create(emitter -> addSongsToPlaylist(playlistId, songs, emitter))
                            .subscribeOn(Schedulers.getSingleScheduler())
                            .observeOn(MainScheduler.getScheduler())
                            .subscribe(this::onPlaylistSongsAdded, AddSongsPresenter::onPlaylistError);
                }
            }

        }
    }

    /**
     * Failures are only logged, so the view never gets onAddCompleted for a failed add.
     */
    private static void onAudioBookError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Numbering starts one past the stored maximum, and songs that already have an audiobook entry
     * are skipped without using a number. With a maximum of 4 and songs A (new), B (existing), C
     * (new), A gets 5 and C gets 6.
     */
    private void addAudioBooks(List<Song> songs, Emitter<Boolean> emitter) {
        List<AudioBook> audioBooks = new ArrayList<>();
        int order = dao.getMaxPosOfAudioBook() + 1;
        for (Song s : songs) {
            AudioBook ab = dao.getAnAudioBook(s.cursorId);
            if (ab == null) {
                ab = new AudioBook(s.getCursorId(), 0L, 1);
                ab.setOrder(order);
                audioBooks.add(ab);
                order++;
            }
        }
        // Saved as one batch after the loop, even when every song was skipped and the list is
        // empty.
        dao.saveAudioBooks(audioBooks);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onAudioBooksAdded(Boolean b) {
        if (getView() != null) {
            getView().onAddCompleted();
        }
    }

    private void onPlaylistSongsAdded(Boolean b) {
        if (getView() != null) {
            getView().onAddCompleted();
        }
    }

    private static void onPlaylistError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Each song is appended with no check for one already in the playlist. With a stored maximum
     * position of 9, three songs get positions 10, 11 and 12 in list order.
     */
    private void addSongsToPlaylist(long playlistId, List<Song> songs, Emitter<Boolean> emitter) {
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        int pos = dao.getMaxPosOfPlaylist(playlistId) + 1;
        for (Song s : songs) {
            JoinSongWithPlayList j = new JoinSongWithPlayList();
            j.setPlaylistId(playlistId);
            j.setSongId(s.getId());
            j.setPos(pos);
            joins.add(j);
            pos++;
        }
        dao.saveJoins(joins);
        emitter.onNext(true);
        emitter.onComplete();
    }
}
