/*
 * Shows songs with a checkbox on each row and tracks which ones are ticked. Selection is kept in
 * two places that must agree: the isCheckBoxSelected flag on each Song and the adapter's
 * selectedSongs list. The row checkbox listener, selectAll and clearSelection each update both.
 * The adapter keeps the list reference it is given, so the flags are set on the caller's Song
 * objects. The fast scroller takes its section names from the first letter of each title.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.playlist;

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

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Song;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class SongSelectAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider {
    private Context context;
    /**
     * Songs in the order they were ticked; getSelectedSongs returns this same list.
     */
    private List<Song> selectedSongs = new ArrayList<>();
    private List<Song> songs;

    /**
     * An inner class, so each holder reads the adapter's songs, context and selected list
     * directly.
     */
    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_cb_item_song_selected)
        CheckBox cbItemSongSelected;
        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onPositionChanged() {
            // Blanks both text views so no text from an earlier song remains on the row.
            this.tvItemSongTitle.setText("");
            this.tvItemSongArtist.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Song item = (Song) SongSelectAdapter.this.songs.get(position);
            this.tvItemSongTitle.setText(item.getTitle());
            // The second line joins the formatted duration, two spaces, a bar, two spaces, the
            // album name, a comma and the artist name.
            this.tvItemSongArtist.setText(MusicUtils.formatDurationAuto(item.getDuration()) + "  |  " + item.getAlbumName() + ", " + item.getArtistName());
            // Cover art appears only when the avatar preference is on; otherwise GONE removes the
            // image from the layout.
            if (AppPreferences.isAvatarOn(SongSelectAdapter.this.context)) {
                this.ivItemSongAvatar.setVisibility(View.VISIBLE);
                // getCphoto chooses between a cover file found from the cursor id, id and photo
                // name, and a rounded cover read from the song's data path with its modification
                // time.
                if (item.getCphoto()) {
                    MusicUtils.loadFileCoverDefault(SongSelectAdapter.this.context, MusicUtils.findCoverPath(item.getCursorId(), item.getId(), item.getPhotoName()), this.ivItemSongAvatar);
                } else {
                    MusicUtils.loadCoverWithTimeRounded(SongSelectAdapter.this.context, item.getData(), this.ivItemSongAvatar, item.getDateModified());
                }
            } else {
                this.ivItemSongAvatar.setVisibility(View.GONE);
            }
            boolean checked = SongSelectAdapter.this.selectedSongs.contains(item);
            // Detach the recycled listener first so setChecked does not update the previously bound song
            this.cbItemSongSelected.setOnCheckedChangeListener(null);
            // The checkbox shows the Song's own flag, not whether the song is in selectedSongs.
            this.cbItemSongSelected.setChecked(item.isCheckBoxSelected);
            this.cbItemSongSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Comparing the flag keeps selectedSongs free of duplicates. A callback with
                    // an unchanged state does nothing, so a song is added only when it goes from
                    // unticked to ticked.
                    if (item.isCheckBoxSelected != isChecked) {
                        item.isCheckBoxSelected = isChecked;
                        if (isChecked) {
                            SongSelectAdapter.this.selectedSongs.add(item);
                        } else {
                            SongSelectAdapter.this.selectedSongs.remove(item);
                        }
                    }
                }
            });
        }
    }

    public SongSelectAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mp_song_select, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    /**
     * Returns the upper-cased first character of the title, so "hello" gives "H"; a position at or
     * past the end gives an empty string.
     */
    @Override
    public String getSectionName(int position) {
        if (position >= this.songs.size()) {
            return "";
        }
        // An empty title has no first character.
        if (this.songs.get(position).getTitle().isEmpty()) {
            return "";
        }
        return String.valueOf(this.songs.get(position).getTitle().charAt(0)).toUpperCase();
    }

    /**
     * Clearing the list before addAll keeps songs that were already ticked from being added twice;
     * notifyDataSetChanged then rebinds the rows so the checkboxes show the new flags.
     */
    public void selectAll() {
        if (this.songs != null) {
            for (Song photo : this.songs) {
                photo.isCheckBoxSelected = true;
            }
            this.selectedSongs.clear();
            this.selectedSongs.addAll(this.songs);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like selectAll in reverse: unsets every flag, empties the list and redraws all rows.
     */
    public void clearSelection() {
        if (this.songs != null) {
            for (Song photo : this.songs) {
                photo.isCheckBoxSelected = false;
            }
            this.selectedSongs.clear();
        }
        notifyDataSetChanged();
    }

    public List<Song> getSelectedSongs() {
        return this.selectedSongs;
    }
}
