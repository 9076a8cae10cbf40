package app.presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listener.SongActionListener;

public interface ArtistDetailView extends BaseView, SongActionListener {
    // Called after the artist details sort order has changed.
    void onSortChanged();

    void showAlbums(List<Album> albumList);

    /**
     * Also receives an empty list when loading or filtering fails, or when the shown artist is
     * deleted.
     */
    void showSongs(List<Song> songList);
}
