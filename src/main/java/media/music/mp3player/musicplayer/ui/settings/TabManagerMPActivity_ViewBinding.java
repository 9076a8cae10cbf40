/*
 * Binds TabManagerMPActivity's container and tab list views and sends debounced clicks from the
 * back and action buttons to btActionBack and btActionClick. The base binding is built first.
 * unbind clears these fields and listeners before handing off to super.unbind, and throws if it is
 * called twice.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class TabManagerMPActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TabManagerMPActivity target;

  private View backButtonView;

  private View actionButtonView;

  public TabManagerMPActivity_ViewBinding(final TabManagerMPActivity target, View source) {
    // Lets the base binding attach whatever BaseActivity declares before this class binds its own
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.rvListTab = Utils.findRequiredViewAsType(source, R.id.mp_rv_list_tab, "field 'rvListTab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action, "method 'btActionClick'");
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    TabManagerMPActivity target = this.target;
    // Because target is nulled below, a repeated unbind is reported here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.rvListTab = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;

    // Base bindings are released last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
