/*
 * Lists playlists as rows with a checkbox, and keeps the user's choice as a list of playlist ids
 * rather than in the views, so each rebind restores a row's checked state from those ids. Tapping
 * either the row or its checkbox toggles the id and rebinds every row. One playlist, given by id
 * at construction, is shown disabled and refuses selection with a toast. The playlist list is
 * owned by the caller and read live, so changes to it show after a notify.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.song;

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
    private Context context;
    private List<Playlist> playlists;
    /**
     * Holds each id at most once, since an id is added only when absent; the order is the order of
     * selection.
     */
    private List<Long> selectedIds;
    /**
     * -1 means no playlist is excluded.
     */
    private long currentPlaylistId;

    public SongToPlaylistAdapter(Context context, List<Playlist> playlists,
                                 long currentPlaylistId) {
        this.selectedIds = new ArrayList<>();

        this.context = context;
        this.playlists = playlists;
        this.currentPlaylistId = currentPlaylistId;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mp_playlist_add_song,
                parent, false);
        return new ViewHolder(view);
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Binding is delegated to the holder, which looks up the playlist at that position.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_cb_item_playlist_selected)
        CheckBox cbItemPlaylistSelected;
        @BindView(R.id.mp_iv_item_song_to_pl_avatar)
        ImageView ivItemSongToPlAvatar;
        @BindView(R.id.mp_tv_item_song_to_pl_name)
        TextView tvItemSongToPlName;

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

            // The checked state always comes from selectedIds, so a recycled row never keeps the
            // tick of the playlist it showed before.
            if (selectedIds.contains(playlist.getId())) {
                cbItemPlaylistSelected.setChecked(true);
            } else {
                cbItemPlaylistSelected.setChecked(false);
            }

            // the playlist being edited cannot be picked as a target
            if (currentPlaylistId != -1 && currentPlaylistId == playlist.getId()) {
                cbItemPlaylistSelected.setEnabled(false);
            } else {
                cbItemPlaylistSelected.setEnabled(true);
            }

            // Listeners are replaced on every bind, so they act on the playlist now shown in this
            // row.
            cbItemPlaylistSelected.setOnClickListener(v ->
                    onCheckboxClicked(playlist, v));
            itemView.setOnClickListener(v -> onItemClicked(playlist, v));
        }

        @Override
        protected void onPositionChanged() {
            tvItemSongToPlName.setText("");
        }

        private void onItemClicked(Playlist playlist, View v) {
            if (currentPlaylistId != -1 && currentPlaylistId == playlist.getId()) {
                MusicUtils.showToastRes(context,
                        R.string.mp_msg_add_playlist_to_self,
                        "list_to_self2");
                return;
            }
            // Toggle: with ids [3, 7] selected, tapping playlist 3 leaves [7], and tapping
            // playlist 5 gives [7, 5].
            if (selectedIds.contains(playlist.getId())) {
                selectedIds.remove(playlist.getId());
            } else {
                selectedIds.add(playlist.getId());
            }
            // Rebinding all rows brings every checkbox back in line with selectedIds.
            notifyDataSetChanged();
        }

        private void onCheckboxClicked(Playlist playlist, View v) {
            if (currentPlaylistId != -1 && currentPlaylistId == playlist.getId()) {
                MusicUtils.showToastRes(context,
                        R.string.mp_msg_add_playlist_to_self,
                        "playlist_to_self");
                return;
            }
            if (selectedIds.contains(playlist.getId())) {
                selectedIds.remove(playlist.getId());
            } else {
                selectedIds.add(playlist.getId());
            }
            // The checkbox has already flipped itself on click; rebinding sets it from selectedIds
            // so the two cannot drift apart.
            notifyDataSetChanged();
        }
    }
}
