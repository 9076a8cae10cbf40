package app.config;

import media.music.mp3player.musicplayer.R;

/**
 * Styleable attribute sets read by custom views. MARKABLE_SEEK_BAR holds, in this order, the
 * marker drawable, the marker positions array and whether the last played mark shows.
 */
public class ResourceIds {
    public static final int[] MARKABLE_SEEK_BAR = R.styleable.MarkableSeekBar;
}
