/*
 * Reads playlist ids and names from the playlist table of the shared music database and returns
 * them as Playlist2 items. getInstance keeps one process-wide object. queryPlaylists borrows the
 * connection with acquire and gives it back with release around a single query.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import media.music.mp3player.musicplayer.data.models.Playlist2;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDatabase extends MusicDatabaseHelper {
    private static final String[] columns = {"playlist_id", "playlist_name"};
    private static PlaylistDatabase instance;

    /**
     * The static synchronized method and the inner block lock the same class object, so at most
     * one instance is ever built; storing the application context keeps the singleton from holding
     * on to the caller's Context.
     */
    public static synchronized PlaylistDatabase getInstance(Context context) {
        PlaylistDatabase playlistDatabase;
        synchronized (PlaylistDatabase.class) {
            if (instance == null) {
                instance = new PlaylistDatabase(context.getApplicationContext());
            }
            playlistDatabase = instance;
        }
        return playlistDatabase;
    }

    public PlaylistDatabase(Context context) {
        super(context);
    }

    /**
     * A negative limit returns every playlist in ascending id order; any other limit returns at
     * most that many, highest id first, so 1 yields only the newest playlist and 0 yields none.
     * Grouping by playlist_id gives one item per id, and an unavailable database gives an empty
     * list.
     */
    public List<Playlist2> queryPlaylists(int limit) {
        Cursor cursor;
        SQLiteDatabase acquire = acquire();
        if (acquire == null) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        if (limit < 0) {
            cursor = acquire.query("playlist", columns, "", null, "playlist_id", null, "playlist_id");
        } else if (limit == 1) {
            cursor = acquire.query("playlist", columns, "", null, "playlist_id", null, "playlist_id DESC", String.valueOf(limit));
        } else {
            cursor = acquire.query("playlist", columns, "", null, "playlist_id", null, "playlist_id DESC", String.valueOf(limit));
        }
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("playlist_id");
            int columnIndex2 = cursor.getColumnIndex("playlist_name");
            do {
                arrayList.add(new Playlist2(cursor.getLong(columnIndex), cursor.getString(columnIndex2)));
            } while (cursor.moveToNext());
        }
        // The cursor is closed before release so the connection is never closed under an open
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
        release();
        return arrayList;
    }
}
