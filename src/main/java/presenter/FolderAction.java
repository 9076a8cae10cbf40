package presenter;

import android.content.Context;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The folder details presenter under the names the multi-select picker calls.
 */
public class FolderAction extends PlaylistPresenter {

    public FolderAction(Context context) {
        super(context);
    }

    public boolean isPlaylistNameExist(String name) {
        return playlistNameExists(name);
    }

    public void saveAsPlaylist(String name, List<Song> songs) {
        saveSongsToPlaylist(name, songs);
    }
}
