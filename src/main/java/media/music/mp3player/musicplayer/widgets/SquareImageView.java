/*
 * An ImageView measured as a square, with each side equal to the width that the standard measure
 * produced.
 */
package media.music.mp3player.musicplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView{
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width whatever height the parent allowed, so the view can end up taller
        // or shorter than requested.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
