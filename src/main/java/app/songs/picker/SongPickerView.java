/*
 * Callbacks the song picker presenter uses to show filtered songs, a header message and completion
 * of an add.
 */
package app.songs.picker;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

public interface SongPickerView extends BaseView {
    void showSongs(List<Song> songs);
    void onSongsAdded();
    void showMessage(String message);
}
