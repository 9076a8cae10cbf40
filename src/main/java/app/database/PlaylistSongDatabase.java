/*
 * Reads the song rows of playlists from the playlist_info table and turns each into an
 * OldRecentItem for display. Each create call builds a new helper with its own open count and
 * connection. queryPlaylistSongs selects the rows of one playlist, or of all playlists with
 * repeated songs collapsed. It then maps the columns to items, replacing missing artist and album
 * names with localized placeholders.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.ImportConstants;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;

import media.music.mp3player.musicplayer.data.models.OldRecentItem;

public class PlaylistSongDatabase extends MusicDatabaseHelper {
    private static final String[] columns = {"_id", "playlist_id", "song_id", "title", "artist", "album", "album_id", "track", "duration", "_data"};

    public PlaylistSongDatabase(Context context) {
        super(context);
    }

    public static PlaylistSongDatabase create(Context context) {
        return new PlaylistSongDatabase(context);
    }

    /**
     * With a negative limit, every matching row is returned with no ORDER BY. Otherwise at most
     * limit rows are returned, highest _id first. An unavailable database gives an empty list; in
     * all other cases the cursor is closed before the connection is released.
     */
    public List<OldRecentItem> queryPlaylistSongs(int limit, long playlistId) {
        Cursor cursor;
        SQLiteDatabase acquire = acquire();
        if (acquire == null) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList();
        String selection = "";
        String[] selectionArgs;
        String groupBy;
        // A negative id other than the reserved one reads all playlists, one row per song
        if (playlistId < 0 && playlistId != ImportConstants.RESERVED_PLAYLIST_ID) {
            selectionArgs = null;
            groupBy = "song_id";
        } else {
            // The reserved id and any id of zero or more read one playlist through a bound
            // argument, so each of its rows is kept, including repeats of a song.
            selectionArgs = new String[]{String.valueOf(playlistId)};
            groupBy = "";
            selection = "playlist_id= ?";
        }
        if (limit < 0) {
            cursor = acquire.query("playlist_info", columns, selection, selectionArgs, groupBy, null, null);
        } else {
            cursor = acquire.query("playlist_info", columns, selection, selectionArgs, groupBy, null, "_id DESC", String.valueOf(limit));
        }
        if (cursor != null && cursor.moveToFirst()) {
            // Takes audio_id when the cursor has that column; with the columns requested above the
            // lookup returns -1 and song_id supplies the id.
            int columnIndex = cursor.getColumnIndex("audio_id");
            if (columnIndex == -1) {
                columnIndex = cursor.getColumnIndex("song_id");
            }
            int columnIndex2 = cursor.getColumnIndex("title");
            int columnIndex3 = cursor.getColumnIndex("artist");
            int columnIndex4 = cursor.getColumnIndex("album");
            int columnIndex5 = cursor.getColumnIndex("album_id");
            int columnIndex6 = cursor.getColumnIndex("track");
            int columnIndex7 = cursor.getColumnIndex("duration");
            int columnIndex8 = cursor.getColumnIndex("_data");
            do {
                long j = cursor.getLong(columnIndex);
                String string = cursor.getString(columnIndex2);
                String string2 = cursor.getString(columnIndex3);
                String string3 = cursor.getString(columnIndex4);
                long j2 = cursor.getLong(columnIndex5);
                int i = cursor.getInt(columnIndex6);
                long j3 = cursor.getLong(columnIndex7);
                String string4 = cursor.getString(columnIndex8);
                // The flag is true only for a real artist name. A null artist or the literal
                // <unknown> sets it to false and swaps in the unknown-artist string, so an artist
                // of "<unknown>" is stored as that localized text with the flag false.
                boolean z = (string2 == null || string2.equals("<unknown>")) ? false : true;
                if (!z) {
                    string2 = this.context.getString(R.string.unknown_artist);
                }
                // The album gets the same substitution, but no flag records it.
                if (string3 == null || string3.equals("<unknown>")) {
                    string3 = this.context.getString(R.string.unknown_album);
                }
                arrayList.add(new OldRecentItem(j, string, string2, string3, j2, i, j3, string4, z, 1));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        release();
        return arrayList;
    }

    /**
     * Passing -1 as the limit returns every row for the id.
     */
    public List<OldRecentItem> getPlaylistSongs(long playlistId) {
        return queryPlaylistSongs(-1, playlistId);
    }
}
