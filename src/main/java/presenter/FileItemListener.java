package presenter;

import android.view.View;

import media.music.mp3player.musicplayer.data.models.FileInfo;

/**
 * A tap on a folder or plain-file row of the folder tree (FileMemoryAdapter), or on its more
 * button. The tree and its multi-select twin name the callbacks differently; each is handed on
 * until the name the screen implements.
 */
public interface FileItemListener {

    default void onFileMoreClicked(View view, FileInfo info, int position) {
        onFileMenuClick(view, info, position);
    }

    default void onFileMenuClick(View view, FileInfo info, int position) {
        onFileLongClick(view, info, position);
    }

    default void onFileLongClick(View view, FileInfo info, int position) {
    }

    default void onFileClicked(View view, FileInfo info, int position) {
        onFileItemClick(view, info, position);
    }

    default void onFileItemClick(View view, FileInfo info, int position) {
        onFileClick(view, info, position);
    }

    default void onFileClick(View view, FileInfo info, int position) {
    }
}
