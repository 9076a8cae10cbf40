/*
 * Callbacks for taps on an album row and on its more button, each carrying the tapped album.
 */
package app.album.presenter;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Album;

public interface AlbumItemListener {
    void onAlbumClick(View view, Album album, int position);
    void onAlbumMoreClick(Album album);
}
