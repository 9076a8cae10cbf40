/*
 * Callbacks the presenter uses to show a folder list and to report a finished folder update.
 */
package app.exclude;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Folder;

import app.base.BaseView;

public interface ExcludeFolderView extends BaseView {
    void displayFolders(List<Folder> folders);

    void onFoldersChanged();
}
