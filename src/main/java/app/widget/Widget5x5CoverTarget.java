/*
 * Finishes a 5x5 widget update when the cover load ends. It builds fresh RemoteViews, sets the
 * bitmap as delivered or the bundled placeholder on failure, refills every text and control
 * through populateViews, and pushes to the ids stored on the widget. Each completed refresh tick
 * ends here, so progress and queue position are redrawn too.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import media.music.mp3player.musicplayer.R;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

class Widget5x5CoverTarget extends CustomTarget<Bitmap> {

    final Widget5x5CoverLoader loader;

    Widget5x5CoverTarget(Widget5x5CoverLoader loader, int w, int h) {
        super(w, h);
        this.loader = loader;
    }

    /**
     * Clearing leaves the widget with its last pushed image.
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
        final RemoteViews views = new RemoteViews(loader.service.getPackageName(), loader.widget.getLayoutId(loader.context));

        if (bitmap == null) {
            Bitmap widgetBitmap = BitmapFactory.decodeResource(loader.context.getResources(), R.drawable.ic_cover_widget);
            views.setImageViewBitmap(R.id.image, widgetBitmap);
        } else {
            // Unlike the other widgets, the bitmap is used as delivered, with no rounding.
            views.setImageViewBitmap(R.id.image, bitmap);
        }

        // Populate the widget's views.
        loader.widget.populateViews(loader.service, views);

        // Push the widget's new appearance.
        loader.widget.updateWidgets(loader.service, views, loader.widget.widgetIds);
    }
}
