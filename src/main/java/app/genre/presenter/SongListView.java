/*
 * The song list screen contract: showSongs, plus SongActionListener callbacks passed through
 * chains of default methods that end in empty ones.
 */
package app.genre.presenter;

import android.view.View;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listeners.SongActionListener;

public interface SongListView extends BaseView, SongActionListener {
    void showSongs(List<Song> songs);

    // The genre details screen and its selector twin name the row callbacks differently; each
    // callback is handed on until the name the screen implements.
    @Override
    default void onCheckedCountChanged(int count) {
        // Chain: onCheckedCountChanged, onSelectionCountChanged, updateSelectedNumber; overriding
        // an earlier link cuts off the later ones.
        onSelectionCountChanged(count);
    }

    default void onSelectionCountChanged(int count) {
        updateSelectedNumber(count);
    }

    default void updateSelectedNumber(int count) {
    }

    @Override
    default void onSongMoreClick(View view, Song song, int position) {
        onSongMenuClick(view, song, position);
    }

    default void onSongMenuClick(View view, Song song, int position) {
        onSongMoreClicked(view, song, position);
    }

    default void onSongMoreClicked(View view, Song song, int position) {
    }

    @Override
    default void onSongClick(Song song, int position) {
        onSongClicked(song, position);
    }

    default void onSongClicked(Song song, int position) {
    }

    /**
     * By default this only calls setupAds, which does nothing unless overridden.
     */
    default void registerEventBus() {
        setupAds();
    }

    default void setupAds() {
    }
}
