/*
 * Supplies album rows to a RecyclerView in list, grid or selector layouts, and reports each row's
 * first letter to the fast-scroll index. onCreateViewHolder picks the holder type and layout from
 * selectorMode and gridMode. onBindViewHolder only passes the position on. Each holder's
 * setPosition then reads the album from the shared list, loads its cover, formats the track count
 * and routes clicks to the AlbumActionListener. In multi-choice mode the selector holder also
 * shows a checkbox, whose changes update the album's isCheckBoxSelected flag and notify the
 * listener.
 */
package media.music.mp3player.musicplayer.ui.album.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;

import app.prefs.AppPreferences;

import app.listener.AlbumActionListener;

import app.base.AdapterViewHolder;

public class AlbumAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements FastScrollRecyclerView.SectionTitleProvider {
    private Context context;
    /**
     * The list is stored, not copied, so getItemCount and every bind see the caller's current
     * contents.
     */
    private List<Album> albums;
    /**
     * May be null; every callback site checks it before calling.
     */
    private AlbumActionListener listener;
    /**
     * Read when a row is created to choose its layout, and again on every bind for divider and
     * cover handling. getItemViewType is not overridden, so holders that already exist keep the
     * layout they were inflated with.
     */
    private boolean gridMode = false;
    /**
     * Set only through the four-argument constructor. When true, every row uses the selector
     * layout whatever gridMode says.
     */
    private boolean selectorMode = false;
    private boolean multiChoiceMode = false;

