/*
 * Draws a scrollbar track and thumb along the right edge and lets the user drag the thumb to jump
 * through a RecyclerView. init reads sizes and colors, and setRecyclerView attaches the scroll
 * listener. onTouchEvent drives scrollToTouch, which scrolls the list, moves the thumb and asks
 * the SectionIndexer for bubble text. onDraw only reads shared fields such as the alphas, thumbY,
 * scrollerVisible and bubbleText, which touch handling, show, showThumb and the helper objects
 * change. A list with an adapter must be set before any drag.
 */
package media.music.mp3player.musicplayer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import media.music.mp3player.musicplayer.R;

import unnamed.ColorTools;
import unnamed.FloatAnimator;
import unnamed.MathTools;
import unnamed.ScrollerHideEndListener;
import unnamed.ScrollerHideRunnable;
import unnamed.ScrollerHideUpdateListener;
import unnamed.ScrollerScrollListener;
import unnamed.ScrollerShowEndListener;
import unnamed.ScrollerShowUpdateListener;
import unnamed.Styleable;

public class FastScroller extends View {
  public int thumbColor;
  public float thumbHeight;
  public float bubbleRadius;
  public float textSize;
  public float scrollbarWidth;
  /**
   * Top edge of the thumb in view pixels; scrollToTouch keeps it between 0 and the view height
   * minus thumbHeight.
   */
  public float thumbY;
  public int trackColor;

  public boolean dragging = false;
  public boolean autoHide = true;
  public FloatAnimator hideAnimator = null;
  public RecyclerView recyclerView;
  public Rect textBackgroundBounds = new Rect();
  public Paint paint;
  public String bubbleText;
  public float trackAlpha = 0.0f;
  public float thumbAlpha = 0.0f;
  public boolean scrollerVisible = false;
  public SectionIndexer sectionIndexer;
  public boolean showBubble = true;
  public Path bubblePath = new Path();
  public RectF bubbleRect = new RectF();
  public boolean thumbActive = false;
  public FloatAnimator showAnimator = null;

  /**
   * These listener and runnable objects are built with this view so they can act on its fields.
   */
  public FloatAnimator.UpdateListener showUpdateListener = new ScrollerShowUpdateListener(this);

  public FloatAnimator.UpdateListener hideUpdateListener = new ScrollerHideUpdateListener(this);

  public Runnable hideRunnable = new ScrollerHideRunnable(this);

  public RecyclerView.OnScrollListener scrollListener = new ScrollerScrollListener(this);

  /**
   * Custom SectionIndexer
   */
  public interface SectionIndexer {
    String getSectionForPosition(int position);
  }

  public FastScroller(Context context) {
    super(context);

    init(context, null);
  }

