/*
 * Turns RecyclerView vertical scroll deltas into hide and show callbacks, calling onHide after
 * more than 80 pixels of downward scroll while visible and onShow after more than 80 upward while
 * hidden.
 */
package app.intro;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HideOnScrollListener extends RecyclerView.OnScrollListener {

  private int scrollDistance = 0;
  private boolean visible = true;

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // Checks the distance gathered by earlier events, so the toggle fires one event after the
    // threshold is crossed.
    if (scrollDistance > 80 && visible) {
      onHide();
      visible = false;
      scrollDistance = 0;
    } else if (scrollDistance < -80 && !visible) {
      onShow();
      visible = true;
      scrollDistance = 0;
    }

    // Only accumulate scrolling in the direction that can toggle the state.
    if ((visible && dy > 0) || (!visible && dy < 0)) {
      scrollDistance += dy;
    }
  }

  public abstract void onHide();

  public abstract void onShow();

}
