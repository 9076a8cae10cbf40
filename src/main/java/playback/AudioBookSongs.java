/*
 * Decides whether a song belongs to an audio book. A null song never does and a song flagged as
 * from an audio book always does; otherwise the database is asked for an audio book matching its
 * cursor id.
 */
package playback;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Song;

public class AudioBookSongs {
    public static boolean isAudioBook(Song song) {
        if (song == null)
            return false;
        if (song.isFromAudioBook())
            return true;
        AudioBook book = null;
        try {
            book = DatabaseManager.getInstance().getDaoHelper().getAnAudioBook(song.cursorId);
        } catch (Exception e) {
            // a failed lookup counts as not belonging to an audio book
        }
        return book != null;
    }
}
