/*
 * View contract for showing a folder and reporting a finished add.
 */
package app.folder;

import media.music.mp3player.musicplayer.data.models.Folder;

import app.base.BaseView;

public interface FolderView extends BaseView {
    void showFolder(Folder folder);

    void onAddCompleted();
}
