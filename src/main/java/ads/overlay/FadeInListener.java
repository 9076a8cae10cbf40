package ads.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the close button fully opaque once its fade-in ends or is cancelled.
 */
final class FadeInListener extends AnimatorListenerAdapter {
  private final InterstitialCloseButton button;

  FadeInListener(InterstitialCloseButton button) {
    this.button = button;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    InterstitialCloseButton.getCloseButton(button).setAlpha(1.0f);
  }
}
