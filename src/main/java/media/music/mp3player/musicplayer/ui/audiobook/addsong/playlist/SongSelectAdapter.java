/*
 * Feeds the song picker's RecyclerView from a caller-owned song list and tracks which songs the
 * user has ticked. onBindViewHolder hands each position to the holder's setPosition. That method
 * fills in the title and artist, shows a cover only when the avatar preference is on, and reflects
 * selection with a checkbox and a marker image. Tapping the checkbox or the row toggles the song
 * in selectedSongs and redraws every row.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class SongSelectAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; the owner changes it and must then call notifyDataSetChanged.
     */
    private List<Song> songs;
    /**
     * Membership uses contains and remove, so it depends on Song.equals. Toggling keeps each song
     * at most once, in the order it was ticked.
     */
    private List<Song> selectedSongs = new ArrayList<>();

    public SongSelectAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_mp_song_select, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Returns the live list, so later taps change what a caller already holds.
     */
    public List<Song> getSelectedSongs() {
        return selectedSongs;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_cb_item_song_selected)
        CheckBox cbItemSongSelected;
        @BindView(R.id.mp_iv_item_add_song_chosen)
        ImageView ivSongSelected;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Example: ticking A then B gives [A, B]; tapping A again gives [B]. notifyDataSetChanged
         * rebinds every row so the checkboxes and markers catch up.
         */
        private void toggleCheckbox(Song song, View view) {
            if (selectedSongs.contains(song)) {
                selectedSongs.remove(song);
            } else {
                selectedSongs.add(song);
            }

            notifyDataSetChanged();
        }

        /**
         * Runs when the user taps the row rather than the checkbox.
         */
        private void toggleRow(Song song, View view) {
            if (selectedSongs.contains(song)) {
                selectedSongs.remove(song);
            } else {
                selectedSongs.add(song);
            }

            notifyDataSetChanged();
        }

        @Override
        protected void onPositionChanged() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // The position must be within the songs list, which getItemCount guarantees for
            // positions the RecyclerView binds.
            Song song = songs.get(position);

            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());

            // The preference is read on every bind, so the change shows the next time rows are
            // rebound.
            if (AppPreferences.isAvatarOn(context)) {
                ivItemSongAvatar.setVisibility(View.VISIBLE);
                // A song flagged with its own photo loads from a cover path built from its cursor
                // id, id and photo name; otherwise the cover is loaded from the song's data with
                // its modification time.
                if (song.getCphoto()) {
                    String coverPath = MusicUtils.findCoverPath(song.getCursorId(), song.getId(), song.getPhotoName());
                    MusicUtils.loadFileCoverDefault(context, coverPath, ivItemSongAvatar);
                } else {
                    MusicUtils.loadCoverWithTimeRounded(context, song.getData(), ivItemSongAvatar, song.getDateModified());
                }
            } else {
                ivItemSongAvatar.setVisibility(View.GONE);
            }

            if (selectedSongs.contains(song)) {
                ivSongSelected.setVisibility(View.VISIBLE);
            } else {
                ivSongSelected.setVisibility(View.GONE);
            }
            // Holders are reused across positions, so the checkbox and marker are reset from the
            // selection on every bind.
            cbItemSongSelected.setChecked(selectedSongs.contains(song));

            // Listeners are replaced on each bind so they capture this position's song; a recycled
            // holder never toggles the song it showed before.
            cbItemSongSelected.setOnClickListener(view -> toggleCheckbox(song, view));
            itemView.setOnClickListener(view -> toggleRow(song, view));
        }

    }


}
