package folder;

import android.view.View;

import java.util.List;

import callback.FileListCallback;
import folderlist.BrowFolderView;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The Folders tab (and the folders page of the multi-select picker) as FolderPresenter drives it:
 * the folders that hold songs, the recently played folders, the songs of a folder; and as its
 * folder rows report taps. The tab and the picker name these callbacks differently; each callback
 * is handed on until the name the screen implements.
 */
public interface FolderView extends BrowFolderView, FileListCallback {

    @Override
    default void onFoldersLoaded(List<Folder> folders) {
        showFolders(folders);
    }

    default void showFolders(List<Folder> folders) {
    }

    @Override
    default void onRecentFoldersLoaded(List<Folder> folders) {
        showRecentFolders(folders);
    }

    default void showRecentFolders(List<Folder> recentFolders) {
    }

    default boolean isActive() {
        return isInflated();
    }

    default boolean isInflated() {
        return false;
    }

    default void onSongsLoaded(List<Song> songs, Folder folder) {
        onFolderChecked(songs, folder);
    }

    default void onFolderChecked(List<Song> songs, Folder folder) {
    }

    @Override
    default void onFolderClicked(Folder folder) {
        openFolderSongs(folder);
    }

    default void openFolderSongs(Folder folder) {
        onFolderOpened(folder);
    }

    default void onFolderOpened(Folder folder) {
    }

    @Override
    default void onFolderMoreClicked(View view, Folder folder, int position) {
        showContextMenu(view, folder, position);
    }

    default void showContextMenu(View rowView, Folder folder, int adapterPosition) {
        onFolderMenuClicked(rowView, folder, adapterPosition);
    }

    default void onFolderMenuClicked(View view, Folder folder, int position) {
    }

    @Override
    default void onFolderChecked(Folder folder) {
        onFolderSelected(folder);
    }

    default void onFolderSelected(Folder folder) {
        onFolderCheckToggled(folder);
    }

    @Override
    default void onFolderUnchecked(Folder folder) {
        onFolderDeleted(folder);
    }

    default void onFolderDeleted(Folder folder) {
        onFolderCheckToggled(folder);
    }

    default void onFolderCheckToggled(Folder folder) {
    }
}
