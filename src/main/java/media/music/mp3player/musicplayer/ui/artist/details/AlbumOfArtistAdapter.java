/*
 * Shows a list of albums in a RecyclerView. Each row has a cover, the album name and a track
 * count, and tapping a row opens that album's detail screen. onCreateViewHolder inflates the row
 * layout, and the holder binds its views through ButterKnife. onBindViewHolder passes only the
 * position to the holder, whose setPosition reads the album at that index from the list given to
 * the constructor. The adapter keeps that same list reference, so the row count follows the list's
 * current size.
 */
package media.music.mp3player.musicplayer.ui.artist.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.AdapterViewHolder;
import app.prefs.AppPreferences;
import app.ui.ClickListener;
import app.ui.MusicUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Album;

public class AlbumOfArtistAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private List<Album> albums;;
    private Context context;


    public AlbumOfArtistAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds it to the parent
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_album_of_artist, parent, false));
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or counting rows throws.
        return albums.size();
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        // All per-row work happens in the holder's setPosition override.
        holder.setPosition(position);
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.iv_item_album_cover)
        ImageView ivItemAlbumAvatar;
        @BindView(R.id.tv_item_album_title)
        TextView tvItemAlbumTitle;
        @BindView(R.id.tv_number_track)
        TextView tvNumberTrack;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // The position must lie within the list, so the list must not shrink without the
            // adapter being notified.
            Album album = albums.get(position);
            // A cover path saved for this album name takes priority; when none is saved, the album
            // art URI is loaded with the album icon as fallback.
            String path = AppPreferences.getAlbumCover(context, album.getAlbumName());
            if (path != null){
                MusicUtils.loadFileCoverDefault(context, MusicUtils.getAlbumCoverPath(path), ivItemAlbumAvatar);
            } else {
                MusicUtils.loadFileCoverWithIcon(context, album.getAlbumArtUri().toString(), R.drawable.ic_img_albums, ivItemAlbumAvatar);
            }
            tvItemAlbumTitle.setText(album.getAlbumName());
            // The count is wrapped in parentheses; for example, 12 tracks shows as "(12)".
            tvNumberTrack.setText("(" + album.getNoOfTracks() + ")");
            // A new listener is set on each bind, so a recycled row opens the album it currently
            // shows, not the one it showed before.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View v) {
                    MusicUtils.openAlbumDetail(context, album);
                }
            });
        }

        @Override
        protected void onPositionChanged() {

        }
    }
}
