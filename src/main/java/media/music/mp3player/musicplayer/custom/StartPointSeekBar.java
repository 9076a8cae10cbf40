/*
 * Draws a track with a fill from the zero point to a round thumb, and turns horizontal touches
 * into a value. xFor turns a value into an x position for drawing, and trackTouch runs the same
 * linear mapping backwards to turn a touch x into a value. Both use the track ends from left() and
 * right(). The value lives in the view and changes either by a drag, which tells the listener, or
 * by setProgress, which only redraws.
 */
package media.music.mp3player.musicplayer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import media.music.mp3player.musicplayer.R;

/**
 * A horizontal seek bar over minValue..maxValue whose fill runs from the zero point (the start
 * point) to the thumb, so values below zero fill to the left and values above it to the right.
 * The listener hears only the user's changes.
 */
public class StartPointSeekBar extends View {

    /**
     * Default range and start value, used when the layout gives no minValue or maxValue attribute.
     */
    private double minValue = -100;
    private double maxValue = 100;
    private double value = 0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in the constructor from screen density; it also insets the track ends and sets the
     * measured height.
     */
    private float thumbRadius;

    private OnStartPointSeekListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar);
            // Attributes are read as floats, so the range keeps only float precision even though
            // the fields are doubles.
            minValue = a.getFloat(R.styleable.StartPointSeekBar_minValue, (float) minValue);
            maxValue = a.getFloat(R.styleable.StartPointSeekBar_maxValue, (float) maxValue);
            // recycle returns the TypedArray to the framework's pool, so it must not be read after
            // this line.
            a.recycle();
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: with density 2 the thumb radius is 20 px and both lines are 6 px wide.
        thumbRadius = 10 * density;
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.parseColor("#66888888"));
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#FF2196F3"));
        thumbPaint.setColor(Color.parseColor("#FF2196F3"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the whole thumb plus vertical padding, e.g. 2 * 20 + 8 + 8 = 56 px;
        // resolveSize lets an exact or smaller parent limit win.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        // Track ends are inset by the thumb radius so the thumb circle at minValue or maxValue
        // stays inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xFor(double v) {
        // Linear map from value to x; e.g. range -100..100 with left 20 and right 220 maps v = -50
        // to 20 + 50 / 200 * 200 = 70.
        return (float) (left() + (v - minValue) / (maxValue - minValue) * (right() - left()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(left(), cy, right(), cy, linePaint);
        // Zero is clamped into the range, so for a range of 10..50 the fill starts at the left
        // end, and for -50..-10 at the right end.
        float zeroX = xFor(Math.max(minValue, Math.min(0, maxValue)));
        float thumbX = xFor(value);
        // min and max order the two ends so the fill draws whether the thumb is left or right of
        // zero.
        canvas.drawLine(Math.min(zeroX, thumbX), cy, Math.max(zeroX, thumbX), cy, rangePaint);
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint);
    }

    private void trackTouch(MotionEvent event) {
        float width = right() - left();
        // Before layout, or when padding and thumb leave no room, width is zero or less; returning
        // here avoids dividing by it.
        if (width <= 0) return;
        // Touches past either end clamp to 0 or 1; e.g. x = 170 with left 20 and width 200 gives
        // 0.75, so value = -100 + 0.75 * 200 = 50 in the default range.
        double ratio = Math.max(0, Math.min(1, (event.getX() - left()) / width));
        value = minValue + ratio * (maxValue - minValue);
        invalidate();
        if (listener != null) listener.onProgressChanged(this, value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; the parent is released again
                // on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(event);
                // Returning true for the down event is what makes the view receive the later move
                // and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return false;
    }

    public void setProgress(double progress) {
        // Clamps into the range, so 150 becomes 100 in the default range.
        value = Math.max(minValue, Math.min(progress, maxValue));
        invalidate();
    }

    public double getProgress() {
        return value;
    }

    public void setOnSeekBarChangeListener(OnStartPointSeekListener listener) {
        this.listener = listener;
    }

    public interface OnStartPointSeekListener {
        void onProgressChanged(StartPointSeekBar seekBar, double progress);
    }
}
