/*
 * Shows a list of folders in a RecyclerView, one row per Folder, and reports row taps,
 * overflow-button taps and checkbox changes to an optional FileListCallback. A holder is filled by
 * setPosition, which reads the folder at that index from the shared list and resets every view and
 * listener. This way a recycled row carries nothing over from the folder it showed before. Checked
 * state is kept on each Folder's isCheckBoxSelected flag, not in the adapter. multiChoice decides
 * whether a row shows a checkbox or the overflow button.
 */
package media.music.mp3player.musicplayer.ui.folder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import callback.FileListCallback;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Folder;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class FolderAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider{

    private Context context;
    /**
     * The list is kept by reference; the row count, each bind and the section labels all read it
     * directly.
     */
    private List<Folder> folders;
    private FileListCallback listener;
    private boolean selectable = false;
    private boolean multiChoice =  false;

    public FolderAdapter(Context context, List<Folder> folders, FileListCallback listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    /**
     * With this constructor, multiChoice starts equal to selectable, so a selectable adapter shows
     * checkboxes from the first bind.
     */
    public FolderAdapter(Context context, List<Folder> folders, FileListCallback listener, boolean selectable) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
        this.selectable = selectable;
        this.multiChoice = selectable;
    }

    /**
     * Only rows bound after this call change. Rows already on screen keep their checkbox or
     * overflow button until they are bound again.
     */
    public void setMultiChoiceEnabled(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mp_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All binding is done by the holder's setPosition override, which calls the base version
        // before reading the folder.
        holder.setPosition(position);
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
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onPositionChanged() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
            tvItemFolderCreated.setText("");
        }

        private void onMoreClicked(final Folder folder, final int position, View view){
            if(listener != null){
                listener.onFolderMoreClicked(view, folder, position);
            }
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Folder folder = folders.get(position);

            // The divider setting is read from a static preference on each bind, so a change only
            // shows as rows are bound again.
            if(AppPreferences.hideDivLineEnabled){
                vDivLine.setVisibility(View.GONE);
            }else{
                vDivLine.setVisibility(View.VISIBLE);
            }

            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());

            // The created time is shown as day/month/year, for example 05/03/2021.
            tvItemFolderCreated.setText(UtilsLib.getDateTime(folder.getCreated(),"dd/MM/yyyy"));

            MusicUtils.loadObjectCover(context, R.drawable.ic_img_folders, R.drawable.ic_img_folders, ivItemFolderAvatar);

            // The lambda captures the folder and position of this bind, so a recycled row reports
            // the folder it now shows.
            ibItemFolderMore.setOnClickListener(view -> onMoreClicked(folder, position, view));

            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    if(listener != null){
                        listener.onFolderClicked(folder);
                    }
                }
            });

            // Both views are first reset to the non-selection layout, because a recycled holder
            // may still show the previous row's checkbox.
            checkbox.setVisibility(View.GONE);
            ibItemFolderMore.setVisibility(View.VISIBLE);
            if(multiChoice){
                checkbox.setVisibility(View.VISIBLE);
                ibItemFolderMore.setVisibility(View.GONE);
                // The old listener is removed before setChecked. Otherwise restoring this folder's
                // state would fire a listener bound to the folder the holder showed earlier and
                // change that folder's flag.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(folder.isCheckBoxSelected);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Calls that leave the flag unchanged return early, so the callback only
                        // hears about real check changes.
                        if(folder.isCheckBoxSelected == isChecked){
                            return;
                        }
                        folder.isCheckBoxSelected = isChecked;
                        if(isChecked){
                            if(listener != null){
                                listener.onFolderChecked(folder);
                            }
                        }else{
                            if(listener != null){
                                listener.onFolderUnchecked(folder);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getSectionName(int position) {
        // Positions past the end get an empty label instead of an index error.
        if(position >= folders.size()) {
            return "";
        }
        // The label is the first character of the folder name, upper-cased; for example, "music"
        // gives "M".
        return String.valueOf(folders.get(position).getName().charAt(0)).toUpperCase();
    }

}
