/*
 * Runs the cover load for the 5x5 widget. It clears the previous Glide target stored on the
 * widget, then requests the current song's art as a bitmap at the square size computed by the
 * widget, without cropping, and hands it to Widget5x5CoverTarget.
 */
package app.widget;

import android.content.Context;

import artwork.SongGlideRequest;

import com.bumptech.glide.Glide;

import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

class Widget5x5CoverLoader implements Runnable {

    final MpWidget5x5 widget;
    final Context context;
    final Song song;
    /**
     * Square edge passed from MpWidget5x5: the screen's shorter side.
     */
    final int size;
    final MusicMPService service;

    Widget5x5CoverLoader(MpWidget5x5 widget, Context context,
                         Song song, int size,
                         MusicMPService service) {
        this.widget = widget;
        this.context = context;
        this.song = song;
        this.size = size;
        this.service = service;
    }

    @Override
    public void run() {
        if (widget.request != null) {
            Glide.with(context).clear(widget.request);
        }
        widget.request = SongGlideRequest.Builder
                .from(Glide.with(context), song)
                .checkIgnoreMediaStore(true)
                .asBitmap().build()
                .into(new Widget5x5CoverTarget(this, size, size));
    }
}
