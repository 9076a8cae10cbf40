/*
 * A Runnable that starts an artwork load for the player notification. It clears the owner's
 * previous Glide target, then requests the song's artwork as a size-by-size bitmap into a new
 * ArtworkTarget. That target later builds the notification from this loader's song, playing flag
 * and intent.
 */
package media.notification;

import android.app.PendingIntent;

import com.bumptech.glide.Glide;

import artwork.SongGlideRequest;

import media.music.mp3player.musicplayer.data.models.Song;

class ArtworkLoader implements Runnable {

    final PlayingNotification owner;
    final Song song;
    final int size;
    final boolean playing;
    final PendingIntent intent;

    @Override
    public void run() {
        if (owner.artwork != null) {
            Glide.with(owner.service).clear(owner.artwork);
        }
        // The new target replaces owner.artwork, so the next run can clear this load before
        // starting its own.
        owner.artwork = SongGlideRequest.Builder.from(Glide.with(owner.service), song).checkIgnoreMediaStore(true).asBitmap().build().into(new ArtworkTarget(this, size, size));
    }

    ArtworkLoader(PlayingNotification owner, Song song, final int dimens, boolean playing, PendingIntent pendingIntent) {
        this.owner = owner;
        this.song = song;
        this.size = dimens;
        this.playing = playing;
        this.intent = pendingIntent;
    }
}
