package db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.utility.UtilsLib;

/**
 * Draws a widget's background drawable (the theme gradient with the chosen opacity and corners)
 * into a bitmap, so a RemoteViews ImageView or the settings preview can show it.
 */
public class BlurBitmapUtils {

    /**
     * widthDp and heightDp are the widget's size in dp.
     */
    public static Bitmap createBlurredBitmap(Context context, int widthDp, int heightDp, Drawable drawable) {
        int width = UtilsLib.convertDPtoPixel(context, widthDp);
        int height = UtilsLib.convertDPtoPixel(context, heightDp);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
