/*
 * Finds the tab name text, the row background layout and the selection underline by id in an
 * inflated row and assigns them to PrevTabsAdapter.ViewHolder. unbind sets those three fields back
 * to null and forgets the holder.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PrevTabsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrevTabsAdapter.ViewHolder holder;

  public PrevTabsAdapter$ViewHolder_ViewBinding(PrevTabsAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvTabName = Utils.findRequiredViewAsType(source, R.id.mp_tv_prev_tab_name, "field 'tvTabName'", TextView.class);
    holder.lnBgItem = Utils.findRequiredViewAsType(source, R.id.bg_item_preview, "field 'lnBgItem'", LinearLayout.class);
    holder.lineSelect = Utils.findRequiredView(source, R.id.mp_line_prev_tab_select, "field 'lineSelect'");
  }

  @Override
  public void unbind() {
    PrevTabsAdapter.ViewHolder holder = this.holder;
    // Calling unbind twice throws, because the first call cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTabName = null;
    holder.lnBgItem = null;
    holder.lineSelect = null;
  }
}
