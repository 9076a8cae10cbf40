/*
 * Feeds a RecyclerView with a list of FileInfo entries, drawing entries that carry a Song as song
 * rows and all others as folder or file rows. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the position to the
 * holder's setPosition, which fills the views and wires the clicks. Folder rows report clicks to a
 * FileItemListener and song rows to a SongActionListener. Checkbox marks live on each FileInfo,
 * while selectedCount and noneSelected are shared adapter state kept in step by selectAll,
 * clearSelection, updateNoneSelected and the song row checkbox listener.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import com.bumptech.glide.Glide;

import files.FileUtils;

import presenter.FileItemListener;

import java.io.File;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.FileInfo;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

import listeners.SongActionListener;

public class FileMemoryAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider {

    private List<FileInfo> files;
    private Context context;
    private FileItemListener itemListener;
    private SongActionListener selectionListener;
    private boolean selectionMode = true;

    /**
     * Number of song rows currently checked; the checkbox listener raises and lowers it, selectAll
     * and clearSelection reset it, and each change made by the listener or selectAll is reported
     * to selectionListener.
     */
    private int selectedCount = 0;

    /**
     * True while nothing is selected; song rows read it to decide whether the playing wave icon is
     * shown.
     */
    private boolean noneSelected = true;


    public FileMemoryAdapter(Context context, List<FileInfo> files, FileItemListener itemListener, SongActionListener selectionListener) {
        super();
        this.context = context;
        this.files = files;
        this.selectionListener = selectionListener;
        this.itemListener = itemListener;
    }

    /**
     * Unchecks every entry and resets both counters without calling selectionListener, then
     * redraws all rows so the checkboxes show the cleared state.
     */
    public void clearSelection() {
        if (files != null) {
            for (FileInfo item : files) {
                item.isCheckBoxSelected = false;
            }
        }
        selectedCount = 0;
        noneSelected = true;
        notifyDataSetChanged();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1, returned by getItemViewType for entries holding a Song, gets the song row
        // layout; any other type gets the folder or file layout.
        if (viewType == 1) {
            return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_song, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_media_list, parent, false));
    }

    public void selectAll() {
        int totalSelectedCount = 0;
        if (files != null) {
            for (FileInfo item : files) {
                // Only non-folder entries are marked, checking both the stored flag and the file
                // system; with three songs and two folders the count becomes 3 and the listener is
                // told 3.
                if (!item.isDirectory && !new File(item.getPath()).isDirectory()) {
                    item.isCheckBoxSelected = true;
                    totalSelectedCount++;
                }
            }
            selectedCount = totalSelectedCount;
            if (selectionListener != null) {
                selectionListener.onCheckedCountChanged(totalSelectedCount);
            }
        }
        noneSelected = selectedCount <= 0;
        notifyDataSetChanged();
    }

    public void setFiles(List<FileInfo> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = true;
        // Passing false unchecks everything through clearSelection before the redraw.
        if (!selectionMode) {
            clearSelection();
        }
        notifyDataSetChanged();
    }

    @Override
    public String getSectionName(int position) {
        // Positions past the end give an empty section label; otherwise the label is the
        // upper-cased first character of the name, so "rock.mp3" gives "R".
        if (position >= files.size()) {
            return "";
        }
        return String.valueOf((files.get(position).getName()).charAt(0)).toUpperCase();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Binding is delegated to the holder, whose setPosition override fills the row for that
        // index.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    // 1: song row, 0: file or folder row
    @Override
    public int getItemViewType(int position) {
        // Any entry carrying a Song is drawn as a song row, whatever its path.
        Song song = files.get(position).song;
        if (song != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Sets noneSelected from a total supplied by the caller, so 0 makes it true, and then redraws
     * every row.
     */
    public void updateNoneSelected(int currentTrayTotal) {
        noneSelected = currentTrayTotal <= 0;
        notifyDataSetChanged();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_item_thumbnail_image)
        ImageView thumbnail;

        @BindView(R.id.mp_item_name_folder)
        TextView title;

        @BindView(R.id.mp_item_create_time)
        TextView timeCreate;

        @BindView(R.id.mp_item_size)
        TextView itemSizeCount;

        @BindView(R.id.mp_item_more_option)
        ImageView moreOption;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            FileInfo itemModel = files.get(position);
            final String path = itemModel.getPath();
            title.setText(itemModel.getName());
            // Without a path only the name is shown, and no date or click listeners are set for
            // this bind.
            if (path == null) {
                return;
            }
            // Folders, found by the stored flag or by a file system check, get the folder icon and
            // a visible more button; audio files get the song icon.
            if (itemModel.isDirectory || new java.io.File(itemModel.getPath()).isDirectory()) {
                Glide.with(context).load(R.drawable.ic_img_folders)
                        .error(R.drawable.ic_img_folders)
                        .into(thumbnail);
                moreOption.setVisibility(View.VISIBLE);
            } else {
                if (FileUtils.isAudioFile(path)) {
                    Glide.with(context).load(R.drawable.ic_img_songs).into(thumbnail);
                }
            }
            // timeCreate is optional in the layout, so the date is only written when that view
            // exists.
            if (timeCreate != null) {
                timeCreate.setText(FileUtils.getFileDate(path, FileUtils.getDateFormat(context)));
            }
            // The lambdas capture the entry and position of this bind, so they are set again on
            // every bind to match the recycled row.
            moreOption.setOnClickListener(view -> onMoreClicked(itemModel, position, view));
            itemView.setOnClickListener(view -> onRowClicked(itemModel, position, view));

        }

        private void onMoreClicked(FileInfo song, int position, View view) {
            if (itemListener != null) {
                itemListener.onFileMoreClicked(view, song, position);
            }
        }

        private void onRowClicked(FileInfo song, int position, View view) {
            if (itemListener != null) {
                itemListener.onFileClicked(view, song, position);
            }
        }

        @Override
        protected void onPositionChanged() {
            // Blanks the text views; the optional ones are null-checked because their binding may
            // leave them null.
            title.setText("");
            if (timeCreate != null) timeCreate.setText("");
            if (itemSizeCount != null) itemSizeCount.setText("");
        }
    }

    public class SongViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_song_visualization)
        ImageView ivItemSongVisualization;

        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;

        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;

        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;

        @BindView(R.id.mp_ib_item_song_more)
        ImageButton ibItemSongMore;

        @BindView(R.id.mp_tv_item_song_duration)
        TextView tvItemSongDuration;

        @BindView(R.id.mp_rl_song)
        RelativeLayout rlSong;

        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        @BindView(R.id.mp_iv_wave)
        ImageView ivWave;

        @BindView(R.id.mp_v_div_line)
        View vDivLine;

        public SongViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The wave icon is tinted once with the theme's home icon color, when the row is
            // created.
            ImageView img = (ImageView) ivWave;
            img.setColorFilter(ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_icon_color)));
            // Without a selectionListener the more button is collapsed to zero width, since
            // onMoreClicked would do nothing.
            if (selectionListener == null) {
                ibItemSongMore.getLayoutParams().width = 0;
            }
        }


        private void onMoreClicked(Song song, int position, View view) {
            if (selectionListener != null) {
                view.setTag((long) -1);
                selectionListener.onSongMoreClick(view, song, position);
            }
        }

        private void onRowClicked(Song song, int position, View view) {
            if (selectionListener != null) {
                selectionListener.onSongClick(song, position);
            }
        }


        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Song song = files.get(position).song;
            FileInfo fileInfo = files.get(position);
            song.getData();

            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());

            // When folder songs are sorted by file name, the first line shows the file name and
            // the second line shows the song title instead of the artist.
            if (AppPreferences.getSongSortFolderDetailsBy(context).equals(SongSort.FILE_NAME)) {
                tvItemSongTitle.setText(song.getNameFile());
                tvItemSongArtist.setText(song.getTitle());
            }

            tvItemSongDuration.setText(String.valueOf((MusicUtils.formatDurationAuto(song.getDuration()))));

            // The row that matches the current song by data path gets the playing animation,
            // started while playback runs and stopped while paused; other rows drop the
            // background.
            if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
                ivWave.setBackgroundResource(R.drawable.animation_playing);
                ivWave.setVisibility(View.VISIBLE);
                if (MusicPlayerManager.isPlaying()) {
                    if (ivWave.getBackground() != null && ivWave.getBackground() instanceof AnimationDrawable) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) ivWave.getBackground();
                        frameAnimation.start();
                    }
                } else {
                    if (ivWave.getBackground() != null && ivWave.getBackground() instanceof AnimationDrawable) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) ivWave.getBackground();
                        frameAnimation.stop();
                    }
                }
            } else {
                ivWave.setVisibility(View.GONE);
                ivWave.setBackground(null);
                ivWave.setVisibility(View.GONE);
            }

            // The wave icon's final visibility comes from noneSelected: shown while nothing is
            // selected, hidden otherwise.
            ivWave.setVisibility(noneSelected ? View.VISIBLE : View.GONE);

            ibItemSongMore.setOnClickListener(view -> onMoreClicked(song, position, view));
            itemView.setOnClickListener(view -> onRowClicked(song, position, view));
            // In selection mode the more button is hidden and the checkbox shows the entry's
            // stored mark.
            if (selectionMode) {
                ibItemSongMore.setVisibility(View.GONE);
                checkbox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so restoring a recycled row's
                // state does not fire it for another entry and shift selectedCount.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(fileInfo.isCheckBoxSelected);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Ignoring calls that match the stored mark keeps selectedCount from
                        // counting the same entry twice; each real change moves the count by one,
                        // so checking two rows and then unchecking one reports 1, 2, then 1.
                        if (fileInfo.isCheckBoxSelected == b) return;
                        fileInfo.isCheckBoxSelected = b;
                        if (b) {
                            selectedCount += 1;
                            if (selectionListener != null) {
                                selectionListener.onCheckedCountChanged(selectedCount);
                            }
                        } else {
                            selectedCount -= 1;
                            if (selectionListener != null) {
                                selectionListener.onCheckedCountChanged(selectedCount);
                            }
                        }
                    }
                });

            } else {
                ibItemSongMore.setVisibility(View.GONE);
                checkbox.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPositionChanged() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }
    }
}
