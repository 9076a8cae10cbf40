package presenter;

import android.view.View;

import app.base.BaseView;
import listeners.SongActionListener;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The songs of one folder as its presenter (PlaylistPresenter) shows them; the song rows'
 * actions come through SongActionListener and are handed to the screen's own methods.
 */
public interface FolderDetailsView extends BaseView, SongActionListener {

    void onFolderLoaded(Folder folder);

    void onPlaylistCopied();

    void onFragmentVisible();

    void onDataChanged();

    void onSelectionChanged(int count);

    void onSongMenuClick(View view, Song song, int position);

    @Override
    default void onCheckedCountChanged(int count) {
        onSelectionChanged(count);
    }

    @Override
    default void onSongMoreClick(View view, Song song, int position) {
        onSongMenuClick(view, song, position);
    }
}