    /**
     * This form leaves selectorMode and multiChoiceMode false, which gives plain list or grid
     * rows.
     */
    public AlbumAdapter(Context ctx, List<Album> albums, AlbumActionListener albumActionListener){
        this.context = ctx;
        this.albums = albums;
        this.listener = albumActionListener;
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The selector layout is the same in grid mode, but ViewSelectorHolder still branches on
        // gridMode when it loads covers.
        if(selectorMode){
            return new ViewSelectorHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_album_list_selector, parent, false));
        } else {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new ViewHolder(
                    LayoutInflater.from(context).inflate(gridMode ? R.layout.item_mp_album : R.layout.item_mp_album_list, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        // All binding work is delegated to the holder, which looks up the album from this
        // position.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_album_art) ImageView ivItemAlbumArt;
        @BindView(R.id.mp_tv_song_count)
        @Nullable
        TextView tvSongCount;
        @BindView(R.id.mp_tv_item_album_name) TextView tvItemAlbumName;
        @BindView(R.id.mp_tv_item_album_info) TextView tvItemAlbumInfo;
        @Nullable
        @BindView(R.id.mp_ib_item_album_more_list) ImageButton ibItemAlbumMore;
        @BindView(R.id.mp_v_div_line) View vDivLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onMoreClicked(Album item, int position, View view){
            if(listener != null){
                listener.onAlbumMoreClicked(view, item, position);
            }
        }

        /**
         * Blanks both text views and resets an existing song count to "0".
         */
        @Override
        protected void onPositionChanged() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null){
                tvSongCount.setText(String.valueOf(0));
            }
        }

        @Override
        public void setPosition(int position) {
            // position must be a valid index into albums, otherwise get throws.
            final Album item = albums.get(position);
            // The divider is only touched in list mode. Grid rows leave vDivLine as inflated, and
            // the static preference is read again on every bind.
            if (!gridMode){
                if (AppPreferences.hideDivLineEnabled){
                    vDivLine.setVisibility(View.GONE);
                } else {
                    vDivLine.setVisibility(View.VISIBLE);
                }
            }
            // A custom cover stored for this album name takes priority over the album's art URI.
            String albumCoverName = AppPreferences.getAlbumCover(context, item.getAlbumName());
            if (albumCoverName != null){
                if (!gridMode){
                    MusicUtils.loadFileCoverDefault(context, MusicUtils.getAlbumCoverPath(albumCoverName), ivItemAlbumArt);
                } else {
                    MusicUtils.loadAlbumCoverGrid(context, MusicUtils.getAlbumCoverPath(albumCoverName), ivItemAlbumArt);
                }

            } else {
				if(gridMode){
					// Falls back to the album art URI with a placeholder drawable; grid rows use
					// the 120 variant.
					MusicUtils.loadAlbumCoverInGrid(context, item.getAlbumArtUri().toString(), R.drawable.ic_img_albums_120, ivItemAlbumArt);
				} else {
					MusicUtils.loadFileCoverWithIcon(context, item.getAlbumArtUri().toString(), R.drawable.ic_img_albums, ivItemAlbumArt);
				}
            }
            // String.valueOf turns a null album name into "null" instead of throwing.
            tvItemAlbumName.setText(String.valueOf(item.getAlbumName()));

            int noOfSong = item.getNoOfTracks();
            // The count uses the singular string when it is 1 or lower, so 0 and 1 both get the
            // one-song form, while 12 gives "12 " plus the multi-song string.
            String infoSong = noOfSong + " ";
            if (noOfSong <= 1) infoSong += context.getString(R.string.mp_info_song_one);
            else infoSong += context.getString(R.string.mp_info_song_multi);
            if (tvSongCount != null){
                tvSongCount.setText(infoSong);
            }
            // The info line prefixes getAlbumInfo() with a spaced pipe. For example, info X with
            // 12 tracks becomes "X  |  12 " plus the multi-song string.
            infoSong = item.getAlbumInfo() + "  |  " + infoSong;
            tvItemAlbumInfo.setText(infoSong);

            // A new listener is set on every bind, so a recycled row reports the album it now
            // shows, not one from an earlier bind.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    if (listener != null) {
                        listener.onAlbumClicked(item);
                    }
                }
            });
            // The more button is optional in some layouts. It passes the clicked view, the album
            // and the position captured at bind time.
            if (ibItemAlbumMore != null)
            ibItemAlbumMore.setOnClickListener(view -> onMoreClicked(item, position, view));
        }
    }

    public class ViewSelectorHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_album_art) ImageView ivItemAlbumArt;
        @BindView(R.id.mp_tv_song_count)
        @Nullable
        TextView tvSongCount;
        @BindView(R.id.mp_tv_item_album_name) TextView tvItemAlbumName;
        @BindView(R.id.mp_tv_item_album_info) TextView tvItemAlbumInfo;
        @BindView(R.id.mp_checkbox) @Nullable CheckBox checkbox;
        @BindView(R.id.mp_v_div_line) View vDivLine;

        public ViewSelectorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onPositionChanged() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null){
                tvSongCount.setText(String.valueOf(0));
            }
        }

        @Override
        public void setPosition(int position) {
            // Same lookup as ViewHolder, with the same requirement that position lies within
            // albums.
            final Album item = albums.get(position);
            if (!gridMode){
                if (AppPreferences.hideDivLineEnabled){
                    vDivLine.setVisibility(View.GONE);
                } else {
                    vDivLine.setVisibility(View.VISIBLE);
                }
            }
            String albumCoverName = AppPreferences.getAlbumCover(context, item.getAlbumName());
            if (albumCoverName != null){
                if (!gridMode){
                    MusicUtils.loadFileCoverDefault(context, MusicUtils.getAlbumCoverPath(albumCoverName), ivItemAlbumArt);
                } else {
                    MusicUtils.loadAlbumCoverGrid(context, MusicUtils.getAlbumCoverPath(albumCoverName), ivItemAlbumArt);
                }

            } else {
                if(gridMode){
                    // Grid placeholder here is the 100 variant, unlike ViewHolder's 120.
                    MusicUtils.loadAlbumCoverInGrid(context, item.getAlbumArtUri().toString(), R.drawable.ic_img_albums_100, ivItemAlbumArt);
                } else {
                    MusicUtils.loadFileCoverWithIcon(context, item.getAlbumArtUri().toString(), R.drawable.ic_img_albums, ivItemAlbumArt);
                }
            }
            tvItemAlbumName.setText(String.valueOf(item.getAlbumName()));

            int noOfSong = item.getNoOfTracks();
            String infoSong = noOfSong + " ";
            if (noOfSong <= 1) infoSong += context.getString(R.string.mp_info_song_one);
            else infoSong += context.getString(R.string.mp_info_song_multi);
            if (tvSongCount != null){
                tvSongCount.setText(infoSong);
            }
            // Builds the same "info  |  count" line as ViewHolder.
            infoSong = item.getAlbumInfo() + "  |  " + infoSong;
            tvItemAlbumInfo.setText(infoSong);

            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    if (listener != null) {
                        listener.onAlbumClicked(item);
                    }
                }
            });
            // multiChoiceMode equals selectorMode and is fixed by the constructor, so in selector
            // rows the checkbox is shown.
            if (multiChoiceMode){
                checkbox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so restoring this album's saved
                // state on a recycled row does not fire a listener bound to a previous album.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(item.isCheckBoxSelected);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ignores callbacks that leave the stored flag unchanged, so the listener
                        // hears only real select and deselect transitions.
                        if (item.isCheckBoxSelected == isChecked) return;
                        item.isCheckBoxSelected = isChecked;
                        if (isChecked){
                            if (listener != null) listener.onAlbumSelected(item);
                        }else {
                            if (listener != null) listener.onAlbumDeselected(item);
                        }
                    }
                });
            } else {
                // The checkbox is hidden when multi-choice is off; its state and listener are left
                // as they were.
                checkbox.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Selector constructor: multiChoiceMode is set from the same flag, and no setter changes
     * either one later.
     */
    public AlbumAdapter(Context context, List<Album> albums, AlbumActionListener listener, boolean isSelectorMode){
        this.context = context;
        this.albums = albums;
        this.listener = listener;
        this.selectorMode = isSelectorMode;
        this.multiChoiceMode = isSelectorMode;
    }

    /**
     * Must be called before rows are created to affect their layout. Binds that happen later read
     * the new value regardless.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public String getSectionName(int position) {
        // Out-of-range positions get an empty section name instead of an index exception.
        if (position >= albums.size()){
            return "";
        } else {
            // Uses the first character uppercased, so "abbey" gives "A". charAt(0) requires a
            // non-empty album name.
            return String.valueOf(albums.get(position).getAlbumName().charAt(0)).toUpperCase();
        }
    }
}
