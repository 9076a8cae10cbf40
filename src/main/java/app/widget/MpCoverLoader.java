/*
 * Starts the cover load for the 5x2 widget when run. It clears the widget's previous Glide target,
 * then requests the current song's art as a center-cropped bitmap at MpWidget5x2.imageSize and
 * hands the result to MpCoverTarget, which rebuilds and pushes the whole widget.
 */
package app.widget;

import android.content.Context;

import artwork.SongGlideRequest;

import com.bumptech.glide.Glide;

import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

class MpCoverLoader implements Runnable {

    final MpWidget5x2 widget;
    final Context context;
    final Song song;
    final MusicMPService service;

    MpCoverLoader(MpWidget5x2 widget, Context context, Song song, MusicMPService service) {
        this.widget = widget;
        this.context = context;
        this.song = song;
        this.service = service;
    }

    @Override
    public void run() {
        // Only one cover request per widget; the old one is dropped first.
        if (widget.request != null) {
            Glide.with(context).clear(widget.request);
        }
        widget.request = SongGlideRequest.Builder
                .from(Glide.with(context), song)
                .checkIgnoreMediaStore(true)
                .asBitmap().build()
                .centerCrop()
                .into(new MpCoverTarget(this, MpWidget5x2.imageSize, MpWidget5x2.imageSize));
    }
}
