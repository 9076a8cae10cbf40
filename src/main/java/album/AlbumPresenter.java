package album;

import android.content.Context;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.album.presenter.AlbumListPresenter;
import app.album.presenter.AlbumListView;
import app.prefs.AppPreferences;
import database.DatabaseManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The Albums tab's presenter: the album list presenter (load from the library, sort as saved,
 * debounced search, reload on library events) under the names the tab and the multi-select
 * picker call. handleAlbum hands the view the songs of an album ticked or unticked in the picker.
 */
public class AlbumPresenter extends AlbumListPresenter {
    private final Context context;
    private List<Album> albums = new ArrayList<>();

    public AlbumPresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void loadAlbums() {
        loadSongs();
    }

    public void filterAlbums(String query) {
        setSearchQuery(query);
    }

    public void searchAlbums(String query) {
        setSearchQuery(query);
    }

    /**
     * The full (unfiltered) list last built from the library.
     */
    public List<Album> getAlbums() {
        return albums;
    }

    @Override
    public void reloadAlbums(List<Album> albums) {
        if (albums != null) {
            this.albums = albums;
        }
        super.reloadAlbums(albums);
    }

    public void handleAlbum(Album album) {
        Observable.<List<Song>>create(emitter -> {
            List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongListInAlbum(album.getAlbumName(),
                    AppPreferences.getSongSortInAlbumBy(context), AppPreferences.isSongSortInAlbumAscending(context));
            emitter.onNext(songs != null ? songs : new ArrayList<>());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> {
                    AlbumListView view = getView();
                    if (view instanceof AlbumView) {
                        ((AlbumView) view).onSongsChanged(songs, album);
                    }
                }, e -> DebugLog.loge(e.getMessage()));
    }

    public void release() {
        detachView();
    }
}
