package app.presenter;

import android.view.View;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listeners.SongActionListener;

public interface ArtistDetailView extends BaseView, SongActionListener {
    // Called after the artist details sort order has changed.
    default void onSortChanged() {
    }

    void showAlbums(List<Album> albumList);

    /**
     * Also receives an empty list when loading or filtering fails, or when the shown artist is
     * deleted.
     */
    void showSongs(List<Song> songList);

    // The artist details screen and its selector twin name the row callbacks differently; each
    // callback is handed on until the name the screen implements.
    @Override
    default void onCheckedCountChanged(int count) {
        updateCheckedCount(count);
    }

    default void updateCheckedCount(int count) {
        onSelectedCountChanged(count);
    }

    default void onSelectedCountChanged(int count) {
    }

    @Override
    default void onSongMoreClick(View view, Song song, int position) {
        onSongMenuClick(view, song, position);
    }

    default void onSongMenuClick(View view, Song song, int position) {
    }

    @Override
    default void onSongClick(Song song, int position) {
        onSongChanged(song, position);
    }

    default void onSongChanged(Song song, int position) {
    }

    default void registerEventListener() {
        loadAds();
    }

    default void loadAds() {
    }

    default void onDataCleared() {
        onDataUpdated();
    }

    default void onDataUpdated() {
    }
}
