/*
 * A TextView that draws itself normally, then draws again with a fixed translucent background,
 * clipped to the left fraction given by progress, which is expected to run from 0 to 1.
 */
package media.music.mp3player.musicplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressTextView extends TextView{
    public float progress;
    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        String color="#33ffffff";
        // save and restore keep the clip from reaching any drawing after this method.
        canvas.save();

        int backgroundColor =Color.parseColor(color);
        this.setBackgroundColor(backgroundColor);

        // With width 200 and progress 0.4, the clip covers the first 80 pixels.
        canvas.clipRect(new Rect(0, 0, (int) (getWidth() * progress), getHeight()));
        super.draw(canvas);
        canvas.restore();
    }
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
