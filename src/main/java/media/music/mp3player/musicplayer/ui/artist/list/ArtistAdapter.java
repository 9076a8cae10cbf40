/*
 * Supplies the rows of an artist list. Each row shows the artist image, the name, the album and
 * song counts, and either an overflow button or, in multi-choice mode, a checkbox.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the position to the holder, whose
 * setPosition reads the artist from the shared list and sends clicks back to the
 * ArtistItemListener. Checkbox changes update both the artist's isCheckBoxSelected flag and the
 * selectedArtists list, which getSelectedArtists hands out directly. The adapter also gives the
 * fast-scroll bar one uppercase letter per position.
 */
package media.music.mp3player.musicplayer.ui.artist.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Artist;

import app.prefs.AppPreferences;

import app.artist.ui.ArtistItemListener;

import app.base.AdapterViewHolder;

public class ArtistAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider {
    /**
     * multiChoiceMode decides on each bind whether rows show a checkbox; the four-argument
     * constructor starts it at multiChoiceDefault.
     */
    private boolean multiChoiceMode = false;
    private boolean multiChoiceDefault = false;

    private ArtistItemListener listener;
    private List<Artist> artists;
    private Context context;
    /**
     * Artists checked in this adapter, in the order they were checked; getSelectedArtists returns
     * this list itself.
     */
    ArrayList<Artist> selectedArtists = new ArrayList<>();

    /**
     * Returns the uppercased first character of the artist name, so "beatles" gives "B"; a
     * position past the end of the list gives an empty string.
     */
    @Override
    public String getSectionName(int position) {
        if (position >= artists.size()) return "";
        return String.valueOf((artists.get(position).getArtistName()).charAt(0)).toUpperCase();
    }

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener) {
        this.context = context;
        // The list is kept by reference, so the caller's changes to it appear on the next bind.
        this.artists = artists;
        this.listener = listener;
    }

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener, boolean multiChoiceDefault) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
        this.multiChoiceDefault = multiChoiceDefault;
        this.multiChoiceMode = multiChoiceDefault;
    }

    public ArrayList<Artist> getSelectedArtists() {
        return selectedArtists;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All row content is filled in by ViewHolder.setPosition.
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_artist, parent, false));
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
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onMoreClicked(Artist m, int position, View v) {
            if (listener != null) {
                listener.onArtistMenuClick(v, m, position);
            }
        }

        @Override
        protected void onPositionChanged() {
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // Visibility and listeners are set again on every bind, because a holder is reused for
            // other positions.
            final Artist item = artists.get(position);
            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }
            // Builds the info line, where a count of 0 or 1 takes the singular string. For 3
            // albums and 12 tracks it is "3 " plus the multi-album string plus "  |  12 " plus the
            // multi-song string.
            int count = item.getNoOfAlbums();
            String countHolder = String.valueOf(count);
            String info = countHolder + " ";

            if (count <= 1) {
                info += context.getString(R.string.mp_info_album_one);
            } else {
                info += context.getString(R.string.mp_info_album_multi);
            }

            int nsongs = item.getNoOfTracks();
            String nsongString = String.valueOf(nsongs);
            info += "  |  " + nsongString + " ";

            if (nsongs <= 1) {
                info += context.getString(R.string.mp_info_song_one);
            } else {
                info += context.getString(R.string.mp_info_song_multi);
            }

            // A cover saved in preferences under this artist name takes priority; otherwise the
            // album art URI is loaded, with ic_img_artist passed as the default image.
            String artisCover = AppPreferences.getArtistCover(context, item.getArtistName());
            if (artisCover != null) {
                MusicUtils.loadFileCoverDefault(context, MusicUtils.getArtistCoverPath(artisCover), ivItemArtistArt);
            } else {
                MusicUtils.loadObjectCover(context, item.getAlbumArtUri(), R.drawable.ic_img_artist, ivItemArtistArt);
            }

            tvItemArtistName.setText(item.getArtistName());
            tvItemArtistInfo.setText(info);
            // Both listeners capture this bind's item and position, so a recycled holder reports
            // the artist it now shows.
            ibItemArtistMore.setOnClickListener(v -> onMoreClicked(item, position, v));
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onArtistClick(item);
                    }
                }
            });
            // Resets to the overflow button shown and the checkbox hidden, so a holder reused from
            // a multi-choice row does not keep its checkbox.
            checkbox.setVisibility(View.GONE);
            ibItemArtistMore.setVisibility(View.VISIBLE);

            if (multiChoiceMode) {
                checkbox.setVisibility(View.VISIBLE);
                ibItemArtistMore.setVisibility(View.GONE);

                // The old listener is removed before setChecked, so restoring the saved state does
                // not fire it and change selectedArtists.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(item.isCheckBoxSelected);

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Skips calls that would not change the state, so an artist is never added
                        // to selectedArtists twice.
                        if (item.isCheckBoxSelected == isChecked) {
                            return;
                        }

                        item.isCheckBoxSelected = isChecked;
                        // Checking adds the artist and calls onArtistLongClick; unchecking removes
                        // it and calls onArtistSelected.
                        if (isChecked) {
                            selectedArtists.add(item);
                            if (listener != null) {
                                listener.onArtistLongClick(item);
                            }
                        } else {
                            selectedArtists.remove(item);
                            if (listener != null) {
                                listener.onArtistSelected(item);
                            }
                        }
                    }
                });
            }

        }
    }
}
