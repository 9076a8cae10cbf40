/*
 * Loads the current song's cover as a bitmap for the 5x1 classic widget, as a Runnable handed to
 * the service. It clears the widget's previous cover request, then starts a new center-cropped
 * load whose target finishes the update on the views the widget already filled.
 */
package app.widget;

import android.content.Context;
import android.widget.RemoteViews;

import artwork.SongGlideRequest;

import com.bumptech.glide.Glide;

import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

class ClassicCoverLoader implements Runnable {

    final ClassicWidget5x1 widget;
    final Context context;
    final Song song;
    final RemoteViews views;
    final MusicMPService service;
    final int[] widgetIds;

    ClassicCoverLoader(ClassicWidget5x1 widget, Context context, Song song, RemoteViews views, MusicMPService service, int[] widgetIds) {
        this.widget = widget;
        this.context = context;
        this.song = song;
        this.views = views;
        this.service = service;
        this.widgetIds = widgetIds;
    }

    @Override
    public void run() {
        // The widget keeps one request at a time; clearing the old target stops an earlier, slower
        // load from overwriting a newer cover.
        if (widget.request != null) {
            Glide.with(context).clear(widget.request);
        }
        widget.request = SongGlideRequest.Builder
                .from(Glide.with(context), song)
                .checkIgnoreMediaStore(true)
                .asBitmap().build()
                .centerCrop()
                .into(new ClassicCoverTarget(this, ClassicWidget5x1.imageSize, ClassicWidget5x1.imageSize));
    }
}
