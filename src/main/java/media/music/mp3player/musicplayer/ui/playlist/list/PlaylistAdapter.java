/*
 * Fills a RecyclerView with one row per playlist and sends row clicks, more-button clicks and
 * checkbox changes to a PlaylistSelectListener. onBindViewHolder only passes the position to the
 * holder, and ViewHolder.setPosition rebuilds the whole row from playlists.get(position): the
 * name, the track-count text, the divider, the cover, and the click and checkbox listeners.
 * displayMode and checkboxMode are set once in the constructors and shared by every row.
 * getSectionName supplies the upper-cased first letter of each playlist name to the fast scroller.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.content.Context;
import android.graphics.Color;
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
import app.prefs.AppPreferences;
import app.base.AdapterViewHolder;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView.SectionTitleProvider;
import media.music.mp3player.musicplayer.data.models.Playlist;

import playlist2.PlaylistSelectListener;

public class PlaylistAdapter
        extends RecyclerView.Adapter<AdapterViewHolder>
        implements SectionTitleProvider {

    private Context context;
    private List<Playlist> playlists;
    private PlaylistSelectListener listener;
    /**
     * Only the value 1 is special-cased in setPosition, where it gives a plain row with no info
     * line and no more button.
     */
    private int displayMode;

    /**
     * checkboxMode decides whether rows show a checkbox in place of the more button. Both flags
     * stay false unless the five-argument constructor sets them.
     */
    private boolean initialCheckboxMode = false;
    private boolean checkboxMode = false;


    private int viewType = 0;

    public PlaylistAdapter(Context context, List<Playlist> playlists,
                           PlaylistSelectListener listener, int displayMode) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
        this.displayMode = displayMode;
    }

    public PlaylistAdapter(Context context, List<Playlist> playlists,
                           PlaylistSelectListener listener,
                           int displayMode, boolean checkboxMode) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
        this.displayMode = displayMode;
        this.initialCheckboxMode = checkboxMode;
        this.checkboxMode = initialCheckboxMode;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All per-row work happens in the holder's setPosition override, which reads the playlist
        // at this index.
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the item_mp_playlist layout and a ViewHolder.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_mp_playlist, parent, false));
    }


    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public String getSectionName(int position) {
        // Positions past the end yield an empty title instead of an index error.
        if(position >= playlists.size())
            return "";

        // For example, a playlist named "rock" gives "R".
        return String.valueOf(playlists.get(position).getPlaylistName().charAt(0)).toUpperCase();
    }



    public class HViewHolder extends AdapterViewHolder {

        protected HViewHolder() {
            super(null);
        }

        @Override
        protected void onPositionChanged() {
            throw new AbstractMethodError();
        }
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_playlist_art)
        ImageView ivPlaylistArt;
        @BindView(R.id.mp_tv_playlist_name)
        TextView tvPlaylistName;
        @BindView(R.id.mp_tv_playlist_info)
        TextView tvPlaylistInfo;
        @BindView(R.id.mp_ib_item_playlist_more)
        ImageButton ibItemPlaylistMore;
        @BindView(R.id.mp_v_div_line)
        View vDivLine;
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


        /**
         * The view argument is the clicked more button, passed through so the listener can anchor
         * its own UI to it.
         */
        private void onMoreClicked(Playlist playlist, int position, View view) {
            if(listener != null) {
                listener.onItemClick(view, playlist, position);
            }
        }

        @Override
        protected void onPositionChanged() {
            tvPlaylistName.setText("");
            tvPlaylistInfo.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Playlist playlist = playlists.get(position);

            // The static preference is read on every bind, so rows bound after it changes follow
            // the new value.
            if(AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }

            int noOfTrack = playlist.getNoOfTracks();

            // The singular string is used for 0 and 1 tracks. For 3 tracks the text becomes "3 ",
            // then the plural string, then "  |  " and the formatted total time.
            String info = noOfTrack + " ";
            if(noOfTrack <= 1) {
                info += context.getString(R.string.mp_info_song_one);
            } else {
                info += context.getString(R.string.mp_info_song_multi);
            }
            // total duration is shown only for playlists below 500 tracks
            if(noOfTrack < 500) {
                info += "  |  " + MusicUtils.formatDurationAuto(playlist.totalTime);
            }
            tvPlaylistName.setText(playlist.getShowedPlaylistName());
            tvPlaylistInfo.setText(info);

            // Display mode 1 always shows the fixed playlist icon and never loads a cover.
            if(displayMode == 1) {
                tvPlaylistInfo.setVisibility(View.GONE);
                tvPlaylistName.setTextColor(Color.BLACK);
                ibItemPlaylistMore.setVisibility(View.INVISIBLE);
                ivPlaylistArt.setImageResource(R.drawable.ic_img_playlist_2);
            } else {
                ibItemPlaylistMore.setVisibility(View.VISIBLE);
                // Covers are tried in this order: the playlist's own photo, found by its id; then
                // the avatar song's own photo; then the avatar's data path. Each load uses
                // ic_img_playlist as its fallback icon.
                if(playlist.getCphoto()) { // custom photo
                    MusicUtils.loadFileCoverWithIcon(context,
                            MusicUtils.getPlaylistCoverPath(playlist.getId()+""),
                            R.drawable.ic_img_playlist, ivPlaylistArt);
                } else {
                    if(playlist.getSongAvatar()!= null
                            && playlist.getSongAvatar().getCphoto()) {
                        MusicUtils.loadFileCoverWithIcon(context,
                                MusicUtils.findCoverPath(
                                        playlist.getSongAvatar().getCursorId(),
                                        playlist.getSongAvatar().getId(),
                                        playlist.getSongAvatar().getPhotoName()),
                                R.drawable.ic_img_playlist,
                                ivPlaylistArt);
                    } else {
                        // When there is no avatar song, an empty path is passed.
                        MusicUtils.loadFileCoverSquare(
                                context,
                                playlist.getSongAvatar()!= null
                                        ? playlist.getSongAvatar().data : "",
                                R.drawable.ic_img_playlist,
                                ivPlaylistArt);
                    }
                }
            }

            // The lambda captures this bind's playlist and position, so a recycled holder reports
            // the row it was last bound to.
            ibItemPlaylistMore.setOnClickListener(view ->
                    ViewHolder.this.onMoreClicked(playlist, position, view));

            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    if(listener != null) {
                        listener.onPlaylistClick(playlist);
                    }
                }
            });

            // The checkbox is hidden first so that a holder recycled from a checkbox row does not
            // keep it when checkboxMode is false.
            checkbox.setVisibility(View.GONE);

            if(checkboxMode) {
                checkbox.setVisibility(View.VISIBLE);
                ibItemPlaylistMore.setVisibility(View.GONE);
                // The old listener is detached before the stored state is restored. Otherwise
                // setChecked could fire the listener left from an earlier bind and change that
                // other playlist.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(playlist.isCheckBoxSelected);

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // If the new state matches the stored flag, nothing is done, so the
                        // listener hears only real changes.
                        if(playlist.isCheckBoxSelected == isChecked) {
                            return;
                        }

                        playlist.isCheckBoxSelected = isChecked;

                        // Checking a box reports onPlaylistSelected. Unchecking reports
                        // onPlaylistDeleted. In both cases the playlist's flag is updated first.
                        if(isChecked) {
                            if(listener != null) {
                                listener.onPlaylistSelected(playlist);
                            }
                        } else {
                            if(listener != null) {
                                listener.onPlaylistDeleted(playlist);
                            }
                        }
                    }
                });
            }
        }
    }
}
