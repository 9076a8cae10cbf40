/*
 * Builds a horizontal row of TextView tabs inside a scroll view, one per adapter page, and draws
 * an underline beneath the current tab. setViewPager clears the row, registers a page-change
 * listener, creates the tabs and selects the pager's current item. Scroll callbacks store the page
 * and the fraction scrolled, so onDraw can slide the underline between neighbouring tabs. A page
 * selection marks the matching tab selected and scrolls it to the centre. Tapping a tab only asks
 * the pager to change page; the change comes back here through the same listener.
 */
package media.music.mp3player.musicplayer.ui.custom.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import media.music.mp3player.musicplayer.R;

/**
 * A scrolling strip of tab titles for a ViewPager: one tab per page title, a tap selects that page,
 * and the current tab is drawn in the selected colour, underlined and scrolled into view.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    /**
     * Written by both onPageScrolled and selectTab and read by onDraw. selectionOffset is the
     * fraction, from 0 to 1, of the way toward the next tab.
     */
    private int selectedPosition = 0;
    private float selectionOffset = 0f;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the tab strip to at least the view's width when the tabs are
        // narrower than the view.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (16 * density);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A ViewGroup skips onDraw by default; clearing this flag lets the underline be drawn.
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        // With no pager or no adapter, the row stays empty and no listener is registered.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedPosition = position;
                selectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        populateTabs();
        selectTab(viewPager.getCurrentItem());
    }

    private void populateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setAllCaps(true);
            // The text colour comes from a colour state list, so it follows the selected state set
            // in selectTab. onDraw reuses that current colour for the underline.
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.mp_home_tab_text));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void selectTab(int position) {
        selectedPosition = position;
        selectionOffset = 0f;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
        }
        final View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Posted so the scroll runs after layout, when the tab's left edge and width are
            // known. The target centres the tab: a 120 px tab at left 400 in a 360 px view scrolls
            // to 400 − 120 = 280.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabStrip.getChildAt(selectedPosition);
        if (selected == null) return;
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = tabStrip.getChildAt(selectedPosition + 1);
        // While a page is being dragged, both edges move toward the next tab. At offset 0.5, going
        // from a tab spanning 0–100 to one spanning 100–180, the line covers 50–140.
        if (selectionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        if (selected instanceof TextView) {
            indicatorPaint.setColor(((TextView) selected).getCurrentTextColor());
        }
        // The bar is indicatorHeight (3 dp) tall and sits on the bottom edge of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
