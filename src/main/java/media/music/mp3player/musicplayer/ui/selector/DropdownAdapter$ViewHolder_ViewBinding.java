/*
 * Binds DropdownAdapter.ViewHolder's title text and row container from a row view by id, and
 * unbind nulls them again; a second unbind throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class DropdownAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DropdownAdapter.ViewHolder target;

  public DropdownAdapter$ViewHolder_ViewBinding(DropdownAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.mp_tvTitle, "field 'tvTitle'", TextView.class);
    target.item_main = Utils.findRequiredViewAsType(source, R.id.mp_item_main, "field 'item_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DropdownAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.item_main = null;
  }
}
