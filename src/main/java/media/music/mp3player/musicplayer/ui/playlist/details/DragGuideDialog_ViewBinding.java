/*
 * Connects a DragGuideDialog to its views. The constructor finds the cancel text and the guide
 * image in the source view and stores them in the dialog's fields. Cancel taps go to onCancel
 * through ButterKnife's debouncing listener, which ignores rapid repeat clicks. unbind undoes all
 * of this once; a second call throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.playlist.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class DragGuideDialog_ViewBinding implements Unbinder {
  private DragGuideDialog target;

  private View cancelView;

  public DragGuideDialog_ViewBinding(final DragGuideDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mp_tv_cancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.mp_tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept only so that unbind can remove the click listener later.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
    target.imgGuideDrag = Utils.findRequiredViewAsType(source, R.id.mp_img_guide_drag, "field 'imgGuideDrag'", ImageView.class);
  }

  @Override
  public void unbind() {
    DragGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.imgGuideDrag = null;

    // Removing the listener drops the view's reference to the dialog, which the anonymous listener
    // holds.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
