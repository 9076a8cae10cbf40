/*
 * Receives the Glide result for the classic widget's cover, draws it into the image slot of the
 * shared RemoteViews, and pushes those views to the widget ids captured by the loader. A failed
 * load falls back to a bundled placeholder bitmap, so the widget is still pushed.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import media.music.mp3player.musicplayer.R;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

class ClassicCoverTarget extends CustomTarget<Bitmap> {

    final ClassicCoverLoader loader;

    ClassicCoverTarget(ClassicCoverLoader loader, int w, int h) {
        super(w, h);
        this.loader = loader;
    }

    /**
     * Clearing does not touch the widget; it keeps whatever image was last pushed.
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
        if (bitmap == null) {
            Bitmap widgetBitmap = BitmapFactory.decodeResource(loader.context.getResources(), R.drawable.ic_cover_widget);
            loader.views.setImageViewBitmap(R.id.mp_image, widgetBitmap);
        } else {
            // Rounds the cover at the cached imageSize, passing cardRadius as the first and third
            // radius arguments and 0 as the other two.
            Bitmap roundedBitmap = ClassicWidget5x1.createRoundedCover(loader.widget.getArtworkDrawable(loader.service.getResources(), bitmap), ClassicWidget5x1.imageSize, ClassicWidget5x1.imageSize, ClassicWidget5x1.cardRadius, 0, ClassicWidget5x1.cardRadius, 0);
            loader.views.setImageViewBitmap(R.id.mp_image, roundedBitmap);
        }

        loader.widget.updateWidgets(loader.service, loader.views, loader.widgetIds);
    }
}
