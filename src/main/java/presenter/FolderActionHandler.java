package presenter;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The folder details screen of the multi-select picker as FolderAction (the folder details
 * presenter) drives it; the callbacks are handed to the picker's own methods.
 */
public interface FolderActionHandler extends FolderDetailsView {

    void setupAds();

    void closeMultiChoice();

    void onSelectionCountChanged(int count);

    @Override
    default void onFragmentVisible() {
        setupAds();
    }

    @Override
    default void onSelectionChanged(int count) {
        onSelectionCountChanged(count);
    }

    @Override
    default void onSongMenuClick(View view, Song song, int position) {
    }
}
