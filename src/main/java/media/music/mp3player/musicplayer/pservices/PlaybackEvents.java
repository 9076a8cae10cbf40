package media.music.mp3player.musicplayer.pservices;

/**
 * Counts, for this process, the songs that played to their end and the moves to a following song
 * that the player made by itself.
 */
public class PlaybackEvents {
    private static int completedCount;
    private static int advancedCount;

    public static synchronized void trackCompleted() {
        completedCount++;
    }

    public static synchronized void trackAdvanced() {
        advancedCount++;
    }
}
