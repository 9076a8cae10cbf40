/*
 * onSizeChanged sets the geometry: a square arc rectangle centered in the padded area, inset by
 * the thumb radius so the thumb is not clipped. angleFor maps values to angles and progressAt maps
 * touch points back; both scale by sweepAngle over max. Touch changes report fromUser true and
 * setProgress reports false. The listener gets start and stop around each gesture the view
 * accepts.
 */
package media.music.mp3player.musicplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: an arc from startAngle (degrees clockwise from 12 o'clock) over sweepAngle
 * degrees, filled in proportion to progress / max, with a thumb at the end of the fill. An optional
 * marker shows the last played position. Touches on the arc move the progress; with touchInSide
 * off, touches inside the ring pass through to the views below.
 */
public class SeekArc extends View {

    private int max = 100;
    private int progress = 0;
    private int startAngle = 0;
    private int sweepAngle = 360;
    private boolean touchInSide = true;
    /**
     * lastPlayProgress uses the same scale as progress and is drawn only while showLastPlay is on.
     */
    private boolean showLastPlay = false;
    private int lastPlayProgress = 0;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float arcWidth;
    private float thumbRadius;

    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the arc stroke is 6 px and the thumb radius is 14 px.
        arcWidth = 3 * density;
        thumbRadius = 7 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(Color.parseColor("#66888888"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(arcWidth);
        progressPaint.setColor(Color.parseColor("#FF2196F3"));
        thumbPaint.setColor(progressPaint.getColor());
        markPaint.setColor(Color.parseColor("#FFFF9800"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300 by 300 view with no padding, at density 2, gives a radius of 136 and a
        // center of (150, 150).
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float radius = size / 2 - thumbRadius;
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /**
     * Canvas angle (0 at 3 o'clock, clockwise) where the arc begins.
     */
    private float arcStart() {
        // With startAngle 0 this is -90, the top of the circle; startAngle 135 gives 45, toward
        // the lower right.
        return startAngle - 90;
    }

    private float angleFor(int value) {
        // The value is clamped to 0..max; with sweep 270 and max 100, a value of 50 gives 135
        // degrees. A max of 0 or less yields 0 rather than dividing by it.
        return max <= 0 ? 0 : (float) sweepAngle * Math.max(0, Math.min(value, max)) / max;
    }

    private void drawDot(Canvas canvas, float angle, float radius, Paint paint) {
        double rad = Math.toRadians(arcStart() + angle);
        // Half the rectangle's width and height is the arc radius, so the dot sits on the stroke's
        // center line.
        float x = (float) (arcRect.centerX() + arcRect.width() / 2 * Math.cos(rad));
        float y = (float) (arcRect.centerY() + arcRect.height() / 2 * Math.sin(rad));
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty until the first size change, so nothing is drawn before layout.
        if (arcRect.isEmpty()) return;
        canvas.drawArc(arcRect, arcStart(), sweepAngle, false, arcPaint);
        float progressSweep = angleFor(progress);
        canvas.drawArc(arcRect, arcStart(), progressSweep, false, progressPaint);
        if (showLastPlay) {
            drawDot(canvas, angleFor(lastPlayProgress), arcWidth * 1.5f, markPaint);
        }
        // Drawn last, so the thumb covers the end of the fill and the marker.
        drawDot(canvas, progressSweep, thumbRadius, thumbPaint);
    }

    /**
     * Progress for a touch point, or -1 when the point lies in the gap of the arc.
     */
    private int progressAt(float x, float y) {
        // View y grows downward, so atan2 gives clockwise degrees from 3 o'clock, the same frame
        // as arcStart.
        double angle = Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        // The double modulo maps the angle into 0..360, measured from the arc's start. Example:
        // with startAngle 0, a touch straight to the right gives 0 minus -90, which is 90; with
        // sweep 360 and max 100 that is 25.
        double relative = ((angle - arcStart()) % 360 + 360) % 360;
        // With sweep 270, relative angles above 270 fall in the gap and are ignored.
        if (relative > sweepAngle) return -1;
        return (int) Math.round(relative / sweepAngle * max);
    }

    private boolean isInside(float x, float y) {
        float dx = x - arcRect.centerX();
        float dy = y - arcRect.centerY();
        // Touches more than three thumb radii inside the arc count as the ring's interior.
        float ignoreRadius = arcRect.width() / 2 - thumbRadius * 3;
        return dx * dx + dy * dy < ignoreRadius * ignoreRadius;
    }

    private void updateOnTouch(MotionEvent event) {
        int value = progressAt(event.getX(), event.getY());
        // A touch in the gap leaves the progress unchanged and the listener is not called.
        if (value < 0) return;
        progress = value;
        if (listener != null) listener.onProgressChanged(this, progress, true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down refuses the gesture, so the touch goes to the views
                // beneath.
                if (!touchInSide && isInside(event.getX(), event.getY())) return false;
                // Keeps a scrolling parent from taking over the drag; released again on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max and reported with fromUser false, so listeners can tell it apart from
        // a drag.
        this.progress = Math.max(0, Math.min(progress, max));
        if (listener != null) listener.onProgressChanged(this, this.progress, false);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Progress is only lowered to fit a smaller max, and the listener is not told.
        if (progress > max) progress = max;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setTouchInSide(boolean touchInSide) {
        // No redraw is needed, because this only affects how touches are handled.
        this.touchInSide = touchInSide;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        // The thumb always takes the progress color.
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setShowLastPlayEnabled(boolean showLastPlay) {
        this.showLastPlay = showLastPlay;
        invalidate();
    }

    public void setLastPlayerProgress(int lastPlayProgress) {
        // Not clamped here; angleFor clamps it when it is drawn.
        this.lastPlayProgress = lastPlayProgress;
        invalidate();
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
