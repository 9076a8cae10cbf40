package helpers;

import java.util.Collections;
import java.util.List;

import media.music.mp3player.musicplayer.data.models.Song;

public class ShuffleHelper {

    /**
     * Shuffles the list in place. A current index of 0 or more puts that song first; -1 shuffles
     * every song.
     */
    public static void makeShuffleList(List<Song> listToShuffle, int current) {
        if (listToShuffle.isEmpty()) {
            return;
        }
        if (current >= 0) {
            Song song = listToShuffle.remove(current);
            Collections.shuffle(listToShuffle);
            listToShuffle.add(0, song);
        } else {
            Collections.shuffle(listToShuffle);
        }
    }
}
