package app.genre.presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listener.SongActionListener;

/**
 * View that shows a song list and receives song actions.
 */
public interface SongListView extends BaseView, SongActionListener {
    void showSongs(List<Song> songs);
}
