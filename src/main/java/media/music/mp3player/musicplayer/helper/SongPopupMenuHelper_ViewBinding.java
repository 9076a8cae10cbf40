/*
 * Connects a SongPopupMenuHelper to its inflated layout. The constructor finds the required
 * ll_dialog_bottom view in the source and routes its clicks, through a debouncing listener, to
 * target.OnClickOutSide(). unbind(), called from the fragment's onDestroyView, removes that
 * listener.
 */
package media.music.mp3player.musicplayer.helper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SongPopupMenuHelper_ViewBinding implements Unbinder {
  private SongPopupMenuHelper target;

  private View bottomView;

  public SongPopupMenuHelper_ViewBinding(final SongPopupMenuHelper target, View source) {
    this.target = target;

    View view;
    bottomView = Utils.findRequiredView(source, R.id.ll_dialog_bottom, "method 'OnClickOutSide'");
    view = bottomView;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickOutSide();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind() throws. Clearing the listener and
    // the view field afterwards releases this object's references to the layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
