/*
 * Finds the close view in the manual dialog's layout and sends its debounced clicks to
 * OnClickClose; unbind removes that listener and throws if it is called again.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class UserManualDialog_ViewBinding implements Unbinder {
  private UserManualDialog target;

  private View closeButtonView;

  public UserManualDialog_ViewBinding(final UserManualDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if dialog_mp_user_manual has no view with this id.
    view = Utils.findRequiredView(source, R.id.mp_tv_close, "method 'OnClickClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    UserManualDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
