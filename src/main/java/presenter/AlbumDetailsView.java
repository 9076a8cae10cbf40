package presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The album details screen of the multi-select picker as SongListPresenter (the album details
 * presenter) drives it; the presenter's and the song rows' callbacks are handed to the picker's
 * own methods.
 */
public interface AlbumDetailsView extends albumdetails.AlbumDetailsView {

    void onSongsLoaded(List<Song> songs);

    void onListUpdated();

    void onSelectionChanged(int count);

    void onSongSelected(Song song, int position);

    void attachEventBus();

    @Override
    default void showSongs(List<Song> songs) {
        onSongsLoaded(songs);
    }

    @Override
    default void loadAds() {
        attachEventBus();
    }

    @Override
    default void onSongClicked(Song song, int position) {
        onSongSelected(song, position);
    }

    @Override
    default void onSongsUpdated() {
        onListUpdated();
    }

    @Override
    default void onCheckedCountChanged(int count) {
        onSelectionChanged(count);
    }
}
