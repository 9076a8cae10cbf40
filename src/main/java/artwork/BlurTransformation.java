/*
 * A Glide transformation that shrinks each side by sampling, with at least 1 pixel kept, then
 * scales back to the input's own size; outWidth and outHeight are not used. equals, hashCode and
 * the disk cache key all come from ID plus sampling, so Glide treats two instances with the same
 * sampling as the same transformation.
 */
package artwork;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs a cover by scaling it down by sampling and back up with filtering.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "artwork.BlurTransformation";
    private final int sampling;

    private BlurTransformation(int sampling) {
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 500x300 with sampling 8 becomes 62x37, then 500x300 again.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + sampling;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For sampling 8 this hashes the bytes of "artwork.BlurTransformation8".
        messageDigest.update((ID + sampling).getBytes(CHARSET));
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BlurTransformation build() {
            // Every Builder gives sampling 8; the context is not used.
            return new BlurTransformation(8);
        }
    }
}
