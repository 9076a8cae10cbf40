/*
 * Shows a list of playlists as fixed-width rows, each with its display name and its track count in
 * parentheses, and passes a row tap to the listener. onBindViewHolder only hands the position to
 * the holder; the holder's setPosition reads the playlist from the adapter's list, fills both
 * views, sets the row width and installs the click handler.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;

import app.base.AdapterViewHolder;

import playlist2.PlaylistSelectListener;

public class SystemPlaylistAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private Context context;
    /**
     * The constructor keeps the caller's list reference, so edits made to that list show after a
     * notify call; getItemCount reads its size directly.
     */
    private List<Playlist> playlists;
    private PlaylistSelectListener listener;
    /**
     * Applied as the row's layout width in pixels on every bind.
     */
    private int itemWidth;

    public SystemPlaylistAdapter(Context context, List<Playlist> playlists, int itemWidth, PlaylistSelectListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_system_playlist, parent, false));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_tv_item_playlist_title)
        TextView tvItemPlaylistTitle;

        @BindView(R.id.mp_tv_item_playlist_count)
        TextView numberOfTrack;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onPositionChanged() {
            // Blanks both texts so a recycled row does not keep the previous playlist's values
            // while it waits for new ones.
            tvItemPlaylistTitle.setText("");
            numberOfTrack.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // The playlist is captured per bind, so the click handler below always refers to the
            // item shown at this position.
            Playlist playlist = playlists.get(position);
            tvItemPlaylistTitle.setText(playlist.getShowedPlaylistName());
            // The count is wrapped in parentheses; for example, 12 tracks shows "(12)".
            numberOfTrack.setText("(" + playlist.getNoOfTracks() + ")");

            itemView.getLayoutParams().width = itemWidth;
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // A null listener is allowed, and then a tap does nothing.
                    if (listener != null) listener.onPlaylistClick(playlist);
                }
            });
        }
    }

}
