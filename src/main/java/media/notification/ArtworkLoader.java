package media.notification;

import android.app.PendingIntent;

import com.bumptech.glide.Glide;

import app.artwork.SongImageRequest;

import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Requests a square image, with size used for both width and height.
 */
class ArtworkLoader implements Runnable {

    final PlayingNotification owner;
    final Song song;
    final int size;
    final boolean playing;
    final PendingIntent intent;

    @Override
    public void run() {
        // The earlier target goes to Glide before owner.artwork is overwritten, so that call still
        // refers to the old request.
        if (owner.artwork != null) {
            Glide.t(owner.service).m(owner.artwork);
        }
        owner.artwork = SongImageRequest.Builder.from(Glide.t(owner.service), song).useEmbeddedArt(true).asBitmap().build().A0(new ArtworkTarget(this, size, size));
    }

    ArtworkLoader(PlayingNotification owner, Song song, final int dimens, boolean playing, PendingIntent pendingIntent) {
        this.owner = owner;
        this.song = song;
        this.size = dimens;
        this.playing = playing;
        this.intent = pendingIntent;
    }
}
