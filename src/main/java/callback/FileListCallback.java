package callback;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.Folder;

/**
 * What the user does with a folder row of FolderAdapter and RecentFolderAdapter: a tap, the
 * row's more button, and in selector mode a tick or untick of its checkbox.
 */
public interface FileListCallback {

    void onFolderMoreClicked(View view, Folder folder, int position);

    void onFolderClicked(Folder folder);

    void onFolderChecked(Folder folder);

    void onFolderUnchecked(Folder folder);
}
