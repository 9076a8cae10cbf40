/*
 * Looks up the artwork image and selection check box by id in an inflated row and stores them in
 * the ImageThemeAdapter.ViewHolder fields. unbind later sets those fields to null, so the holder
 * drops its view references.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ImageThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageThemeAdapter.ViewHolder holder;

  public ImageThemeAdapter$ViewHolder_ViewBinding(ImageThemeAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivItemThemeArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
    holder.rbSelected = Utils.findRequiredViewAsType(source, R.id.mp_rbSelected, "field 'rbSelected'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ImageThemeAdapter.ViewHolder holder = this.holder;
    // A second unbind call throws here, because the first call already cleared the stored holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemThemeArt = null;
    holder.rbSelected = null;
  }
}
