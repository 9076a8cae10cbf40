/*
 * Wraps a ViewPager so user swiping can be turned off while pages stay in place.
 */
package media.music.mp3player.musicplayer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeViewPager extends ViewPager {
    // When false, touch events are not handled, so the user cannot swipe between pages.
    private boolean pagingEnabled;


    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swiping starts enabled.
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When disabled, super is not called, so the pager neither intercepts nor handles touches;
        // children still receive them.
        return this.pagingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return this.pagingEnabled && super.onTouchEvent(e);
    }

    /**
     * Can be called at any time.
     */
    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }


}
