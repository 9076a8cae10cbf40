/*
 * Builds an interstitial close control: a frame wrapping an image button whose icon, size and
 * optional fade-in come from values in AdFlags' store. Clicks on the frame and on the button both
 * go to onClick, which forwards them to the OverlayListener. The constructor reads the fade
 * duration to start the animation, and setCloseButtonHidden reads the same key to decide whether
 * to cancel it.
 */
package ads.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import ads.config.AdEnvironment;
import ads.config.AdFlags;
import ads.platform.PlatformCheck;
import ads.res.CloseButtonDrawables;
import ads.runtime.AdRuntime;

import com.google.android.gms.internal.ads.ct;
import com.google.android.gms.internal.ads.eh0;
import com.google.android.gms.internal.ads.lh0;
import com.google.android.gms.internal.ads.mt;

public final class InterstitialCloseButton extends FrameLayout implements View.OnClickListener {
  private final ImageButton closeButton;
  private final OverlayListener listener;

  public InterstitialCloseButton(
      Context context, OverlayPadding buttonOverlayPadding, OverlayListener listener) {
    super(context);
    this.listener = listener;
    // The frame and the button share this listener, so a tap on the padding counts as well as a
    // tap on the icon.
    setOnClickListener(this);

    closeButton = new ImageButton(context);
    updateCloseButtonImage();
    closeButton.setBackgroundColor(0);
    closeButton.setOnClickListener(this);

    AdEnvironment.getInstance();
    int left = eh0.z(context, buttonOverlayPadding.left);
    AdEnvironment.getInstance();
    // Top padding always gets 0 as its input, and the height below counts only size and bottom.
    int top = eh0.z(context, 0);
    AdEnvironment.getInstance();
    int right = eh0.z(context, buttonOverlayPadding.right);
    AdEnvironment.getInstance();
    int bottom = eh0.z(context, buttonOverlayPadding.bottom);

    closeButton.setPadding(left, top, right, bottom);
    closeButton.setContentDescription("Interstitial close button");

    AdEnvironment.getInstance();
    // Example: size 32, left 8, right 8 and bottom 4 give eh0.z inputs of 48 for the width and 36
    // for the height.
    int width = eh0.z(context, buttonOverlayPadding.size + buttonOverlayPadding.left + buttonOverlayPadding.right);
    AdEnvironment.getInstance();
    int height = eh0.z(context, buttonOverlayPadding.size + buttonOverlayPadding.bottom);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    addView(closeButton, params);

    ct timerDurationKey = mt.b1;
    // The unboxing needs a non-null Long under this key; a value of 0 or less turns the fade off.
    long animationDuration = (Long) AdFlags.getStore().get(timerDurationKey);

    if (animationDuration <= 0L) {
      // Without a fade, the button keeps its default alpha and no animator or listener is set.
      return;
    }

    // Start the button fully transparent and fade it in over the configured duration.
    ct enableKey = mt.c1;
    // The listener is attached only when the Boolean under mt.c1 is true; otherwise null is passed
    // and the animation runs without one.
    FadeInListener listener2 = ((Boolean) AdFlags.getStore().get(enableKey))
        .booleanValue() ? new FadeInListener(this) : null;

    closeButton.setAlpha(0.0f);

    ViewPropertyAnimator animator = closeButton.animate().alpha(1.0f).setDuration(animationDuration);

    animator.setListener(listener2);
  }

  /**
   * Picks the icon from the string under mt.a1: white or black load bundled drawables. Any other
   * value, an empty or null string, an unsupported platform, missing resources or a failed lookup
   * all keep the system dialog icon.
   */
  private final void updateCloseButtonImage() {
    String buttonVisibilityType = (String) AdFlags.getStore().get(mt.a1);
    if (!PlatformCheck.isSupported() || TextUtils.isEmpty(buttonVisibilityType) ||
        "default".equals(buttonVisibilityType)) {
      closeButton.setImageResource(android.R.drawable.btn_dialog);
      return;
    }
    Resources resources = AdRuntime.getResourceLoader().getResources();
    if (resources == null) {
      closeButton.setImageResource(android.R.drawable.btn_dialog);
      return;
    }
    Drawable drawable = null;
    try {
      if ("white".equals(buttonVisibilityType)) {
        drawable = resources.getDrawable(CloseButtonDrawables.closeButtonWhite);
      } else if ("black".equals(buttonVisibilityType)) {
        drawable = resources.getDrawable(CloseButtonDrawables.closeButtonBlack);
      }
    } catch (Resources.NotFoundException ignored) {
      lh0.b("Close button resource not found, falling back to default.");
    }
    if (drawable == null) {
      closeButton.setImageResource(android.R.drawable.btn_dialog);
    } else {
      closeButton.setImageDrawable(drawable);
      closeButton.setScaleType(ImageView.ScaleType.CENTER);
    }
  }

  /**
   * Showing the button again only sets VISIBLE; it does not restart the fade.
   */
  public final void setCloseButtonHidden(boolean hidden) {
    if (hidden) {
      closeButton.setVisibility(View.GONE);

      // Stop a running fade-in so it does not bring the hidden button back.
      ct closeAnimKey = mt.b1;
      // Uses the same duration check as the constructor, so a cancel happens only when a fade
      // could have been started.
      if (((Long) AdFlags.getStore().get(closeAnimKey)).longValue() > 0L) {
        closeButton.animate().cancel();
        closeButton.clearAnimation();
      }
    } else {
      closeButton.setVisibility(View.VISIBLE);
    }
  }

  static ImageButton getCloseButton(InterstitialCloseButton button) {
    return button.closeButton;
  }

  @Override
  public final void onClick(View view) {
    OverlayListener listener2 = listener;
    if (listener2 != null) {
      listener2.onCloseClicked();
    }
  }
}
