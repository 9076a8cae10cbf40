package sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Keeps a record of the songs' own covers by cursor id, apart from the song table, so a chosen
 * cover is known for a song even when its row is rebuilt. A song without its own cover has no
 * entry.
 */
public class SongCoverSync {
    private static final String PREFS_NAME = "song_cover_sync";
    private static SongCoverSync instance;

    private final SharedPreferences prefs;

    private SongCoverSync(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SongCoverSync getInstance(Context context) {
        if (instance == null) {
            instance = new SongCoverSync(context);
        }
        return instance;
    }

    public void updateCover(int cursorId, boolean cphoto, String photoName) {
        SharedPreferences.Editor editor = prefs.edit();
        putCover(editor, cursorId, cphoto, photoName);
        editor.apply();
    }

    public void updateCovers(List<Song> songs, boolean cphoto, String photoName) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Song song : songs) {
            putCover(editor, song.getCursorId(), cphoto, photoName);
        }
        editor.apply();
    }

    private static void putCover(SharedPreferences.Editor editor, int cursorId, boolean cphoto, String photoName) {
        String key = String.valueOf(cursorId);
        if (cphoto && photoName != null) {
            editor.putString(key, photoName);
        } else {
            editor.remove(key);
        }
    }
}
