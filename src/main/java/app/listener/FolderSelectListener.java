package app.listener;

import media.music.mp3player.musicplayer.data.models.Folder;

/**
 * Told of the two buttons of a FolderSelectAdapter row: the show/close button picks the folder,
 * the info button asks to list its songs.
 */
public interface FolderSelectListener {

    void onFolderSelected(int position, Folder folder);

    void onFolderInfo(int position, Folder folder);
}
