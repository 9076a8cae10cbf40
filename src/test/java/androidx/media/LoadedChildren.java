package androidx.media;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/** Catches what a MediaBrowserServiceCompat sends to a browser from onLoadChildren. */
public class LoadedChildren extends MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> {
    public List<MediaBrowserCompat.MediaItem> items;

    public LoadedChildren() {
        super("test");
    }

    @Override
    void onResultSent(List<MediaBrowserCompat.MediaItem> result) {
        items = result;
    }
}
