/*
 * Displays folders in a fast-scroll RecyclerView, one row per Folder showing its name, path and
 * creation date, and reports row taps to a FolderActionHandler. RecyclerView calls
 * onCreateViewHolder to inflate a row, which ButterKnife binds. It then calls onBindViewHolder,
 * which hands the position to the holder's setPosition to fill the row from the shared folder
 * list. getSectionName reads the same list to provide the fast-scroll letter.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.List;

import listener.FolderActionHandler;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Folder;

import app.prefs.AppPreferences;

import database.DatabaseManager;

import app.base.AdapterViewHolder;

public class FolderAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider {

    private Context context;
    /**
     * Held by reference, not copied. The owner must notify the adapter after changing this list,
     * because the item count and every bind read it directly.
     */
    private List<Folder> folders;
    private FolderActionHandler clickListener;

    public FolderAdapter(Context context, List<Folder> folders, FolderActionHandler listener) {
        this.context = context;
        this.folders = folders;
        this.clickListener = listener;
    }

    @Override
    public String getSectionName(int position) {
        // Positions past the end yield an empty label instead of an exception. For a folder named
        // music at position 0, the label is M.
        if (position >= folders.size()) {
            return "";
        }
        return String.valueOf(folders.get(position).getName().charAt(0)).toUpperCase();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All row filling is delegated to the holder's setPosition.
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_mp_folder, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;

        @BindView(R.id.mp_tv_item_folder_title)
        TextView tvItemFolderTitle;

        @BindView(R.id.mp_tv_item_folder_path)
        TextView tvItemFolderPath;

        @BindView(R.id.mp_tv_item_folder_created)
        TextView tvItemFolderCreated;

        @BindView(R.id.mp_ib_item_folder_more)
        ImageButton ibItemFolderMore;

        @BindView(R.id.mp_rl_folder)
        RelativeLayout rlFolder;

        @BindView(R.id.mp_v_div_line)
        View vDivLine;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from this row's view. It must run before setPosition
            // touches any of them.
            ButterKnife.bind(this, view);

        }

        @Override
        protected void onPositionChanged() {
            // Blanks all three texts so a reused row shows no values from a previous folder while
            // this hook runs.
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
            tvItemFolderCreated.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Folder folder = folders.get(position);

            // The flag is read on each bind, so a change to it shows only on rows bound
            // afterwards.
            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }

            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // Formats the creation value as day/month/year, with a two-digit day and month.
            tvItemFolderCreated.setText(UtilsLib.getDateTime(folder.getCreated(), "dd/MM/yyyy"));
            if (DatabaseManager.getInstance().getDaoHelper().isExcludeFolder(folder.getId())) {
                MusicUtils.loadObjectCover(context, R.drawable.ic_img_folders
                        , R.drawable.ic_img_folders, ivItemFolderAvatar);
            } else {
                MusicUtils.loadObjectCover(context, R.drawable.ic_img_folders
                        , R.drawable.ic_img_folders, ivItemFolderAvatar);
            }

            if (ibItemFolderMore != null) {
                // The overflow button is hidden on every row of this list.
                ibItemFolderMore.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this row's folder, so a recycled
            // row reports the folder it currently shows. Taps are ignored when no handler was
            // supplied.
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
