/*
 * Draws a round dial whose arc fills in proportion to a step from 1 to 19, and turns touch angles
 * into steps. setProgress clamps and redraws without telling the listener. A touch tells it only
 * when the step actually changes. A disabled dial ignores touches and draws its arc grey.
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
 * A round dial with 19 steps (1 to 19) turned by dragging around its centre, with an optional
 * label under it. The listener hears each step the user turns it to.
 */
public class AnalogController extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private static final int MIN_STEP = 1;
    private static final int MAX_STEP = 19;
    /** The dial sweeps 270 degrees, starting bottom-left. */
    private static final float START_ANGLE = 135f;
    /**
     * The remaining 90 degrees at the bottom form a dead zone between the last step and the first.
     */
    private static final float SWEEP = 270f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A new dial shows step 1.
     */
    private int progress = MIN_STEP;
    private String label = "";
    private OnProgressChangedListener listener;

    public AnalogController(Context context) {
        this(context, null);
    }

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are given in dp and scaled here.
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(0xFF37374F);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * density);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // For example, 25 becomes 19 and 0 becomes 1.
        this.progress = Math.max(MIN_STEP, Math.min(MAX_STEP, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 80% of the smaller half-dimension, leaving room around the arc.
        float radius = Math.min(cx, cy) * 0.8f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        arcPaint.setColor(isEnabled() ? 0xFFFF7043 : Color.GRAY);
        // For example, step 10 gives 270 * 9 / 18 = 135 degrees.
        float sweep = SWEEP * (progress - MIN_STEP) / (MAX_STEP - MIN_STEP);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, START_ANGLE, sweep, false, arcPaint);
        double angle = Math.toRadians(START_ANGLE + sweep);
        // The pointer runs from the centre to the arc's end point.
        canvas.drawLine(cx, cy, (float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)), arcPaint);
        if (label != null && !label.isEmpty()) {
            canvas.drawText(label, cx, getHeight() - labelPaint.getTextSize() / 2, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the touch to other views.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // This keeps scrolling parents from taking the drag while the dial turns.
            getParent().requestDisallowInterceptTouchEvent(true);
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            // Screen y points down, so atan2 gives -180..180 measured clockwise from the right.
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // Angle measured from the dial's start, clockwise, in 0..360.
            float fromStart = (angle - START_ANGLE + 720f) % 360f;
            if (fromStart > SWEEP) {
                // In the dead zone at the bottom: snap to the nearer end.
                fromStart = fromStart - SWEEP < (360f - SWEEP) / 2 ? SWEEP : 0f;
            }
            // Rounds to the nearest of the 18 intervals.
            int step = MIN_STEP + Math.round(fromStart / SWEEP * (MAX_STEP - MIN_STEP));
            if (step != progress) {
                progress = step;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }
            return true;
        }
        // ACTION_UP is consumed so the gesture finishes here; other actions go to the View
        // default.
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
