package presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listeners.SongActionListener;

/**
 * The search screen as SearchPresenter drives it. It also receives the result rows' actions.
 */
public interface SearchView extends BaseView, SongActionListener {

    /**
     * While true, library changes do not rerun the last search.
     */
    boolean isSearching();

    void stopLoading();

    void showSongs(List<Song> songs);

    /**
     * The query matched no song.
     */
    void onEmpty();

    void showAds();
}
