/*
 * Feeds a list of artists into a RecyclerView, one row per artist with a cover, the name and a
 * line of album and song counts, and gives the fast-scroller the uppercase first letter of each
 * name as its section label. The adapter keeps the list reference it was given, not a copy, so the
 * list's owner must call a notify method after changing it. Binding goes through the holder's
 * setPosition, which reads the artist at that index and wires the row click to the listener's
 * onArtistSelected.
 */
package media.music.mp3player.musicplayer.ui.addfromartist.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import java.util.List;

import app.artist.ui.ArtistItemListener;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Artist;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class ArtistAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements
    FastScrollRecyclerView.SectionTitleProvider {

    private Context context;
    private List<Artist> artists;
    private ArtistItemListener listener;

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    /**
     * Returns "" for positions past the end of the list; otherwise an artist named "queen" gives
     * "Q". The name must be non-empty because its first character is read.
     */
    @Override
    public String getSectionName(int position) {
        if (position >= artists.size()) {
            return "";
        }
        return String.valueOf(artists.get(position).getArtistName().charAt(0)).toUpperCase();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_mp_artist, parent, false));
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_artist_art)
        ImageView ivItemArtistArt;
        @BindView(R.id.mp_tv_item_artist_name)
        TextView tvItemArtistName;
        @BindView(R.id.mp_tv_item_artist_info)
        TextView tvItemArtistInfo;
        @BindView(R.id.mp_ib_item_artist_more)
        ImageButton ibItemArtistMore;

        @BindView(R.id.mp_v_div_line)
        View vDivLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onPositionChanged() {
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");

        }

        /**
         * Does nothing when the adapter was built with a null listener.
         */
        private void onMoreClicked(Artist artist, int position, View view) {
            if (listener != null) {
                listener.onArtistMenuClick(view, artist, position);

            }
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            final Artist artist = artists.get(position);

            // The divider follows a global preference flag that is read on every bind, so a change
            // shows up as rows are rebound.
            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }

            int noOfAlbums = artist.getNoOfAlbums();
            // A count of zero or one takes the singular string. For example, 1 album and 12 tracks
            // give "1 " plus the singular album string, then two spaces, a bar and two spaces,
            // then "12 " plus the plural song string.
            String albumInfo = noOfAlbums + " ";
            albumInfo =
                noOfAlbums <= 1 ? albumInfo + context.getString(R.string.mp_info_album_one)
                    : albumInfo + context.getString(R.string.mp_info_album_multi);
            int noOfTracks = artist.getNoOfTracks();
            String songInfo = noOfTracks + " ";
            songInfo =
                noOfTracks <= 1 ? songInfo + context.getString(R.string.mp_info_song_one)
                    : songInfo + context.getString(R.string.mp_info_song_multi);

            String artistInfo = albumInfo + "  |  " + songInfo;

            MusicUtils.loadObjectCover(context, artist.getAlbumArtUri(),
                R.drawable.ic_img_artist, ivItemArtistArt);
            tvItemArtistName.setText(artist.getArtistName());
            tvItemArtistInfo.setText(artistInfo);
            ibItemArtistMore.setOnClickListener(
                v -> onMoreClicked(artist, position, v));

            if (ibItemArtistMore != null) {
                ibItemArtistMore.setVisibility(View.GONE);
            }

            // The handler captures this artist, so a click reports the artist bound when this bind
            // ran.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View clickedView) {
                    if (listener != null) {
                        listener.onArtistSelected(artist);
                    }
                }
            });

        }
    }

}
