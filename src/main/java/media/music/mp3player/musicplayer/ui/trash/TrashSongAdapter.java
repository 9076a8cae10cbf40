/*
 * Shows songs in the trash as checkable rows and keeps a running count of checked songs, reporting
 * each change of that count to the SongActionListener. Each Song carries its own
 * isCheckBoxSelected flag. selectAll and clearSelection set every flag and the count together,
 * while a row's checkbox listener moves the count by one per toggle. Binding delegates to the
 * row's setPosition, which fills in the title, the duration, album and artist line, the cover and
 * the trash time from the song.
 */
package media.music.mp3player.musicplayer.ui.trash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import files.FileUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

import listeners.SongActionListener;

public class TrashSongAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<Song> songs;
    private SongActionListener listener;

    public TrashSongAdapter(Context context, List<Song> songs, SongActionListener songActionListener) {
        this.context = context;
        this.songs = songs;
        this.listener = songActionListener;
    }

    /**
     * Number of songs with isCheckBoxSelected true, kept in step by selectAll, clearSelection and
     * the row listener. For example, selectAll over 5 songs gives 5, and then unchecking one row
     * gives 4.
     */
    private int selectedCount = 0;

    /**
     * Resets every flag and the count, reports 0 even when songs is null, and redraws all rows so
     * the visible checkboxes match.
     */
    public void clearSelection() {
        if (songs != null) {
            for (Song song : songs) {
                song.isCheckBoxSelected = false;
            }
        }
        selectedCount = 0;
        if (listener != null) {
            listener.onCheckedCountChanged(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mp_song_trash, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * When songs is null nothing is reported, but the list is still redrawn.
     */
    public void selectAll() {
        if (songs != null) {
            for (Song song : songs) {
                song.isCheckBoxSelected = true;
            }
            // The count is the list size, so 12 songs give 12, matching the flags just set.
            selectedCount = songs.size();
            if (listener != null) {
                listener.onCheckedCountChanged(selectedCount);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Row content is filled by the holder's setPosition, not here.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Inner class, so setPosition can read the adapter's songs, context, listener and
     * selectedCount.
     */
    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_tv_time_go_trash)
        TextView tv_time_go_trash;
        @BindView(R.id.mp_v_div_line)
        View vDivLine;
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        public ViewHolder(View item) {
            super(item);
            // ButterKnife fills the annotated fields from the row view.
            ButterKnife.bind(this, item);
        }

        @Override
        protected void onPositionChanged() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Song song = songs.get(position);


            // Divider visibility is set on every bind, because rows are reused and may carry a
            // previous state.
            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }

            tvItemSongTitle.setText(song.getTitle());
            // The subtitle reads duration, two spaces, album, a comma and artist, e.g. <duration>
            // Album, Artist.
            String s3 = MusicUtils.formatDurationAuto(song.getDuration()) + "  " +
                    song.getAlbumName() + ", " + song.getArtistName();

            tvItemSongArtist.setText(s3);
            if (AppPreferences.isAvatarOn(context)) {
                ivItemSongAvatar.setVisibility(View.VISIBLE);
                // When getCphoto is true, the cover comes from a file path found from the cursor
                // id, id and photo name. Otherwise artwork is loaded from the song's data path,
                // with its modification date passed along.
                if (song.getCphoto()) {
                    MusicUtils.loadFileCoverDefault(context, MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName()), ivItemSongAvatar);

                } else {
                    MusicUtils.loadCoverWithTimeRounded(context, song.getData(), ivItemSongAvatar, song.getDateModified());
                }

            } else {
                ivItemSongAvatar.setVisibility(View.GONE);
            }
            String time = FileUtils.formatTime(context, song.getTimeGoTrash(), FileUtils.getDateFormat(context));
            tv_time_go_trash.setText(time);
            // The old listener is removed before setChecked, because on a reused row it belongs to
            // another song and would change selectedCount. A new listener for this song is added
            // after the state is set.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(song.isCheckBoxSelected);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Nothing to count when the stored state already matches
                    if (song.isCheckBoxSelected == isChecked) return;
                    // The flag is stored before counting, so later binds of this song show the
                    // same checked state.
                    song.isCheckBoxSelected = isChecked;
                    if (isChecked) {
                        selectedCount++;
                        if (listener != null) {
                            listener.onCheckedCountChanged(selectedCount);
                        }
                    } else {
                        selectedCount--;
                        if (listener != null) {
                            listener.onCheckedCountChanged(selectedCount);
                        }
                    }

                }
            });
        }
    }
}
