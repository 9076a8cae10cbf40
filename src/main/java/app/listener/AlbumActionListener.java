package app.listener;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Album;

/**
 * What the user does with an album row of AlbumAdapter: a tap, the row's more button, and in
 * selector mode a tick or untick of its checkbox.
 */
public interface AlbumActionListener {

    void onAlbumClicked(Album album);

    void onAlbumMoreClicked(View view, Album album, int position);

    void onAlbumSelected(Album album);

    void onAlbumDeselected(Album album);
}
