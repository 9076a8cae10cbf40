/*
 * Serves audio rows built up by addSong to any query on the "media" authority, each row pointing
 * at a real file, so code that scans MediaStore finds songs on disk. The rows sit in a static list
 * shared by the static helpers and the registered instance. register() empties that list, so it
 * must run before addSong in each test.
 */
package media.music.mp3player.musicplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore's audio table for a test (authority "media"): its own rows, each with a small real
 * file under external storage, where the scanner checks it. Other MediaStore tables are empty.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * addSong fills each row in exactly this order; query returns all columns whatever projection,
     * selection or sort order is asked.
     */
    private static final String[] COLUMNS = {"_id", "title", "track", "year", "duration", "_data",
            "date_modified", "album_id", "album", "artist_id", "artist", "date_added"};
    /**
     * Static so the static addSong and the registered provider share it; the JVM keeps it between
     * tests, hence the clear in register().
     */
    private static final List<Object[]> rows = new ArrayList<>();

    public static void register() {
        rows.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // create(info) registers this provider under the authority, so the application's resolver
        // sends media queries here.
        Robolectric.buildContentProvider(TestMediaStore.class).create(info);
    }

    /** Writes folder/title.mp3 under external storage and lists it with the given duration. */
    public static File addSong(String folder, String title, long durationMs) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Ids start at 1 and follow the order of adding: the third song gets 3. They restart after
        // register().
        int id = rows.size() + 1;
        long now = System.currentTimeMillis() / 1000;
        // All rows share album id 7 and artist id 9, so every song falls in one album and one
        // artist; both dates are in seconds.
        rows.add(new Object[]{id, title, 1, 2020, durationMs, file.getPath(), now, 7, "Album", 9, "Artist", now});
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // Only paths ending in /audio/media get rows; any other table, such as albums, gets an
        // empty cursor with the same columns.
        if (uri.getPath().endsWith("/audio/media")) {
            for (Object[] row : rows) cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
