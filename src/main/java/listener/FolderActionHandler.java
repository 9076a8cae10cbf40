package listener;

import media.music.mp3player.musicplayer.data.models.Folder;

/**
 * A tap on a folder row of the folder pickers (FolderAdapter, RecentFolderAdapter).
 */
public interface FolderActionHandler {

    void onFolderClicked(Folder folder);
}
