/*
 * Feeds a RecyclerView with folder rows, each showing a folder's name and path with an action
 * button and an info button. The adapter keeps a reference to the caller's list rather than a
 * copy, so a caller that changes that list must then notify the adapter. onBindViewHolder only
 * passes the position to the holder. The holder's setPosition reads the folder and attaches click
 * handlers that forward to the shared FolderSelectListener. Pressing the action button also
 * records the folder in selectedFolders until clearSelection empties the list.
 */
package media.music.mp3player.musicplayer.ui.exclude.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AdapterViewHolder;
import app.listener.FolderSelectListener;
import app.ui.MusicUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Folder;

public class FolderSelectAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<Folder> folders;
    /**
     * Grows by one on each action-button press, with duplicates kept. getSelectedFolders returns
     * this same list, so callers see every later change.
     */
    private List<Folder> selectedFolders = new ArrayList<>();
    private FolderSelectListener listener;
    /**
     * Each ViewHolder reads this when it is constructed: true gives the row a close icon, false
     * gives it an add icon.
     */
    private boolean closeMode;

    public FolderSelectAdapter(Context context, List<Folder> folders, boolean closeMode, FolderSelectListener listener) {
        this.context = context;
        this.folders = folders;
        this.closeMode = closeMode;
        this.listener = listener;
    }

    public void clearSelection() {
        selectedFolders.clear();
        notifyDataSetChanged();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_mp_folder_select, parent, false);
        return new ViewHolder(v);
    }

    public List<Folder> getFolders() {
        return folders;
    }

    public List<Folder> getSelectedFolders() {
        return selectedFolders;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_cbItemFolderSelected)
        CheckBox cbItemFolderSelected;
        @BindView(R.id.mp_iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;
        @BindView(R.id.mp_tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.mp_tv_item_folder_path)
        TextView tvItemFolderPath;
        @BindView(R.id.mp_rl_folder)
        RelativeLayout rlFolder;
        @BindView(R.id.mp_btn_show)
        ImageButton btnShow;
        @BindView(R.id.mp_btn_info)
        ImageButton btnInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the button icon depends on closeMode. Both branches load the same folder
            // drawable into the avatar, passed as both drawable arguments.
            if (closeMode) {
                btnShow.setImageResource(R.drawable.ic_close_search);
                MusicUtils.loadObjectCover(itemView.getContext(), R.drawable.ic_img_folders, R.drawable.ic_img_folders, ivItemFolderAvatar);
            } else {
                btnShow.setImageResource(R.drawable.ic_add);
                MusicUtils.loadObjectCover(itemView.getContext(), R.drawable.ic_img_folders, R.drawable.ic_img_folders, ivItemFolderAvatar);
            }
        }

        private void selectFolder(final Folder folder, final int position, final View v) {
            // The folder is added before the listener runs, so a listener that reads
            // getSelectedFolders already sees it.
            selectedFolders.add(folder);
            listener.onFolderSelected(position, folder);
        }

        @Override
        protected void onPositionChanged() {
            // Blanks the title and path so that a reused row does not carry text from its previous
            // folder.
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
        }

        @Override
        public void setPosition(int position) {
            // Both click handlers are replaced on every bind and capture this position and folder.
            // A click therefore reports the values from the latest bind of this row.
            super.setPosition(position);
            final Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            btnShow.setOnClickListener(v -> selectFolder(folder, position, v));
            btnInfo.setOnClickListener(v -> showInfo(position, folder, v));
        }

        private void showInfo(int position, Folder folder, View view) {
            listener.onFolderInfo(position, folder);
        }
    }
}