  public FastScroller(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context, attrs);
  }

  public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (!scrollerVisible) return;

    final int viewWidth = getWidth();
    final int viewHeight = getHeight();

    final float x = viewWidth - scrollbarWidth;

    paint.setColor(ColorTools.withAlpha(trackColor, trackAlpha));
    canvas.drawRect(x, 0, viewWidth, viewHeight, paint);

    // The thumb is tinted with trackAlpha, so it fades together with the track; only the bubble
    // uses thumbAlpha.
    paint.setColor(ColorTools.withAlpha(thumbColor, trackAlpha));
    canvas.drawRect(x, thumbY, viewWidth, thumbY + thumbHeight, paint);

    if (!showBubble || !thumbActive || bubbleText == null) {
      return;
    }

    bubblePath.reset();

    paint.setColor(ColorTools.withAlpha(thumbColor, thumbAlpha));

    float bubbleX = x - bubbleRadius - getPaddingRight();

    // Centres the bubble on the thumb's midpoint, then clamps that centre so the whole bubble
    // stays inside the top and bottom padding.
    float bubbleY =
        MathTools.clamp(thumbY + thumbHeight / 2 - bubbleRadius, getPaddingTop() + bubbleRadius,
            viewHeight - getPaddingBottom() - bubbleRadius);

    bubbleRect.set(bubbleX - bubbleRadius, bubbleY - bubbleRadius, bubbleX + bubbleRadius,
        bubbleY + bubbleRadius);
    // Corner radii come in pairs clockwise from the top-left, so the zero pair leaves the
    // bottom-right corner square, pointing toward the thumb.
    bubblePath.addRoundRect(bubbleRect,
        new float[] { bubbleRadius, bubbleRadius, bubbleRadius, bubbleRadius, 0, 0, bubbleRadius,
            bubbleRadius }, Path.Direction.CW);
    canvas.drawPath(bubblePath, paint);

    paint.setColor(Color.WHITE);
    canvas.drawText(bubbleText, bubbleX - textBackgroundBounds.width() / 2.0f,
        bubbleY + textBackgroundBounds.height() / 2.0f, paint);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    final float x = event.getX(), y = event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The touch zone is three scrollbar widths wide so the thin thumb is easier to grab, but
        // the touch must still fall vertically within the thumb. Returning true here is what makes
        // the framework deliver the later move and up events.
        if (x > getWidth() - scrollbarWidth * 3 && y > thumbY && y < thumbY + thumbHeight) {
          dragging = true;

          removeCallbacks(hideRunnable);

          if (!scrollerVisible) {
            show();
          }
          showThumb();

          return true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        scrollToTouch(y);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        scrollToTouch(y);

        animateHide();

        dragging = false;

        scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        break;
    }

    // True only while a drag is in progress, so other touches are not consumed.
    return dragging;
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // setOnScrollListener replaces any listener set the same way rather than adding one.
    this.recyclerView.setOnScrollListener(scrollListener);
  }

  public void setSectionIndexer(SectionIndexer sectionIndexer) {
    this.sectionIndexer = sectionIndexer;
  }

  public void setShowBubble(boolean showBubble) {
    this.showBubble = showBubble;
  }

  public final void show() {
    trackAlpha = 1.0f;

    scrollerVisible = true;

    invalidate();
  }

  public final void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // Values come from the XML attributes, then the fastScrollerStyle theme attribute, then
      // DefFastScrollerStyle. Indices are positions in Styleable.FastScroller, and missing values
      // fall back to 0, as textSize and the sizes do when attrs is null.
      TypedArray ta = context.getTheme()
          .obtainStyledAttributes(attrs, Styleable.FastScroller, R.attr.fastScrollerStyle,
              R.style.DefFastScrollerStyle);

      try {
        scrollbarWidth = ta.getDimension(3, 0.0f);
        thumbHeight = ta.getDimension(2, 0.0f);
        thumbColor = ta.getColor(4, 0);
        textSize = ta.getDimension(1, 0.0f);
        bubbleRadius = ta.getDimension(0, 0.0f);
      } finally {
        ta.recycle();
      }
    }

    trackColor = context.getResources().getColor(R.color.fast_scroller_background);

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
  }

  public final void scrollToTouch(float touchY) {
    // Turns the touch height into a fraction of the view, then into an adapter position capped at
    // the last item. With height 1000 and 200 items, touchY 250 gives 0.25 and position 50; touchY
    // 1000 gives 200, capped to 199.
    float proportion = Math.max(0, (touchY / getHeight()));

    int position = Math.min((int) (proportion * recyclerView.getAdapter().getItemCount()),
        recyclerView.getAdapter().getItemCount() - 1);

    recyclerView.scrollToPosition(position);
    float thumbCentreY = touchY - thumbHeight / 2;
    // Centres the thumb on the finger, then clamps it. With height 1000 and thumbHeight 100,
    // touchY 980 gives 930, clamped to 900.
    thumbY = Math.max(0.0f, Math.min(getHeight() - thumbHeight, thumbCentreY));

    updateBubbleText(position);

    invalidate();
  }

  public final void updateBubbleText(int position) {
    // Without an indexer no bubble text is set, so onDraw skips the bubble.
    if (sectionIndexer == null) return;

    thumbActive = true;
    bubbleText = sectionIndexer.getSectionForPosition(position);
    paint.getTextBounds(bubbleText, 0, bubbleText.length(), textBackgroundBounds);
  }

  public final void showThumb() {
    thumbAlpha = 1.0f;

    thumbActive = true;

    invalidate();
  }

  public final void setThumbPosition(float proportion) {
    // Maps a 0 to 1 fraction onto the free track: with height 1000 and thumbHeight 100, 0.5 puts
    // the thumb top at 450.
    thumbY = proportion * (getHeight() - thumbHeight);
    invalidate();
  }

  public final void animateShow() {
    // The animator is created once and then reused; a running one is cancelled so each call starts
    // from the beginning.
    if (showAnimator == null) {
      showAnimator = FloatAnimator.create(new float[] { 1.0f, 0.0f });
      showAnimator.addUpdateListener(showUpdateListener);
      showAnimator.addListener(new ScrollerShowEndListener(this));
    } else {
      showAnimator.cancel();
    }
    showAnimator.start();
  }

  public final void animateHide() {
    if (hideAnimator == null) {
      // Same lazy creation and restart as animateShow; both animate from 1.0 to 0.0.
      hideAnimator = FloatAnimator.create(new float[] { 1.0f, 0.0f });
      hideAnimator.addUpdateListener(hideUpdateListener);
      hideAnimator.addListener(new ScrollerHideEndListener(this));
    } else {
      hideAnimator.cancel();
    }
    hideAnimator.start();
  }
}
