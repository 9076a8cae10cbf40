/*
 * Callbacks the add-to-playlist presenter uses to show playlists, a prompt message, and
 * completion.
 */
package app.addtoplaylist;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Playlist;

import app.base.BaseView;

public interface AddToPlaylistView extends BaseView {
    void showMessage(String string);
    void showPlaylists(List<Playlist> list);

    void onSongsAdded();
}
