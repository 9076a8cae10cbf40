/*
 * Binds the eight child views of one folder list row onto the adapter's row holder by id, and
 * unbind nulls the same eight fields. No listeners are attached here, because the adapter sets
 * them each time a row is bound. unbind may run once; a second call throws, because the stored
 * target is already null.
 */
package media.music.mp3player.musicplayer.ui.folder.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderAdapter.ViewHolder target;

  public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type.
    target.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
    target.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
    target.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
    target.tvItemFolderCreated = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_created, "field 'tvItemFolderCreated'", TextView.class);
    target.ibItemFolderMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_folder_more, "field 'ibItemFolderMore'", ImageButton.class);
    target.rlFolder = Utils.findRequiredViewAsType(source, R.id.mp_rl_folder, "field 'rlFolder'", RelativeLayout.class);
    // The divider is the only view kept as a plain View, so no type is checked.
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind call fail at the null
    // check.
    this.target = null;

    target.ivItemFolderAvatar = null;
    target.tvItemFolderTitle = null;
    target.tvItemFolderPath = null;
    target.tvItemFolderCreated = null;
    target.ibItemFolderMore = null;
    target.rlFolder = null;
    target.vDivLine = null;
    target.checkbox = null;
  }
}
