/*
 * Draws a vertical track, a colored segment from the zero level to the current level, and a round
 * thumb, and turns vertical drags into levels. The level is kept inside min..max both when it is
 * set from code and when it is dragged. levelToY and yToLevel map between levels and y positions
 * along the track, which runs from one thumb radius below the top to one radius above the bottom.
 * One listener receives onTrackingStarted, then onLevelChanged for each new level, then
 * onTrackingStopped.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider for one equalizer band. Its value is the band level in millibels, between the
 * range set by setRange; the top is the highest level.
 */
public class EqualizerSeekBar extends View {

    /**
     * Within one drag, onLevelChanged fires only when the rounded level differs from the stored
     * one.
     */
    public interface Listener {
        void onTrackingStarted(EqualizerSeekBar bar);

        void onLevelChanged(EqualizerSeekBar bar, int progress);

        void onTrackingStopped(EqualizerSeekBar bar);
    }

    /**
     * Adds no methods, so a BandChangeListener can be passed wherever a Listener is expected.
     */
    public interface BandChangeListener extends Listener {
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These defaults of ±1500 apply until setRange is called; the starting level of 0 puts the
     * thumb at the midpoint of this default range.
     */
    private int min = -1500;
    private int max = 1500;
    private int level = 0;
    private Listener listener;

    public EqualizerSeekBar(Context context) {
        this(context, null);
    }

    public EqualizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(4 * density);
        levelPaint.setColor(0xFFFF7043);
        levelPaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    /**
     * level is not re-clamped here. It keeps its value until the next setLevel or touch, but
     * drawing uses the new range at once.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setEqualizerSeekBarListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Moves the slider to the level without telling the listener.
     */
    public void setLevel(int level, boolean redraw) {
        // Clamped to the current range; for example, with min -1500 and max 1500, a level of 2000
        // is stored as 1500.
        this.level = Math.max(min, Math.min(max, level));
        if (redraw) {
            invalidate();
        }
    }

    public int getLevel() {
        return level;
    }

    private float thumbRadius() {
        // Half the width, capped at 10 dp, so the thumb fits inside narrow views.
        return Math.min(getWidth() / 2f, 10 * getResources().getDisplayMetrics().density);
    }

    private float levelToY(int value) {
        float r = thumbRadius();
        float usable = getHeight() - 2 * r;
        // y = r is max and y = height - r is min. Example: height 220, r 10, min -1500, max 1500;
        // level 0 gives 10 + 200 * 1500 / 3000 = 110. Math.max(1, ...) avoids dividing by zero
        // when min equals max.
        return r + usable * (max - value) / (float) Math.max(1, max - min);
    }

    private int yToLevel(float y) {
        float r = thumbRadius();
        // At least 1, so a view no taller than the thumb does not divide by zero.
        float usable = Math.max(1, getHeight() - 2 * r);
        float fraction = (y - r) / usable;
        // Touches above or below the track clamp to max or min. With the numbers above, y 60 gives
        // fraction 0.25, so the level is 1500 - 750 = 750.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Math.round(max - fraction * (max - min));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float r = thumbRadius();
        canvas.drawLine(x, r, x, getHeight() - r, trackPaint);
        // The fill starts at zero, or at the nearer end of the range when zero lies outside it.
        float zeroY = levelToY(Math.max(min, Math.min(max, 0)));
        float y = levelToY(level);
        canvas.drawLine(x, zeroY, x, y, levelPaint);
        canvas.drawCircle(x, y, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar pass touches on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTrackingStarted(this);
                }
                // Tracking is reported as started before the first level change.
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before onTrackingStopped, so the listener has the
                // last level when tracking ends.
                updateFromTouch(event.getY());
                if (listener != null) {
                    listener.onTrackingStopped(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(float y) {
        int newLevel = yToLevel(y);
        // Notifies only on a real change, so small moves within one level fire nothing.
        if (newLevel != level) {
            level = newLevel;
            invalidate();
            if (listener != null) {
                listener.onLevelChanged(this, level);
            }
        }
    }
}
