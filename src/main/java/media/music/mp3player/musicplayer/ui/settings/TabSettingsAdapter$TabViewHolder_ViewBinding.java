/*
 * Assigns a tab row's title text, checkbox and drag handle from the row view;
 * findRequiredViewAsType fails if a view is missing or of another type. unbind nulls the three
 * fields and throws if it is called again.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class TabSettingsAdapter$TabViewHolder_ViewBinding implements Unbinder {
  private TabSettingsAdapter.TabViewHolder target;

  public TabSettingsAdapter$TabViewHolder_ViewBinding(TabSettingsAdapter.TabViewHolder target,
      View source) {
    this.target = target;

    // The three ids must exist in item_mp_tab, the layout the adapter inflates for every row.
    target.txtTabTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_tab_item_title, "field 'txtTabTitle'", TextView.class);
    target.cbChooseTab = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'cbChooseTab'", CheckBox.class);
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.mp_iv_tab_item_drag, "field 'ivDrag'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabSettingsAdapter.TabViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTabTitle = null;
    target.cbChooseTab = null;
    target.ivDrag = null;
  }
}
