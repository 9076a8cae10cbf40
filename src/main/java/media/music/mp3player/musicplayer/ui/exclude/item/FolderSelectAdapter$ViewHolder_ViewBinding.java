/*
 * Connects the view fields of a FolderSelectAdapter row to the views found by id in the inflated
 * row, and clears them again later. The constructor fills all seven fields at once. unbind nulls
 * the same seven fields and works only once per binding: a second call finds the target already
 * null and throws.
 */
package media.music.mp3player.musicplayer.ui.exclude.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class FolderSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FolderSelectAdapter.ViewHolder target;

    public FolderSelectAdapter$ViewHolder_ViewBinding(FolderSelectAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field text names the field in the error that is raised when this id is
        // missing from the row or the view found has a different type.
        target.cbItemFolderSelected = Utils.findRequiredViewAsType(source, R.id.mp_cbItemFolderSelected, "field 'cbItemFolderSelected'", CheckBox.class);
        target.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
        target.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
        target.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
        target.rlFolder = Utils.findRequiredViewAsType(source, R.id.mp_rl_folder, "field 'rlFolder'", RelativeLayout.class);
        target.btnShow = Utils.findRequiredViewAsType(source, R.id.mp_btn_show, "field 'btnShow'", ImageButton.class);
        target.btnInfo = Utils.findRequiredViewAsType(source, R.id.mp_btn_info, "field 'btnInfo'", ImageButton.class);
    }

    @Override
    public void unbind() {
        FolderSelectAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields, so any repeated unbind fails at the null check
        // above instead of running again.
        this.target = null;

        target.cbItemFolderSelected = null;
        target.ivItemFolderAvatar = null;
        target.tvItemFolderTitle = null;
        target.tvItemFolderPath = null;
        target.rlFolder = null;
        target.btnShow = null;
        target.btnInfo = null;
    }
}
