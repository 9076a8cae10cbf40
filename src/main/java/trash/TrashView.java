package trash;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listeners.SongActionListener;

/**
 * The trash screen as TrashPresenter drives it. The rows' checkbox counts reach it as a
 * SongActionListener.
 */
public interface TrashView extends BaseView, SongActionListener {

    void showSongs(List<Song> songs);

    void onRequestAds();
}
