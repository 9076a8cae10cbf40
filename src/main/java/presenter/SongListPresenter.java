package presenter;

import android.content.Context;

import albumdetails.AlbumDetailsPresenter;
import media.music.mp3player.musicplayer.data.models.Album;

/**
 * The album details presenter under the names the multi-select picker calls.
 */
public class SongListPresenter extends AlbumDetailsPresenter {

    public SongListPresenter(Context context) {
        super(context);
    }

    public void loadSongs(Album album) {
        loadAlbumSongs(album);
    }

    public void searchSongs(String query) {
        search(query);
    }
}
