/*
 * Lets the user add library songs to one playlist. loadPlaylistFromArgs reads the playlist id from
 * the bundle and shows a header message. On an io thread it then collects every library song not
 * already in that playlist and hands the list to the view on the main thread. addSongsToPlaylist
 * later writes join rows that link the chosen songs to that same stored id, again on an io thread,
 * and tells the view when it is done. The view is reached through getView() and each callback
 * checks it for null, so results that arrive after the view is gone are dropped.
 */
package app.playlist.addsongs;

import android.content.Context;
import android.os.Bundle;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;

import app.base.ViewRef;

import database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddToPlaylistPresenter extends ViewRef<AddToPlaylistView> {

    private Context context;
    private GreenDAOHelper dbHelper;
    /**
     * Set only by loadPlaylistFromArgs, and addSongsToPlaylist reuses it. loadPlaylistFromArgs
     * must therefore run first, or the joins are written with the default value 0.
     */
    private long playlistId;
    private boolean isLoading = false;

    public AddToPlaylistPresenter(Context context) {
        this.context = context;
        dbHelper = DatabaseManager.getInstance().getDaoHelper();
    }

    /**
     * Builds the resource text, then a space, then the playlist's display name in double quotes,
     * so a playlist shown as Road ends the message with "Road". Nothing is shown when the playlist
     * lookup returned null.
     */
    private void showAddToPlaylistMessage(Playlist playlist) {
        if (playlist != null && getView() != null) {
            String playlistMessage = context.getString(R.string.mp_mi_add_to_playlist);

            String playlistName = playlist.getShowedPlaylistName();
            String message;
            message = playlistMessage + " \"" + playlistName + "\"";
            getView().showMessage(message);
        }
    }

    /**
     * Runs on the io thread, and a null playlist yields one empty list. resetSongList is called
     * before getSongList so the playlist's songs are read fresh rather than reused from an earlier
     * load. Songs are excluded with List.contains, so matching depends on Song.equals, and the
     * library's order is kept because songs are only dropped.
     */
    private void loadSongsNotInPlaylist(Playlist playlist, ObservableEmitter<List<Song>> emitter) {
        if (playlist == null) {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
            return;
        }
        playlist.resetSongList();
        List<Song> list = new ArrayList<>();
        List<Song> playlistSongs = playlist.getSongList();
        List<Song> songList = dbHelper.getSongList();

        if (playlistSongs != null && !playlistSongs.isEmpty()) {
            if (songList != null && !songList.isEmpty()) {
                for (Song s: songList) {
                    if (!playlistSongs.contains(s)) {
                        list.add(s);
                    }
                }
            }
        } else {
            // When the playlist has no songs, every library song is offered.
            list.addAll(songList);
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    private void showSongs(List<Song> songList) {
        if (getView() != null) {
            getView().showSongs(songList);
        }

    }

    /**
     * Creates one join row per selected song, all tied to the stored playlistId, and saves them in
     * a single saveJoins call before emitting one true value.
     */
    private void saveSongsToPlaylist(List<Song> songList, ObservableEmitter<Boolean> emitter) {
        List<JoinSongWithPlayList> playLists = new ArrayList<>();
        for (Song song: songList) {
            JoinSongWithPlayList p = new JoinSongWithPlayList();
            p.setPlaylistId(playlistId);
            p.setSongId(song.getId());
            playLists.add(p);
        }

        dbHelper.saveJoins(playLists);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onSongsSaved(Boolean br) {
        if (getView() != null) {
            getView().onSongsAdded();
        }
    }

    /**
     * Does nothing unless the bundle carries PLAYLIST_ID. The playlist lookup and the header
     * message run on the calling thread; only the song filtering is moved to the io scheduler.
     */
    public void loadPlaylistFromArgs(Bundle args) {

        if (args != null && args.containsKey("PLAYLIST_ID")) {
            isLoading = false;
            playlistId = args.getLong("PLAYLIST_ID");
            final Playlist playlist = dbHelper.getPlaylist(playlistId);

            showAddToPlaylistMessage(playlist);

            Observable.create((ObservableEmitter<List<Song>> emitter) -> {
                loadSongsNotInPlaylist(playlist, emitter);
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    songList -> showSongs(songList),
                    AddToPlaylistPresenter::logLoadError
            );
        }
    }

    /**
     * An empty selection shows a toast and writes nothing. Otherwise the save runs on io and
     * onSongsAdded follows on the main thread; a failure is only logged, so the view gets no
     * callback in that case.
     */
    public void addSongsToPlaylist(List<Song> songList) {
        if (songList.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_at_least_one_song, "atleast4");

            return;
        }

        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            saveSongsToPlaylist(songList, emitter);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
                br -> onSongsSaved(br),
                AddToPlaylistPresenter::logAddError
        );
    }

    private static void logLoadError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }

    private static void logAddError(Throwable e) {
        DebugLog.loge(e.getMessage());
    }
}
