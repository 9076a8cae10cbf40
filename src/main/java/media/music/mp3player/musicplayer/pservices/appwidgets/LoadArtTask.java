/*
 * A Runnable that holds everything one artwork load needs. When it runs on the UI thread, it
 * cancels the widget's previous Glide request and starts a new one whose result goes to an
 * ArtworkTarget built from this task. The target reads these fields when the bitmap arrives.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import a5.SongArtwork;

import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;

import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

class LoadArtTask implements Runnable {
    final AppWidget_4x1_MPCard widget;
    final Context context;
    final Song song;
    final RemoteViews views;
    final MusicMPService service;
    final int[] widgetIds;

    LoadArtTask(AppWidget_4x1_MPCard widget, Context context, Song song, RemoteViews views,
                MusicMPService service, int[] widgetIds) {
        this.widget = widget;
        this.context = context;
        this.song = song;
        this.views = views;
        this.service = service;
        this.widgetIds = widgetIds;
    }

    @Override
    public void run() {
        // Cancels the earlier request so its late result cannot replace the artwork of the newer
        // song.
        if (widget.artRequest != null) {
            Glide.with(context).clear(widget.artRequest);
        }

        // skipMemoryCache(true) bypasses Glide's memory cache. Both target sides are artworkSize,
        // so centerCrop yields a square image. The target is saved on the widget so the next run
        // can clear it.
        widget.artRequest = SongArtwork.Loader.load(Glide.with(context), song)
                .skipMemoryCache(true)
                .asBitmap()
                .centerCrop()
                .build()
                .into(new ArtworkTarget(this,
                        AppWidget_4x1_MPCard.artworkSize, AppWidget_4x1_MPCard.artworkSize));
    }
}
