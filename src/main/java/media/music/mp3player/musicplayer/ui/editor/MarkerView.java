/*
 * Reports touch drags, D-pad presses, focus gains and redraws of a marker image to a single
 * MarkerListener, which performs the actual movement. A repeat counter grows while keys are
 * pressed and resets on any key up, so a held left or right key moves the marker by larger and
 * larger steps. Touch handling calls the listener without a null check, so setListener must be
 * called before the view receives touches.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * This widget is an "ImageView" with the added ability
 * to respond to focus changes and D-pad movement when
 * focused.
 */

public class MarkerView extends ImageView {
    public interface MarkerListener {
        void moveLeft(MarkerView marker, int n);

        void moveRight(MarkerView marker, int n);

        void onDrag(MarkerView marker, float ev);

        void onPaint();

        void onFocused(MarkerView marker);

        void onNavigationEnd();

        void onCenterPressed(MarkerView marker);

        void onDragEnd(MarkerView marker);

        void onDragStart(MarkerView marker, float ev);
    }

    public MarkerView(Context context, AttributeSet atts) {
        super(context, atts);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) listener.onPaint();
    }

    @Override
    protected void onFocusChanged(boolean f, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is reported to the listener; losing focus is not.
        if (f && listener != null) {
            listener.onFocused(this);
        }
        super.onFocusChanged(f, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The counter advances on every key press, including keys this method does not handle.
        int n = ++keyRepeatCount;
        // Step size grows with the square root of the count, using integer division. For example,
        // n=1 gives sqrt(1)=1, n=6 gives sqrt(4)=2, and n=16 gives sqrt(9)=3.
        int keyRepeatInc = (int) Math.sqrt(n / 2 + 1);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.moveLeft(this, keyRepeatInc);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.moveRight(this, keyRepeatInc);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onCenterPressed(this);
                return true;
            }
        }
        // Other keys, or any key when no listener is set, fall through to ImageView's default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the step size to 1 and signals the end of navigation.
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onNavigationEnd();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // The raw screen X is passed, which does not depend on the marker's own position
                // as it moves during the drag.
                listener.onDragStart(this, event.getRawX());
                break;

            case MotionEvent.ACTION_MOVE:
                listener.onDrag(this, event.getRawX());
                break;

            case MotionEvent.ACTION_UP:
                listener.onDragEnd(this);
                break;

            default:
                break;
        }
        // Every touch event is consumed, including actions the switch ignores, so none reach
        // parent views.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    private int keyRepeatCount;
    private MarkerListener listener;
}
