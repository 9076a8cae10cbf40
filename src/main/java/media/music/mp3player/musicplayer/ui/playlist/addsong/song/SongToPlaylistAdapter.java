/*
 * Shows a list of playlists as checkable rows and records which ones the user picks. Each bind
 * goes through ViewHolder.setPosition, which draws the row from the shared playlists list and the
 * selectedPlaylistIds list. A click on the row or on its checkbox toggles an id in that list and
 * then redraws every row. The list passed to the constructor is held, not copied, so when the
 * caller changes it and calls notifyDataSetChanged the rows show the change.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong.song;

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
import media.music.mp3player.musicplayer.data.models.Playlist;

import app.base.AdapterViewHolder;

public class SongToPlaylistAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private List<Playlist> playlists;
    /**
     * Id of a playlist that cannot be chosen; -1 means no playlist is excluded.
     */
    private long playlistId;
    private Context context;
    /**
     * Ids picked so far, in click order, with no duplicates because each click either removes the
     * id or adds it.
     */
    private List<Long> selectedPlaylistIds = new ArrayList<>();

    public SongToPlaylistAdapter(Context context, List<Playlist> playlists, long playlistId) {
        this.context = context;
        this.playlists = playlists;
        this.playlistId = playlistId;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //init playlist item
        View itemSongCard = LayoutInflater.from(context)
                .inflate(R.layout.item_mp_playlist_add_song, parent, false);
        return new ViewHolder(itemSongCard);
    }

    /**
     * Returns the live list, not a copy, so later clicks still change what the caller holds.
     */
    public List<Long> getSelectedPlaylistIds() {
        return selectedPlaylistIds;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_song_to_pl_avatar)
        ImageView ivItemSongToPlAvatar;
        @BindView(R.id.mp_tv_item_song_to_pl_name)
        TextView tvItemSongToPlName;
        @BindView(R.id.mp_cb_item_playlist_selected)
        CheckBox cbItemPlaylistSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Playlist playlist = playlists.get(position);
            ivItemSongToPlAvatar.setImageResource(R.drawable.ic_img_playlist);
            tvItemSongToPlName.setText(playlist.getShowedPlaylistName());
            // The checked state is rebuilt from selectedPlaylistIds on every bind, so a recycled
            // row never keeps the state of its previous playlist.
            if (selectedPlaylistIds.contains(playlist.getId())) {
                cbItemPlaylistSelected.setChecked(true);
            } else {
                cbItemPlaylistSelected.setChecked(false);
            }
            // The excluded playlist's checkbox is disabled, but the row itself still takes clicks,
            // and onItemClick answers them with a toast.
            if (playlistId != -1 && playlistId == playlist.getId()) {
                cbItemPlaylistSelected.setEnabled(false);
            } else {
                cbItemPlaylistSelected.setEnabled(true);
            }
            cbItemPlaylistSelected.setOnClickListener(view -> onCheckboxClick(playlist, view));
            itemView.setOnClickListener(view -> onItemClick(playlist, view));
        }

        @Override
        protected void onPositionChanged() {
            tvItemSongToPlName.setText("");
        }

        private void onCheckboxClick(Playlist playlist, View view) {
            if (playlistId != -1 && playlistId == playlist.getId()) {
                MusicUtils.showToastRes(context, R.string.mp_msg_add_playlist_to_self,"stpladap1");
            } else {
                // Toggles by id. With selection [3], clicking playlist 3 gives [] and clicking
                // playlist 5 gives [3, 5]. The full refresh then redraws every checkbox from the
                // list.
                if (selectedPlaylistIds.contains(playlist.getId())) {
                    selectedPlaylistIds.remove(playlist.getId());
                } else {
                    selectedPlaylistIds.add(playlist.getId());
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Follows the same rules as onCheckboxClick, for a tap anywhere on the row.
         */
        private void onItemClick(Playlist playlist, View view) {
            if (playlistId != -1 && playlistId == playlist.getId()) {
                MusicUtils.showToastRes(context, R.string.mp_msg_add_playlist_to_self,"stpladap2");
            } else {
                if (selectedPlaylistIds.contains(playlist.getId())) {
                    selectedPlaylistIds.remove(playlist.getId());
                } else {
                    selectedPlaylistIds.add(playlist.getId());
                }
                notifyDataSetChanged();
            }
        }
    }
}
