package files;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;

import com.utility.SharedPreference;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.files.FileRenameResult;
import app.intro.IntroView;
import app.media.ExcludeFolderStore;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Storage paths, the SD card write grant (a document tree chosen with request 1006 and kept
 * under MP_TREE_URI), audio file names, and the texts shown for files (size, type, dates).
 */
public final class FileUtils {

    public static final int REQUEST_TREE_ACCESS = 1006;
    public static final int REQUEST_STORAGE_PERMISSION = 1001;
    private static final String KEY_TREE_URI = "MP_TREE_URI";

    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".flac", ".ogg",
            ".oga", ".opus", ".wma", ".ape", ".amr", ".mid", ".midi", ".3gp", ".mka", ".aiff", ".aif"};

    private FileUtils() {
    }

    // ---- storage roots

    public static String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The root of a removable volume, read from the app's external files dirs (the part before
     * "/Android/"), or null when there is none.
     */
    public static String getSdCardPath(Context context) {
        if (context == null) return null;
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            String path = dirs[i].getPath();
            int index = path.indexOf("/Android/");
            if (index > 0) return path.substring(0, index);
        }
        return null;
    }

    public static boolean isOnSdCard(Context context, String path) {
        String sdCard = getSdCardPath(context);
        return path != null && sdCard != null && path.startsWith(sdCard);
    }

    // ---- SD card write grant

    /** A tree uri that stands for the root of a removable volume, e.g. ".../tree/1234-ABCD%3A". */
    public static boolean isValidTreeUri(String treeUri) {
        return treeUri != null && treeUri.endsWith("%3A") && !treeUri.contains("primary");
    }

    /** Writing a file on the SD card needs the document tree grant until one is stored. */
    public static boolean needsSdCardPermission(Context context, String path) {
        return isOnSdCard(context, path) && SharedPreference.getString(context, KEY_TREE_URI, null) == null;
    }

    public static boolean needsSdCardPermission(Context context, Song song) {
        return song != null && needsSdCardPermission(context, song.getData());
    }

    /** Renaming a folder writes to the disk; renaming an album, artist or genre does not. */
    public static boolean needsWriteAccess(Context context, Object item) {
        return item instanceof Folder && needsSdCardPermission(context, ((Folder) item).getPath());
    }

    /**
     * Shows the SD card guide (IntroView) over the activity; its Done button asks the user to pick
     * the SD card's root, and BaseActivity handles the result (1006).
     */
    public static void requestSdCardPermission(Context context) {
        if (!(context instanceof AppCompatActivity)) return;
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(new IntroView(context));
    }

    public static void requestWriteAccess(Context context) {
        requestSdCardPermission(context);
    }

    /** Called where a pending action waits for the grant: asks for it like requestSdCardPermission. */
    public static void notifyMediaChanged(Context context) {
        requestSdCardPermission(context);
    }

    public static void requestStoragePermission(Activity activity) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE_PERMISSION);
    }

    /** The document for a path on the SD card, through the stored tree grant; null without one. */
    public static DocumentFile getDocumentFile(Context context, String path) {
        String tree = SharedPreference.getString(context, KEY_TREE_URI, null);
        String sdCard = getSdCardPath(context);
        if (tree == null || sdCard == null || path == null || !path.startsWith(sdCard)) return null;
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(tree));
        for (String part : path.substring(sdCard.length()).split("/")) {
            if (document == null) return null;
            if (part.isEmpty()) continue;
            document = document.findFile(part);
        }
        return document;
    }

    /** Renames the folder at folderPath to newName in the same parent folder. */
    public static FileRenameResult renameFile(Context context, String newName, String folderPath) {
        File folder = new File(folderPath);
        File target = new File(folder.getParentFile(), newName);
        if (target.exists()) return new FileRenameResult(false);
        boolean success = folder.renameTo(target);
        if (!success) {
            DocumentFile document = getDocumentFile(context, folderPath);
            success = document != null && document.renameTo(newName);
        }
        return new FileRenameResult(success);
    }

    // ---- audio files

    public static boolean isAudioFile(String name) {
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.US);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }

    /** Folder paths that hold songs of the library. */
    public static List<String> getMediaPaths(Context context) {
        List<String> paths = new ArrayList<>();
        List<Folder> folders = DatabaseManager.getInstance().getDaoHelper().getFoldersList();
        if (folders != null) {
            for (Folder folder : folders) paths.add(folder.getPath());
        }
        return paths;
    }

    /** Whether the folder at path holds songs itself or in a subfolder. */
    public static boolean getPathInfo(String path, List<String> mediaPaths) {
        for (String mediaPath : mediaPaths) {
            if (mediaPath.equals(path) || mediaPath.startsWith(path + "/")) return true;
        }
        return false;
    }

    public static List<String> getHiddenFolders(Context context) {
        return ExcludeFolderStore.getExcludeFolders(context);
    }

    /** Whether the folder at path is hidden (excluded). */
    public static boolean getFolderStatus(String path, List<String> hiddenFolders) {
        return hiddenFolders.contains(path);
    }

    // ---- texts

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        DecimalFormat format = new DecimalFormat("0.00");
        if (bytes < 1024 * 1024) return format.format(bytes / 1024.0) + " KB";
        if (bytes < 1024L * 1024 * 1024) return format.format(bytes / (1024.0 * 1024)) + " MB";
        return format.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
    }

    /** The file's extension in capitals, e.g. "MP3". */
    public static String getFileType(String path) {
        if (path == null || path.lastIndexOf('.') < 0) return "";
        return path.substring(path.lastIndexOf('.') + 1).toUpperCase(Locale.US);
    }

    public static DecimalFormat getSizeFormat(Context context) {
        return new DecimalFormat("0.00");
    }

    /** The song's file size in megabytes, e.g. "3.52 MB". */
    public static String formatSongSize(Context context, Song song, DecimalFormat format) {
        return format.format(new File(song.getData()).length() / (1024.0 * 1024)) + " MB";
    }

    public static DecimalFormat getDetailFormat(Context context) {
        return getSizeFormat(context);
    }

    /** Size and type of the song's file, e.g. "| 3.52 MB | MP3". */
    public static String formatSongDetail(Context context, Song song, DecimalFormat format) {
        return "| " + formatSongSize(context, song, format) + " | " + getFileType(song.getData());
    }

    /** The user's date format. */
    public static DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public static String getLastModified(String path, DateFormat format) {
        return format.format(new Date(new File(path).lastModified()));
    }

    public static String getModifiedDate(String path, DateFormat format) {
        return getLastModified(path, format);
    }

    public static String getFileDate(String path, DateFormat format) {
        return getLastModified(path, format);
    }

    /** dateAdded is kept in seconds, as MediaStore gives it. */
    public static String getDateAdded(Context context, Song song, DateFormat format) {
        return format.format(new Date(song.getDateAdded() * 1000L));
    }

    /** A time in seconds, e.g. the time a song went to the trash. */
    public static String formatTime(Context context, long timeSeconds, DateFormat format) {
        return format.format(new Date(timeSeconds * 1000L));
    }
}
