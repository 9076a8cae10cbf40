/*
 * Connects a SmartShareDialog to its inflated views. The constructor finds the key text field and
 * the OK and Cancel buttons in the source view, then assigns the field and sends debounced clicks
 * to onclickOk and onClickCancel. unbind reverses this, clearing the field and both listeners so
 * the views no longer reach the dialog.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SmartShareDialog_ViewBinding implements Unbinder {
  private SmartShareDialog target;

  private View okButtonView;

  private View cancelButtonView;

  public SmartShareDialog_ViewBinding(final SmartShareDialog target, View source) {
    this.target = target;

    View view;
    target.tv_key_smart_share = Utils.findRequiredViewAsType(source, R.id.mp_tv_key_smart_share, "field 'tv_key_smart_share'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_ok, "method 'onclickOk'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_cancel, "method 'onClickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SmartShareDialog target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_key_smart_share = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
