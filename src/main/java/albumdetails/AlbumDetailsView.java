package albumdetails;

import android.view.View;

import java.util.List;

import app.base.BaseView;
import listeners.SongActionListener;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The songs of one album as AlbumDetailsPresenter shows them; the song rows' actions come through
 * SongActionListener and are handed to the screen's own methods.
 */
public interface AlbumDetailsView extends BaseView, SongActionListener {

    void showSongs(List<Song> songs);

    void loadAds();

    void onSongClicked(Song song, int position);

    void onSongMenuClick(View view, Song song, int position);

    void onDataChanged();

    void onSongsUpdated();

    @Override
    default void onSongClick(Song song, int position) {
        onSongClicked(song, position);
    }

    @Override
    default void onSongMoreClick(View view, Song song, int position) {
        onSongMenuClick(view, song, position);
    }
}
