/*
 * Fills the seven view fields of a FolderAdapter row holder from the row's inflated view and
 * clears them again on unbind. Each lookup is required, so the row layout must contain every
 * listed id with a matching view type, or creating the holder throws.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.list;

import android.view.View;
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

        // The quoted field name is what appears in the exception if this id or its type does not
        // match the layout.
        target.ivItemFolderAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_folder_avatar, "field 'ivItemFolderAvatar'", ImageView.class);
        target.tvItemFolderTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_title, "field 'tvItemFolderTitle'", TextView.class);
        target.tvItemFolderPath = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_path, "field 'tvItemFolderPath'", TextView.class);
        target.tvItemFolderCreated = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_folder_created, "field 'tvItemFolderCreated'", TextView.class);
        target.ibItemFolderMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_folder_more, "field 'ibItemFolderMore'", ImageButton.class);
        target.rlFolder = Utils.findRequiredViewAsType(source, R.id.mp_rl_folder, "field 'rlFolder'", RelativeLayout.class);
        // vDivLine is kept as a plain View because the adapter only changes its visibility.
        target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    }

    @Override
    public void unbind() {
        FolderAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivItemFolderAvatar = null;
        target.tvItemFolderTitle = null;
        target.tvItemFolderPath = null;
        target.tvItemFolderCreated = null;
        target.ibItemFolderMore = null;
        target.rlFolder = null;
        target.vDivLine = null;
    }
}
