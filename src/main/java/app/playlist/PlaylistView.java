/*
 * Callbacks the playlist presenter uses to show a loaded playlist and to refresh it.
 */
package app.playlist;

import media.music.mp3player.musicplayer.data.models.Playlist;

import app.base.BaseView;

import listeners.SongActionListener;

public interface PlaylistView extends BaseView, SongActionListener {

    void showPlaylist(Playlist playlist);

    void refresh();
}
