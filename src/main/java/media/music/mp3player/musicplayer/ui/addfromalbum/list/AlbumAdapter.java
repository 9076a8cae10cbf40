/*
 * Feeds a RecyclerView of albums from a list it shares with its caller, and inflates either a grid
 * or a list row layout depending on a mode flag. Each holder binds itself: onBindViewHolder only
 * forwards the position to the holder's setPosition, which fills in the art, name, track count
 * text, divider and click handlers from the album at that index. Clicks go to an AlbumItemListener
 * that may be null. The adapter also supplies the fast-scroll section letter for a position.
 */
package media.music.mp3player.musicplayer.ui.addfromalbum.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import app.album.presenter.AlbumItemListener;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class AlbumAdapter  extends RecyclerView.Adapter<AdapterViewHolder>  implements FastScrollRecyclerView.SectionTitleProvider {
    private Context context;
    /**
     * The list is stored by reference, so a caller that changes it in place must then call a
     * notify method for the rows to be bound again.
     */
    private List<Album> albums;
    private AlbumItemListener listener;
    private boolean isGridLayout = false;

    public AlbumAdapter(Context context, List<Album> albums, AlbumItemListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public String getSectionName(int position) {
        // Positions past the end give an empty label, and any other position gives the album
        // name's first character upper-cased, so "abbey road" gives "A".
        if (position >= albums.size()) {
            return "";
        } else {
            return String.valueOf(albums.get(position).getAlbumName().charAt(0)).toUpperCase();
        }
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The grid flag is read at inflate time, so setGridMode only affects holders created after
        // it is called.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(isGridLayout ? R.layout.item_mp_album : R.layout.item_mp_album_list, parent, false));
    }

    public void setGridMode(boolean isGrid){
        isGridLayout = isGrid;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_album_art)
        ImageView ivItemAlbumArt;
        @Nullable
        @BindView(R.id.mp_tv_song_count)
        TextView tvSongCount;
        @BindView(R.id.mp_tv_item_album_name)
        TextView tvItemAlbumName;
        @BindView(R.id.mp_tv_item_album_info)
        TextView tvItemAlbumInfo;
        @Nullable
        @BindView(R.id.mp_ib_item_album_more_list)
        ImageButton ibItemAlbumMore;
        @BindView(R.id.mp_v_div_line)
        View vDivLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Handles the row's more button by reporting the view, the album and its position through
         * onAlbumClick.
         */
        private void onMoreClicked(Album album, int i, View view) {
            if (listener != null) {
                listener.onAlbumClick(view, album, i);
            }
        }

        /**
         * Blanks the name and info text, and resets the count to "0" when that view exists.
         */
        @Override
        protected void onPositionChanged() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null) {
                tvSongCount.setText("0");
            }
        }

        @Override
        public void setPosition(int position) {
            final Album album = albums.get(position);

            // The preference is read on every bind, so a change shows as rows are bound again.
            if (AppPreferences.hideDivLineEnabled)
                vDivLine.setVisibility(View.GONE);
            else
                vDivLine.setVisibility(View.VISIBLE);


            MusicUtils.loadObjectCover(context, album.getAlbumArtUri(), R.drawable.ic_img_albums, ivItemAlbumArt);
            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
            // For 3 tracks this builds "3 " followed by the plural label, and a count of 1 or 0
            // takes the singular label. The info line is then the album info, "  |  " and that
            // text.
            String songCount = album.getNoOfTracks() + " ";
            songCount = (album.getNoOfTracks() > 1) ?
                    songCount + context.getString(R.string.mp_info_song_multi) :
                    songCount + context.getString(R.string.mp_info_song_one);
            String info = album.getAlbumInfo() + "  |  " + songCount;
            tvItemAlbumInfo.setText(info);

            if (tvSongCount != null) {
                tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            }
            // A new listener is set on each bind, so a click reports the album this row holds now,
            // through onAlbumMoreClick.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onAlbumMoreClick(album);
                    }
                }
            });
            // The more button exists only in some layouts; where it exists it is set to GONE and
            // given a handler that calls onMoreClicked with this bind's position.
            if (ibItemAlbumMore != null) {
                ibItemAlbumMore.setVisibility(View.GONE);
                ibItemAlbumMore.setOnClickListener(view -> ViewHolder.this.onMoreClicked(album, position, view));
            }
        }
    }
}
