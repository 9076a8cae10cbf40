/*
 * Looks up every view that a ThemeAdapter2 row switches between and stores each one in the holder.
 * These range from the add tile's icon and label to the custom image, the wallpaper and the accent
 * swatch. unbind sets all of them back to null and drops the holder.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ThemeAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter2.ViewHolder holder;

  public ThemeAdapter2$ViewHolder_ViewBinding(ThemeAdapter2.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws at once if the id is missing from the inflated layout, or if a typed
    // lookup finds a view of another class. A layout change therefore fails when the row is
    // created, not when it is bound.
    holder.vIconChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'vIconChecked'", ImageView.class);
    holder.vIconAdd = Utils.findRequiredView(source, R.id.iv_add, "field 'vIconAdd'");
    holder.vIconRemove = Utils.findRequiredView(source, R.id.iv_remove, "field 'vIconRemove'");
    holder.layoutBg = Utils.findRequiredView(source, R.id.fl_bg_item, "field 'layoutBg'");
    holder.ivCustom = Utils.findRequiredViewAsType(source, R.id.iv_custom, "field 'ivCustom'", ImageView.class);
    holder.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", ImageView.class);
    holder.tvlbCustom = Utils.findRequiredViewAsType(source, R.id.tv_label_custom, "field 'tvlbCustom'", TextView.class);
    holder.bgAccent = Utils.findRequiredViewAsType(source, R.id.ll_accent_bg, "field 'bgAccent'", ViewGroup.class);
    holder.vAccentColor = Utils.findRequiredView(source, R.id.v_accent_color, "field 'vAccentColor'");
    holder.bgTopAdd = Utils.findRequiredView(source, R.id.bg_top_add_photo, "field 'bgTopAdd'");
  }

  @Override
  public void unbind() {
    ThemeAdapter2.ViewHolder holder = this.holder;
    // A repeated unbind throws, because the holder is already cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.vIconChecked = null;
    holder.vIconAdd = null;
    holder.vIconRemove = null;
    holder.layoutBg = null;
    holder.ivCustom = null;
    holder.ivWallpaper = null;
    holder.tvlbCustom = null;
    holder.bgAccent = null;
    holder.vAccentColor = null;
    holder.bgTopAdd = null;
  }
}
