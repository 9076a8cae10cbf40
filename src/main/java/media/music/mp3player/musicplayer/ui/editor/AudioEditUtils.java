package media.music.mp3player.musicplayer.ui.editor;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import media.music.mp3player.musicplayer.R;

/**
 * Helpers of the ringtone cutter.
 */
public class AudioEditUtils {

    /**
     * True when the path names an existing file of a format the cutter reads.
     */
    public static boolean isEditableFile(String path) {
        return path != null && SoundFile.isFilenameSupported(path) && new File(path).isFile();
    }

    /**
     * The folder the cut files go to, under the external storage.
     */
    public static String getCutFileDirectory(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.mp_cut_file_folder);
    }

    /**
     * Keeps letters, digits, spaces, '-' and '_' of the name; the rest is dropped.
     */
    public static String sanitizeFileName(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_') {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }
}
