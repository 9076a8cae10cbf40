package folderlist;

import java.util.List;

import app.base.BaseView;
import listener.FolderActionHandler;

import media.music.mp3player.musicplayer.data.models.Folder;

/**
 * The folder picker of "add songs": the folders that hold songs, the recently played folders,
 * and a tap on either (FolderActionHandler).
 */
public interface BrowFolderView extends BaseView, FolderActionHandler {

    void onFoldersLoaded(List<Folder> folders);

    void onRecentFoldersLoaded(List<Folder> folders);
}
