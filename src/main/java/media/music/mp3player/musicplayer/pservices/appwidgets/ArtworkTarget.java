/*
 * Receives the Glide result for one LoadArtTask and writes it into that task's RemoteViews, with
 * the top corners rounded by the shared radius. If the load fails, it uses the default artwork
 * instead. In both cases it then calls bindControls, so the widget is bound again with the image.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import media.music.mp3player.musicplayer.R;

class ArtworkTarget extends CustomTarget {
    /**
     * Supplies the views, context, service and widget IDs that were captured when the load
     * started.
     */
    final LoadArtTask loadTask;

    ArtworkTarget(LoadArtTask loadTask, int width, int height) {
        super(width, height);
        this.loadTask = loadTask;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The request is built with asBitmap, so the resource arrives as a Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        onBitmapReady(bitmap, transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        applyArtwork(null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public void onBitmapReady(Bitmap bitmap, Transition<Bitmap> glideAnimation) {
        applyArtwork(bitmap);
    }

    private void applyArtwork(Bitmap bitmap) {
        float tl, tr, bl, br;
        // Only the top corners are rounded. With a radius of 8, for example, the values passed are
        // tl 8, bl 0, tr 8, br 0, which matches the parameter order of createCardArtwork.
        tl = tr = AppWidget_4x1_MPCard.cornerRadius;
        bl = br = 0.0f;

        if (bitmap == null) {
            // The fallback image is set exactly as decoded, with no rounding or resizing.
            bitmap = BitmapFactory.decodeResource(loadTask.context.getResources(), R.drawable.default_artwork);
            loadTask.views.setImageViewBitmap(R.id.imgArt, bitmap);
        } else {
            Bitmap image = AppWidget_4x1_MPCard.createCardArtwork(
                    loadTask.widget.toDrawable(loadTask.context.getResources(), bitmap),
                    AppWidget_4x1_MPCard.artworkSize, AppWidget_4x1_MPCard.artworkSize,
                    tl, bl, tr, br);
            loadTask.views.setImageViewBitmap(R.id.imgArt, image);
        }
        // push update for Articwork
        loadTask.widget.bindControls(loadTask.service, loadTask.views, loadTask.widgetIds);

    }
}
