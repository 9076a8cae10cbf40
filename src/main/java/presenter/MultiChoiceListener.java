package presenter;

import android.view.View;

import java.util.List;

import app.base.BaseView;
import callback.FileListCallback;
import listeners.SongActionListener;
import media.music.mp3player.musicplayer.data.models.FileInfo;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The folder tree (AudioFragment, and its multi-select twin AudioSelectorFragment) as
 * FolderPresenter drives it: the opened directory's entries, the recently played folders, a
 * playlist made from the folder's songs. The taps on its recent folder row and its song rows are
 * handed to the tree's own methods; the two screens name some callbacks differently, so each is
 * handed on until the name the screen implements.
 */
public interface MultiChoiceListener extends BaseView, FileListCallback, SongActionListener {

    void onRecentFoldersLoaded(List<Folder> folders);

    void onPlaylistCopied();

    void onFolderOpened(Folder folder);

    void onSongMenuClick(View view, Song song, int position);

    default void onPathUpdated(String path, List<FileInfo> fileInfos) {
        onFileListChanged(path, fileInfos);
    }

    default void onFileListChanged(String path, List<FileInfo> fileInfos) {
    }

    default void registerPlayerCallback() {
        onAdsRequested();
    }

    default void onAdsRequested() {
    }

    @Override
    default void onFolderClicked(Folder folder) {
        onFolderOpened(folder);
    }

    @Override
    default void onFolderMoreClicked(View view, Folder folder, int position) {
        onFolderItemClick(view, folder, position);
    }

    default void onFolderItemClick(View view, Folder folder, int position) {
        onFolderLongClick(view, folder, position);
    }

    default void onFolderLongClick(View view, Folder folder, int position) {
    }

    @Override
    default void onFolderChecked(Folder folder) {
        onFolderAction(folder);
    }

    default void onFolderAction(Folder folder) {
        onFolderSelected(folder);
    }

    default void onFolderSelected(Folder folder) {
    }

    @Override
    default void onFolderUnchecked(Folder folder) {
        onFolderSelectionChanged(folder);
    }

    default void onFolderSelectionChanged(Folder folder) {
        onFolderRemoved(folder);
    }

    default void onFolderRemoved(Folder folder) {
    }

    @Override
    default void onSongMoreClick(View view, Song song, int position) {
        onSongMenuClick(view, song, position);
    }
}
