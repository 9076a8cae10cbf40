/*
 * Callbacks the add-to-playlist presenter uses to show candidate songs, a header message and save
 * completion.
 */
package app.playlist.addsongs;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

public interface AddToPlaylistView extends BaseView {
    void showSongs(List<Song> songs);
    void onSongsAdded();
    void showMessage(String message);
}
