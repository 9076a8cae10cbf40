package media.music.mp3player.musicplayer.data.models;

import android.graphics.Bitmap;

/**
 * New cover art for a tag save (SaveTagsTask). A null artwork removes the file's artwork.
 */
public class ArtworkInfo {
    public Bitmap artwork;
}
