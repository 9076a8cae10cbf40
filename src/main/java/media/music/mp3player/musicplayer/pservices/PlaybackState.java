package media.music.mp3player.musicplayer.pservices;

/**
 * What the service was doing at one moment: playing or not, and the position in the current song
 * in ms.
 */
public class PlaybackState {
    private final boolean playing;
    private final int position;

    public PlaybackState(boolean playing, int position) {
        this.playing = playing;
        this.position = position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPosition() {
        return position;
    }
}
