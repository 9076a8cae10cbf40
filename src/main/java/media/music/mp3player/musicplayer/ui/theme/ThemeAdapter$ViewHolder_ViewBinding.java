/*
 * Binds the art ImageView and the selection CheckBox of a ThemeAdapter row by id into its
 * ViewHolder. On unbind it clears both fields along with the stored holder.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ViewHolder holder;

  public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivItemThemeArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
    holder.rbSelected = Utils.findRequiredViewAsType(source, R.id.mp_rbSelected, "field 'rbSelected'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ThemeAdapter.ViewHolder holder = this.holder;
    // A repeated unbind throws, because the first call already set the holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemThemeArt = null;
    holder.rbSelected = null;
  }
}
