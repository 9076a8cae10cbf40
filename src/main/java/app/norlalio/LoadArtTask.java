/*
 * Runnable holding one snapshot of song, image size, play state and tap intent for ArtNotifier.
 * Run on the main thread, it cancels the notifier's previous cover request and starts a Glide
 * bitmap load into a NotificationArtTarget of size×size, keeping that target on the notifier.
 */
package app.norlalio;

import android.app.PendingIntent;

import artwork.SongGlideRequest;

import com.bumptech.glide.Glide;

import media.music.mp3player.musicplayer.data.models.Song;

class LoadArtTask implements Runnable {
    final ArtNotifier notifier;
    final Song song;
    final int size;
    final boolean playing;
    final PendingIntent pendingIntent;

    @Override
    public void run() {
        if (notifier.artRequest != null) {
            Glide.with(notifier.service).clear(notifier.artRequest);
        }
        // Storing the new target lets the next run clear this load if it has not finished.
        notifier.artRequest = SongGlideRequest.Builder.from(Glide.with(notifier.service),song)
                .checkIgnoreMediaStore(true)
                .asBitmap()
                .build()
                .into(new NotificationArtTarget(LoadArtTask.this,size, size));
    }

    LoadArtTask(ArtNotifier notifier, Song song, int size, boolean playing, PendingIntent pendingIntent) {
        this.notifier = notifier;
        this.song = song;
        this.size = size;
        this.playing = playing;
        this.pendingIntent = pendingIntent;
    }
}
