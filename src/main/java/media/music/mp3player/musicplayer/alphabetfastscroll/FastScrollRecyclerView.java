/*
 * Each draw places the thumb to match the list's scroll offset, and a drag maps the finger's
 * height back to an adapter position that the list jumps to. A down touch in the right-hand touch
 * strip is intercepted and sets dragging. onTouchEvent then handles the drag until up or cancel
 * clears it. Nothing is drawn or intercepted when the adapter is missing or empty, or when the
 * content fits within the view height.
 */
package media.music.mp3player.musicplayer.alphabetfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a fast-scroll thumb on its right edge. Dragging the thumb jumps through the
 * list; while dragging, an adapter that is a SectionTitleProvider shows the section of the row
 * under the thumb (for example the first letter of a title) in a bubble beside it.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /**
     * Gives the section text shown in the bubble for a row.
     */
    public interface SectionTitleProvider {
        String getSectionName(int position);
    }

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbWidth;
    private final float thumbHeight;
    private final float touchWidth;
    private final float bubbleSize;
    /**
     * True from an intercepted down until up or cancel. It controls both the bubble and the drag
     * handling in onTouchEvent.
     */
    private boolean dragging = false;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes are dp times density; at density 3 the thumb is 12 px wide and 144 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 4 * density;
        thumbHeight = 48 * density;
        touchWidth = 24 * density;
        bubbleSize = 56 * density;
        thumbPaint.setColor(Color.GRAY);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    private boolean canFastScroll() {
        return getAdapter() != null && getAdapter().getItemCount() > 0
                && computeVerticalScrollRange() > getHeight();
    }

    private float thumbTop() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range <= 0) return 0;
        // Example: range 2000, offset 500, height 1000 and thumb 144 give fraction 0.25 and a top
        // of 214.
        float fraction = computeVerticalScrollOffset() / (float) range;
        return fraction * (getHeight() - thumbHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!canFastScroll()) return;
        float top = thumbTop();
        // The thumb is drawn one thumb width in from the right edge.
        rect.set(getWidth() - thumbWidth * 2, top, getWidth() - thumbWidth, top + thumbHeight);
        canvas.drawRoundRect(rect, thumbWidth, thumbWidth, thumbPaint);
        if (dragging && getAdapter() instanceof SectionTitleProvider) {
            // The section comes from the position under the thumb's top, the same mapping a drag
            // uses, so the bubble matches the row the list jumps to.
            String section = ((SectionTitleProvider) getAdapter()).getSectionName(positionAt(top));
            if (section != null && !section.isEmpty()) {
                // Centered on the thumb, then clamped so the bubble stays within the view's
                // height.
                float bubbleTop = Math.min(Math.max(top + thumbHeight / 2 - bubbleSize / 2, 0), getHeight() - bubbleSize);
                rect.set(getWidth() - touchWidth - bubbleSize, bubbleTop, getWidth() - touchWidth, bubbleTop + bubbleSize);
                canvas.drawRoundRect(rect, bubbleSize / 2, bubbleSize / 2, bubblePaint);
                // Subtracting half of ascent plus descent puts the text's vertical middle on the
                // bubble's center.
                canvas.drawText(section, rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }

    private int positionAt(float thumbTop) {
        int count = getAdapter().getItemCount();
        // Example: height 1000, thumb 144 and top 428 give fraction 0.5, which is position 100 of
        // 200 items. A top of 856 gives 200, which is clamped to the last index, 199.
        float fraction = getHeight() > thumbHeight ? thumbTop / (getHeight() - thumbHeight) : 0;
        return Math.min(count - 1, Math.max(0, (int) (fraction * count)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only a down in the rightmost touchWidth strip starts a drag. Returning true sends this
        // and the rest of the gesture to onTouchEvent instead of the children.
        if (e.getAction() == MotionEvent.ACTION_DOWN && canFastScroll() && e.getX() >= getWidth() - touchWidth) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The finger is taken as the thumb's middle, clamped so the thumb stays inside the
                // view.
                float top = Math.min(Math.max(e.getY() - thumbHeight / 2, 0), getHeight() - thumbHeight);
                int position = positionAt(top);
                // scrollToPositionWithOffset puts the row at the very top, while plain
                // scrollToPosition only scrolls it into view.
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    scrollToPosition(position);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
        }
        // Any other action during a drag is consumed as well.
        return true;
    }
}
