package listeners;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Told of what the user does with a song row of a list: a tap, the row's more button, a change
 * of how many rows are checked in multi-select, a row dragged to another place.
 */
public interface SongActionListener {

    default void onSongClick(Song song, int position) {
    }

    default void onSongMoreClick(View view, Song song, int position) {
    }

    default void onCheckedCountChanged(int count) {
    }

    default void onSongMoved() {
    }
}
