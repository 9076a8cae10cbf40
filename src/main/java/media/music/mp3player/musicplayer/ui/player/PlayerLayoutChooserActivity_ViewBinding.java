/*
 * Connects PlayerLayoutChooserActivity's container, grid and toolbar fields to the views in its
 * layout, and sends accept-button clicks to saveChange through a debouncing listener. unbind
 * clears those fields and the listener, then the superclass bindings, and throws if it is called
 * again.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class PlayerLayoutChooserActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second call is detected.
   */
  private PlayerLayoutChooserActivity target17;

  private View view17;

  @UiThread
  public PlayerLayoutChooserActivity_ViewBinding(final PlayerLayoutChooserActivity target,
      View source) {
    super(target, source);

    this.target17 = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mainContainer'", ViewGroup.class);
    target.rvLayoutChooser = Utils.findRequiredViewAsType(source, R.id.rv_layout_chooser, "field 'rvLayoutChooser'", RecyclerView.class);
    target.toolbarChangeTheme = Utils.findRequiredViewAsType(source, R.id.mp_toolbar, "field 'toolbarChangeTheme'", Toolbar.class);
    // The accept button has no field of its own; only view17 keeps it so that unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_accept, "method 'saveChange'");
    view17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveChange();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerLayoutChooserActivity target = this.target17;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target17 = null;

    target.mainContainer = null;
    target.rvLayoutChooser = null;
    target.toolbarChangeTheme = null;

    view17.setOnClickListener(null);
    view17 = null;

    super.unbind();
  }
}
