/*
 * Completes a 5x2 widget update once the cover arrives or fails. It builds fresh RemoteViews, sets
 * the rounded artwork or a placeholder, refills all text and controls from the service's current
 * state, and pushes to the ids last stored on the widget. Each refresh tick that completes runs
 * through here, so this is also where elapsed time and progress are redrawn.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import media.music.mp3player.musicplayer.R;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

class MpCoverTarget extends CustomTarget<Bitmap> {

    final MpCoverLoader loader;

    MpCoverTarget(MpCoverLoader loader, int w, int h) {
        super(w, h);
        this.loader = loader;
    }

    /**
     * Clearing leaves the widget showing whatever was last pushed.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // no-op
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        applyCover(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        applyCover(resource);
    }

    private void applyCover(Bitmap bitmap) {
        RemoteViews views = new RemoteViews(loader.service.getPackageName(), loader.widget.getLayoutId(loader.context));

        if (bitmap == null) {
            Bitmap widgetBitmap = BitmapFactory.decodeResource(loader.context.getResources(), R.drawable.ic_cover_widget);
            views.setImageViewBitmap(R.id.image, widgetBitmap);
        } else {
            // Only the first radius argument gets cardRadius; the other three radius arguments are
            // 0.
            Bitmap roundedBitmap = MpWidget5x2.createRoundedCover(loader.widget.getArtworkDrawable(loader.service.getResources(), bitmap), MpWidget5x2.imageSize, MpWidget5x2.imageSize, MpWidget5x2.cardRadius, 0, 0, 0);
            views.setImageViewBitmap(R.id.image, roundedBitmap);
        }

        // Populate the widget's views.
        loader.widget.populateViews(loader.service, views);

        // Push the widget's new appearance.
        loader.widget.updateWidgets(loader.service, views, loader.widget.widgetIds);
    }
}
