/*
 * Binds the single cirAccent field of a ColorThemeAdapter.ViewHolder to the item's v_accent view
 * and clears it on unbind, which throws if it is called a second time.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class ColorThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorThemeAdapter.ViewHolder target;

  public ColorThemeAdapter$ViewHolder_ViewBinding(ColorThemeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cirAccent = Utils.findRequiredView(source, R.id.v_accent, "field 'cirAccent'");
  }

  @Override
  public void unbind() {
    ColorThemeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cirAccent = null;
  }
}
