/*
 * Shows recently used folders as rows with a folder icon and a name, and forwards row taps to a
 * FolderActionHandler. It follows the same flow as FolderAdapter: onCreateViewHolder inflates and
 * binds a row, onBindViewHolder passes the position to the holder, and setPosition reads the
 * folder from the list held by reference. It has no section labels, date text or divider handling.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import java.util.List;

import listener.FolderActionHandler;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Folder;

import app.base.AdapterViewHolder;

public class RecentFolderAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself, so changes to it need an adapter notification before the
     * next bind.
     */
    private List<Folder> folders;
    private FolderActionHandler clickListener;

    public RecentFolderAdapter(Context context, List<Folder> folders, FolderActionHandler listener) {
        this.context = context;
        this.folders = folders;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_mp_recent_folder, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;

        @BindView(R.id.mp_tv_item_folder_title)
        TextView tvItemFolderTitle;

        @BindView(R.id.mp_rl_recent_folder)
        LinearLayout rlRecentFolder;

        public ViewHolder(View view) {
            super(view);
            // Fills the three annotated fields, which setPosition relies on.
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onPositionChanged() {
            // Clears the name so a reused row does not briefly show the previous folder.
            tvItemFolderTitle.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // Assumes position is within the list, which RecyclerView keeps true only while the
            // list and getItemCount agree.
            Folder folder = folders.get(position);

            tvItemFolderTitle.setText(folder.getName());

            // The same folder drawable serves as both the image and its fallback, so every row
            // gets this icon.
            MusicUtils.loadObjectCover(context, R.drawable.ic_img_folders
                    , R.drawable.ic_img_folders, ivItemFolderAvatar);

            // A new listener is built on every bind around this position's folder, so taps follow
            // row recycling. Nothing happens when no handler was passed in.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (clickListener != null) clickListener.onFolderClicked(folder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
