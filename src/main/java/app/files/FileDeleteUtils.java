package app.files;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.HashMap;

import files.FileUtils;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Deletes and renames song files (through the SD card's document tree when plain file access
 * is refused) and keeps the system's MediaStore rows in step; reads MediaStore's genres.
 */
public final class FileDeleteUtils {

    private FileDeleteUtils() {
    }

    /** True when the file is gone afterwards; its MediaStore row is removed too. */
    public static boolean deleteFile(Context context, String path) {
        if (path == null) return false;
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            DocumentFile document = FileUtils.getDocumentFile(context, path);
            if (document != null) document.delete();
        }
        if (file.exists()) return false;
        try {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Deletes a song's file for good when it is emptied from the app's trash. */
    public static boolean moveToTrash(Context context, String path) {
        return deleteFile(context, path);
    }

    /**
     * Renames the song's file in its folder to newName (with extension) and updates the song's
     * path and MediaStore row. Returns 2 when done (the caller shows a toast), 1 when done for a
     * retried action (type not empty), 0 when the file could not be renamed.
     */
    public static int renameFile(Context context, Song song, String newName, String type) {
        File file = new File(song.getData());
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) return 0;
        boolean success = file.renameTo(target);
        if (!success) {
            DocumentFile document = FileUtils.getDocumentFile(context, song.getData());
            success = document != null && document.renameTo(newName);
        }
        if (!success) return 0;
        String oldPath = song.getData();
        song.setData(target.getPath());
        song.setNameFile(newName);
        updateMediaStorePath(context, oldPath, target.getPath());
        return type == null || type.isEmpty() ? 2 : 1;
    }

    /** The content uri of the row of baseUri whose file is path, or null. */
    public static Uri getMediaUri(Context context, Uri baseUri, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(baseUri, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(baseUri, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Writes the song's title, album, artist and year into its MediaStore row. */
    public static void updateMediaStoreSong(Context context, Song song) {
        if (song == null) return;
        ContentValues values = new ContentValues();
        if (song.getTitle() != null) values.put(MediaStore.Audio.Media.TITLE, song.getTitle());
        if (song.getAlbumName() != null) values.put(MediaStore.Audio.Media.ALBUM, song.getAlbumName());
        if (song.getArtistName() != null) values.put(MediaStore.Audio.Media.ARTIST, song.getArtistName());
        if (song.getYear() > 0) values.put(MediaStore.Audio.Media.YEAR, song.getYear());
        updateRow(context, song.getData(), values);
    }

    public static void updateSongAlbum(Context context, Song song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.ALBUM, song.getAlbumName());
        updateRow(context, song.getData(), values);
    }

    public static void updateSongArtist(Context context, Song song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.ARTIST, song.getArtistName());
        updateRow(context, song.getData(), values);
    }

    /** The song's folder was renamed: its row gets the new path, found by the MediaStore id. */
    public static void updateSongFolder(Context context, Song song) {
        if (song.getCursorId() <= 0) return;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, song.getData());
        try {
            context.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    song.getCursorId()), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateMediaStorePath(Context context, String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, newPath);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(newPath).getName());
        updateRow(context, oldPath, values);
    }

    private static void updateRow(Context context, String path, ContentValues values) {
        try {
            context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** MediaStore's genres: id to name. */
    public static HashMap<Long, String> getGenres(Context context) {
        HashMap<Long, String> genres = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                if (name != null && !name.trim().isEmpty()) genres.put(cursor.getLong(0), name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return genres;
    }

    /** The MediaStore ids of the genre's songs, each mapped to the genre id. */
    public static HashMap<Integer, Long> getGenreSongIds(Context context, long genreId) {
        HashMap<Integer, Long> songIds = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                    new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                songIds.put(cursor.getInt(0), genreId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return songIds;
    }
}
