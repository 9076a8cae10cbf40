/*
 * The album screen contract that AlbumListPresenter drives: show albums, switch grid mode, refresh
 * rows, and receive album row clicks.
 */
package app.album.presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Album;

import app.base.BaseView;

public interface AlbumListView extends BaseView, AlbumItemListener {
    void showAlbums(List<Album> albums);
    void setGridView(boolean isGridView);
    void notifyDataChanged();
}
