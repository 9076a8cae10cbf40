package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Keeps the play queue between runs: the original order and, while shuffled, the playing order,
 * each as a list of song ids. The songs are read back from the database, so a song that left the
 * library is left out.
 */
public class QueueStore {
    private static final String PREF_NAME = "playing_queue_store";
    private static final String KEY_ORIGINAL_QUEUE = "ORIGINAL_QUEUE";
    private static final String KEY_PLAYING_QUEUE = "PLAYING_QUEUE";

    private final SharedPreferences preferences;

    private QueueStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The lists live in SharedPreferences, so every instance reads and writes the same store.
     */
    public static QueueStore getInstance(Context context) {
        return new QueueStore(context);
    }

    public void saveQueues(List<Song> playingQueue, List<Song> originalQueue) {
        preferences.edit().putString(KEY_PLAYING_QUEUE, toIds(playingQueue))
                .putString(KEY_ORIGINAL_QUEUE, toIds(originalQueue)).commit();
    }

    public void savePlayingQueue(List<Song> playingQueue) {
        preferences.edit().putString(KEY_PLAYING_QUEUE, toIds(playingQueue)).commit();
    }

    public ArrayList<Song> getOriginalQueue() {
        ArrayList<Song> songs = new ArrayList<>();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        for (long id : fromIds(preferences.getString(KEY_ORIGINAL_QUEUE, ""))) {
            Song song = dao.getSong(id);
            if (song != null && song != Song.EMPTY_SONG) {
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * The saved playing order, built from the songs of the original queue so both lists hold the
     * same objects.
     */
    public ArrayList<Song> getPlayingQueue(List<Song> originalQueue) {
        ArrayList<Song> songs = new ArrayList<>();
        for (long id : fromIds(preferences.getString(KEY_PLAYING_QUEUE, ""))) {
            for (Song song : originalQueue) {
                if (song.getId() != null && song.getId() == id) {
                    songs.add(song);
                    break;
                }
            }
        }
        return songs;
    }

    private static String toIds(List<Song> songs) {
        List<String> ids = new ArrayList<>();
        for (Song song : songs) {
            if (song.getId() != null) {
                ids.add(String.valueOf(song.getId()));
            }
        }
        return TextUtils.join(",", ids);
    }

    private static List<Long> fromIds(String value) {
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String id : value.split(",")) {
                ids.add(Long.parseLong(id));
            }
        }
        return ids;
    }
}
