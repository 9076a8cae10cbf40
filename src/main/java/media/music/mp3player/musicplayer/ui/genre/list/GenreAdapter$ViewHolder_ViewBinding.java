/*
 * Connects a genre row's ViewHolder fields to the views of its row layout, and later releases
 * them. The constructor looks up each id in the row view and fails, naming the quoted field, if a
 * view is missing or has the wrong type. unbind sets the same fields back to null so the holder
 * stops holding those views.
 */
package media.music.mp3player.musicplayer.ui.genre.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class GenreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GenreAdapter.ViewHolder target;

  public GenreAdapter$ViewHolder_ViewBinding(GenreAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_avatar, "field 'ivItemArt'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemInfo = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_info, "field 'tvItemInfo'", TextView.class);
    target.ibItemMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_more, "field 'ibItemMore'", ImageButton.class);
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    GenreAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than doing nothing. The target reference is cleared before the
    // fields, so later calls hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemArt = null;
    target.tvItemName = null;
    target.tvItemInfo = null;
    target.ibItemMore = null;
    target.vDivLine = null;
    target.checkbox = null;
  }
}
