/*
 * Wires the guide dialog's cancel text. The constructor finds the view, casts it into tvCancel and
 * attaches a debounced click listener that calls onCancel; unbind clears the field, detaches the
 * listener and drops both references.
 */
package media.music.mp3player.musicplayer.ui.audiobook;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class AudioBookGuideDialog_ViewBinding implements Unbinder {
  private AudioBookGuideDialog target;

  /**
   * The view is kept here so unbind can remove its click listener after the target field has been
   * nulled.
   */
  private View viewTvCancel;

  public AudioBookGuideDialog_ViewBinding(final AudioBookGuideDialog target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.mp_tv_cancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.mp_tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onCancel(clickedView);
          }
        });
  }

  @Override
  public void unbind() {
    AudioBookGuideDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
