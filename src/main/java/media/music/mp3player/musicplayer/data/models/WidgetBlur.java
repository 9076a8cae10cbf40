package media.music.mp3player.musicplayer.data.models;

/**
 * Look of one app widget (opacity and rounded corners), stored as JSON by WidgetBlurStore.
 */
public class WidgetBlur {
    public int id;
    public float opacity;
    public boolean isRound;

    public WidgetBlur(int id, float opacity, boolean isRound) {
        this.id = id;
        this.opacity = opacity;
        this.isRound = isRound;
    }
}
