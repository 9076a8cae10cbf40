/*
 * A two-step builder. Builder.from keeps the request manager and the song, checkIgnoreMediaStore
 * picks the image source, and asBitmap passes on to BitmapBuilder, whose build returns a Glide
 * RequestBuilder. That request is not started; the caller adds the target.
 */
package artwork;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Builds the Glide request for a song's cover: the audio file itself when the media store is
 * ignored, else the media store's album art of the song's album. The default song image stands in
 * when neither loads.
 */
public class SongGlideRequest {

    public static class Builder {
        final RequestManager requestManager;
        final Song song;
        boolean ignoreMediaStore;

        private Builder(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static Builder from(RequestManager requestManager, Song song) {
            return new Builder(requestManager, song);
        }

        public Builder checkIgnoreMediaStore(boolean ignoreMediaStore) {
            this.ignoreMediaStore = ignoreMediaStore;
            return this;
        }

        public BitmapBuilder asBitmap() {
            return new BitmapBuilder(this);
        }
    }

    public static class BitmapBuilder {
        private final Builder builder;

        BitmapBuilder(Builder builder) {
            this.builder = builder;
        }

        public RequestBuilder<Bitmap> build() {
            Song song = builder.song;
            Object model;
            if (builder.ignoreMediaStore) {
                model = song.data;
            } else {
                model = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.albumId);
            }
            // The signature carries the file's last-modified time, so an edited file gets a new
            // cache key. A null path gives 0, as does File.lastModified for a missing file.
            long lastModified = song.data != null ? new File(song.data).lastModified() : 0;
            // Disk caching is off, so only Glide's memory cache, keyed with this signature, can
            // reuse a loaded cover.
            return builder.requestManager.asBitmap().load(model)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_song_default)
                    .signature(new MediaStoreSignature("", lastModified, 0));
        }
    }
}
