/*
 * Binds the three view fields of a RecentFolderAdapter row holder from the row view and nulls them
 * on unbind. Every id is required, and mp_rl_recent_folder must be a LinearLayout in the layout,
 * or the cast fails when the holder is created.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class RecentFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecentFolderAdapter.ViewHolder target;

    public RecentFolderAdapter$ViewHolder_ViewBinding(RecentFolderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
        target.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
        // The type passed here must match the declared field type LinearLayout in the holder.
        target.rlRecentFolder = Utils.findRequiredViewAsType(source, R.id.mp_rl_recent_folder, "field 'rlRecentFolder'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecentFolderAdapter.ViewHolder target = this.target;
        // target is cleared on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivItemFolderAvatar = null;
        target.tvItemFolderTitle = null;
        target.rlRecentFolder = null;
    }
}
