package album;

import android.view.View;

import java.util.List;

import app.album.presenter.AlbumListView;
import app.listener.AlbumActionListener;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The Albums tab (and the albums page of the multi-select picker) as AlbumPresenter, the album
 * list presenter, drives it, and as its AlbumAdapter reports row actions. The tab and the picker
 * name these callbacks differently; each callback is handed on until the name the screen
 * implements.
 */
public interface AlbumView extends AlbumListView, AlbumActionListener {

    void setGridMode(boolean isGridMode);

    boolean isViewInflated();

    @Override
    default void setGridView(boolean isGridView) {
        setGridMode(isGridView);
    }

    @Override
    default void notifyDataChanged() {
        refreshAdapter();
    }

    default void refreshAdapter() {
        refreshUi();
    }

    default void refreshUi() {
    }

    @Override
    default void onAlbumClick(View view, Album album, int position) {
        openAlbumDetails(album);
    }

    @Override
    default void onAlbumMoreClick(Album album) {
        onAlbumMenu(null, album, -1);
    }

    @Override
    default void onAlbumClicked(Album album) {
        openAlbumDetails(album);
    }

    default void openAlbumDetails(Album album) {
        openAlbum(album);
    }

    default void openAlbum(Album album) {
    }

    @Override
    default void onAlbumMoreClicked(View view, Album album, int position) {
        onAlbumMenu(view, album, position);
    }

    default void onAlbumMenu(View view, Album album, int position) {
        showAlbumContextMenu(view, album, position);
    }

    default void showAlbumContextMenu(View anchor, Album album, int position) {
    }

    @Override
    default void onAlbumSelected(Album album) {
        selectAlbum(album);
    }

    default void selectAlbum(Album album) {
    }

    @Override
    default void onAlbumDeselected(Album album) {
        onAlbumDismissed(album);
    }

    default void onAlbumDismissed(Album album) {
        playAlbum(album);
    }

    default void playAlbum(Album album) {
    }

    /**
     * The songs of an album that was ticked or unticked in the picker.
     */
    default void onSongsChanged(List<Song> songList, Album album) {
        toggleAlbumSelection(songList, album);
    }

    default void toggleAlbumSelection(List<Song> songs, Album album) {
    }

    default void updateAdsSlot() {
        loadBannerAd();
    }

    default void loadBannerAd() {
    }
}
