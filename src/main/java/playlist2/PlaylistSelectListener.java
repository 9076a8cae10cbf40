package playlist2;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Playlist;

/**
 * Taps on a playlist row (PlaylistAdapter, SystemPlaylistAdapter): the row itself, its more button,
 * and its checkbox being ticked or cleared.
 */
public interface PlaylistSelectListener {

    void onItemClick(View view, Playlist playlist, int position);

    void onPlaylistClick(Playlist playlist);

    void onPlaylistSelected(Playlist playlist);

    void onPlaylistDeleted(Playlist playlist);
}
