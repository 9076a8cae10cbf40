package addsongs;

import android.content.Context;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.addsongs.AddSongsPresenter;
import app.prefs.AppPreferences;
import database.DatabaseManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The presenter of the album screen of "add songs" (AlbumDetailsMPAct): the album's songs that
 * are not yet in the target playlist or queue, in the album-details sort order. Adding the picked
 * songs is AddSongsPresenter's addSongs.
 */
public class BackgroundTheme extends AddSongsPresenter {
    private Context context;

    public BackgroundTheme(Context context) {
        super(context);
        this.context = context;
    }

    public void loadSongs(final String albumName, final Playlist playlist, final boolean isForQueue) {
        if (getView() != null) {
            Observable.<List<Song>>create(e -> fetchAlbumSongs(isForQueue, playlist, albumName, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAlbumSongsLoaded, this::onAlbumSongsError);
        }
    }

    /**
     * Songs already in the target make the view show the "some were added" warning and are left
     * out (AddSongsPresenter.leaveOutSongsInTarget); an empty target accepts every song of the album.
     */
    private void fetchAlbumSongs(boolean isForQueue, Playlist playlist, String albumName, ObservableEmitter<List<Song>> emitter) {
        try {
            List<Song> albumSongs = DatabaseManager.getInstance().getDaoHelper().getSongListInAlbum(albumName,
                    AppPreferences.getSongSortInAlbumBy(context), AppPreferences.isSongSortInAlbumAscending(context));
            emitter.onNext(leaveOutSongsInTarget(albumSongs, playlist, isForQueue));
        } catch (Exception ex) {
            emitter.onError(ex);
        }
        emitter.onComplete();
    }

    private void onAlbumSongsLoaded(List<Song> songs) {
        if (getView() != null) {
            getView().showSongs(songs);
        }
    }

    private void onAlbumSongsError(Throwable ex) {
        DebugLog.loge(ex.getMessage());
        if (getView() != null) {
            getView().showSongs(new ArrayList<>());
        }
    }
}
