/*
 * Lists Folder entries in a RecyclerView, one item_mp_recent_folder row per folder showing its
 * name and a fixed folder icon. onCreateViewHolder inflates a row and binds its views through
 * ButterKnife. onBindViewHolder only passes the position on: the holder's setPosition reads the
 * folder at that index, fills the row and installs a click handler that reports the folder to the
 * callback.
 */
package media.music.mp3player.musicplayer.ui.folder.list;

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

import callback.FileListCallback;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Folder;

import app.base.AdapterViewHolder;

public class RecentFolderAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    /**
     * Stored as passed, not copied, so getItemCount and setPosition always read the caller's
     * current list.
     */
    private List<Folder> folders;
    /**
     * May be null; taps on a row are then ignored.
     */
    private FileListCallback clickListener;

    public RecentFolderAdapter(Context context, List<Folder> songs, FileListCallback listener) {
        this.context = context;
        this.folders = songs;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_recent_folder, parent, false));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;
        @BindView(R.id.mp_tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.mp_rl_recent_folder)
        LinearLayout rlRecentFolder;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields, which setPosition needs before it can write to
            // them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);
            // Kept final so the click handler captures this row's folder. When the holder is
            // reused for another position, setPosition replaces the handler, so a tap reports the
            // folder now shown.
            final Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            // The same folder drawable is passed twice, so every row gets the same icon whatever
            // folder it holds.
            MusicUtils.loadObjectCover(context, R.drawable.ic_img_folders, R.drawable.ic_img_folders, ivItemFolderAvatar);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickListener != null) {
                        clickListener.onFolderClicked(folder);
                    }
                }
            });
        }

        @Override
        protected void onPositionChanged() {
            // Blanks the title until the next setPosition writes the new folder name.
            tvItemFolderTitle.setText("");
        }
    }
}
