package presenter;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.BaseView;

import listeners.SongActionListener;

/**
 * The Songs tab as SongPresenter drives it. It also receives the song rows' actions.
 */
public interface SongView extends BaseView, SongActionListener {

    void onSongsLoaded(List<Song> songs);

    void stopRefreshing();

    void updatePlaylists();

    /**
     * The list was reloaded or filtered: any multi-choice selection is left.
     */
    void onDataChanged();

    /**
     * False until the lazy layout has been inflated and bound.
     */
    boolean isViewInflated();

    /**
     * Registers the tab's bottom banner once the list is shown.
     */
    void registerComponent();

    void showBannerAds();
}
