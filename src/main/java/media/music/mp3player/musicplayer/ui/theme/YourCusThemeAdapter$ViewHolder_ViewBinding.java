/*
 * Assigns the four view fields of a custom theme row's ViewHolder (artwork, selection checkbox,
 * add icon and edit icon) from the row view by resource id, and nulls them on unbind. A missing or
 * mistyped view makes the constructor throw with the field name. Calling unbind a second time
 * throws, because the stored target is cleared on the first call.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class YourCusThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YourCusThemeAdapter.ViewHolder target;

  public YourCusThemeAdapter$ViewHolder_ViewBinding(YourCusThemeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemThemeArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
    target.rbSelected = Utils.findRequiredViewAsType(source, R.id.mp_rbSelected, "field 'rbSelected'", CheckBox.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.mp_ivAddIcon, "field 'imgAdd'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.mp_ivEditIcon, "field 'imgEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    YourCusThemeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemThemeArt = null;
    target.rbSelected = null;
    target.imgAdd = null;
    target.imgEdit = null;
  }
}
