// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe): a small working FrameLayout.
// Its last child is the surface; k(edge, view) names the child that a drag from that edge pulls
// out beside the surface (PullOut). A drag past half of that child, or a fling, opens it fully,
// else it springs back. m(listener) adds a listener; the short names (a, b, e, f, k, m) are the
// ones the code uses.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    /** How the edge view comes in: PullOut moves it in together with the surface. */
    public enum ShowMode {
        /**
         * Only PullOut exists in this stub; the library's ShowMode also has LayDown, in which the
         * edge view lies under the surface instead of moving in with it.
         */
        PullOut
    }

    public enum DragEdge {
        Left, Right, Top, Bottom
    }

    public interface SwipeListener {
        /** The surface starts to move away from closed. */
        void a(SwipeLayout layout);

        /** The surface starts to move back from fully open. */
        void b(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        /** Fully open. */
        void e(SwipeLayout layout);

        /** Fully closed. */
        void f(SwipeLayout layout);
    }

    private static final int STATE_CLOSED = 0;
    private static final int STATE_MIDDLE = 1;
    private static final int STATE_OPEN = 2;

    private final Map<DragEdge, View> edgeViews = new EnumMap<>(DragEdge.class);
    private final Map<DragEdge, Boolean> edgeEnabled = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;

    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge currentEdge;
    /** How far the surface has moved, in pixels; positive towards the right or the bottom. */
    private int offset;
    private int state = STATE_CLOSED;

    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * The mode is stored but never read, so layout is always the pull-out kind whatever is passed,
     * unlike the library, which lays out LayDown differently.
     */
    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /** Names the child that a drag from this edge pulls out. */
    public void k(DragEdge edge, View child) {
        if (child != null) {
            edgeViews.put(edge, child);
            requestLayout();
        }
    }

    /** Adds a swipe listener. */
    public void m(SwipeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setRightSwipeEnabled(boolean enabled) {
        edgeEnabled.put(DragEdge.Right, enabled);
    }

    public void setTopSwipeEnabled(boolean enabled) {
        edgeEnabled.put(DragEdge.Top, enabled);
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        edgeEnabled.put(DragEdge.Bottom, enabled);
    }

    private View surface() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!edgeViews.containsValue(child)) {
                return child;
            }
        }
        return null;
    }

    private boolean canDrag(DragEdge edge) {
        Boolean enabled = edgeEnabled.get(edge);
        return edgeViews.get(edge) != null && (enabled == null || enabled) && surface() != null;
    }

    private static boolean horizontal(DragEdge edge) {
        return edge == DragEdge.Left || edge == DragEdge.Right;
    }

    /** The signed offset at which the edge view is fully shown. */
    private int openOffset(DragEdge edge) {
        View view = edgeViews.get(edge);
        int size = horizontal(edge) ? view.getWidth() : view.getHeight();
        return edge == DragEdge.Left || edge == DragEdge.Top ? size : -size;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeChildren();
    }

    /** Moves the surface by the offset and puts each edge view right beside it. */
    private void placeChildren() {
        View surface = surface();
        if (surface == null) {
            return;
        }
        boolean isHorizontal = currentEdge == null || horizontal(currentEdge);
        surface.setTranslationX(isHorizontal ? offset : 0);
        surface.setTranslationY(isHorizontal ? 0 : offset);
        for (Map.Entry<DragEdge, View> entry : edgeViews.entrySet()) {
            View view = entry.getValue();
            int move = entry.getKey() == currentEdge ? offset : 0;
            view.setTranslationX(0);
            view.setTranslationY(0);
            switch (entry.getKey()) {
                case Left:
                    view.setTranslationX(surface.getLeft() + move - view.getRight());
                    break;
                case Right:
                    view.setTranslationX(surface.getRight() + move - view.getLeft());
                    break;
                case Top:
                    view.setTranslationY(surface.getTop() + move - view.getBottom());
                    break;
                case Bottom:
                    view.setTranslationY(surface.getBottom() + move - view.getTop());
                    break;
            }
        }
    }

    private void setOffset(int newOffset) {
        if (newOffset == offset) {
            return;
        }
        int full = currentEdge == null ? 0 : openOffset(currentEdge);
        if (state == STATE_CLOSED && newOffset != 0) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.a(this);
        } else if (state == STATE_OPEN && newOffset != full) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.b(this);
        }
        offset = newOffset;
        placeChildren();
        View surface = surface();
        int left = (int) (surface.getLeft() + surface.getTranslationX()) - getPaddingLeft();
        int top = (int) (surface.getTop() + surface.getTranslationY()) - getPaddingTop();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, left, top);
        if (offset == 0) {
            state = STATE_CLOSED;
            currentEdge = null;
            for (SwipeListener l : new ArrayList<>(listeners)) l.f(this);
        } else if (offset == full) {
            state = STATE_OPEN;
            for (SwipeListener l : new ArrayList<>(listeners)) l.e(this);
        } else {
            state = STATE_MIDDLE;
        }
    }

    private boolean tryStartDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
            return false;
        }
        DragEdge edge = currentEdge;
        if (edge == null) {
            if (Math.abs(dx) > Math.abs(dy)) {
                edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
            } else {
                edge = dy > 0 ? DragEdge.Top : DragEdge.Bottom;
            }
        }
        if (!canDrag(edge) || horizontal(edge) != Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        currentEdge = edge;
        dragging = true;
        downX = x;
        downY = y;
        startOffset = offset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleTracker();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(event.getX(), event.getY())) {
                    return true;
                }
                float delta = horizontal(currentEdge) ? event.getX() - downX : event.getY() - downY;
                int full = openOffset(currentEdge);
                int next = startOffset + Math.round(delta);
                setOffset(full > 0 ? Math.max(0, Math.min(full, next)) : Math.min(0, Math.max(full, next)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                recycleTracker();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Opens fully past half way or on a fling in the opening direction, else closes. */
    private void release() {
        velocityTracker.computeCurrentVelocity(1000);
        float xvel = velocityTracker.getXVelocity();
        float yvel = velocityTracker.getYVelocity();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, xvel, yvel);
        if (currentEdge == null) {
            return;
        }
        int full = openOffset(currentEdge);
        float velocity = horizontal(currentEdge) ? xvel : yvel;
        boolean open;
        if (Math.abs(velocity) >= minFlingVelocity) {
            open = Math.signum(velocity) == Math.signum(full);
        } else {
            open = Math.abs(offset) * 2 > Math.abs(full);
        }
        settle(open ? full : 0);
    }

    private void settle(int target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofInt(offset, target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        settleAnimator.start();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
