/*
 * Provides the RecyclerView adapter for a chooser of player layouts, where each row is a live
 * mock-up of the player screen. The adapter inflates one row layout for every item and hands all
 * binding to PlayerLayoutViewHolder.setPosition. That method tints the preview controls with the
 * theme accent and sizes the artwork and arc. It then shows the current song, switches view
 * visibility to match the item's layout key, and paints the selected theme's background. A card
 * click marks exactly one item as selected in the shared list, rebinds every row and reports the
 * choice to the listener.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MusicUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.custom.MarkableSeekBar;
import media.music.mp3player.musicplayer.custom.SeekArc;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import app.base.AdapterViewHolder;

import app.theme.ColorTheme;
import app.theme.ThemeManager2;

class PlayerLayoutAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    /**
     * Edge length in pixels for the preview artwork; the seek arc is sized from it as well.
     */
    private int artworkSize;
    /**
     * Shared with the caller; the click handler rewrites every item's selected flag, so the caller
     * sees the new selection in this same list.
     */
    List<PlayerLayoutChooserActivity.LayoutItem> items;
    Context context;
    /**
     * May be null, in which case a selection only updates the checkboxes.
     */
    private LayoutSelectListener listener;

    public PlayerLayoutAdapter(Context context, List<PlayerLayoutChooserActivity.LayoutItem> items, int artworkSize, LayoutSelectListener listener) {
        this.context = context;
        this.items = items;
        this.artworkSize = artworkSize;
        this.listener = listener;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout regardless of viewType, so each layout variant is
        // produced only by toggling visibility at bind time.
        View v = LayoutInflater.from(context).inflate(R.layout.player_layout_item1, parent, false);
        return new PlayerLayoutViewHolder(v);
    }


    /**
     * Fills the view with a diagonal gradient running from bgColorStart to bgColorEnd. The d
     * argument does not take part, and a null view is skipped.
     */
    protected void applyBackground(View view, int bgColorStart, int bgColorEnd, int d) {
        if (view != null) {
            view.setBackground(MusicUtils.createDiagonalGradient(context, bgColorStart, bgColorEnd));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All binding lives in the holder's setPosition override, which reads the item at this
        // position from items.
        holder.setPosition(position);
    }

    interface LayoutSelectListener {
        void onLayoutSelected(PlayerLayoutChooserActivity.LayoutItem dialogItem, int position);
    }

    /**
     * Holds one preview of the full player UI. Since rows are recycled, every bind must reset
     * visibility, text and background rather than rely on the view's previous state.
     */
    public class PlayerLayoutViewHolder extends AdapterViewHolder {
        public View layoutContainer;
        public View cardView;
        public ImageView artwork;
        public ImageView avatarSquare;
        public SeekArc seekArc;
        public CheckBox layoutNameCheck;
        View toolbar;
        View playerToolbar;
        ImageView screenshotButton;
        ImageView eqButton;
        MarkableSeekBar progressBar;
        LinearLayout lyricContainer;
        TextView titleView;
        TextView artistView;
        public ImageView mainBg;

        public PlayerLayoutViewHolder(View itemView) {
            super(itemView);
            layoutContainer = itemView.findViewById(R.id.rl_layout_container);
            cardView = itemView.findViewById(R.id.card_layout_item);
            mainBg = itemView.findViewById(R.id.mp_iv_main_bg);
            artwork = itemView.findViewById(R.id.artwork);
            seekArc = itemView.findViewById(R.id.seekArc);
            avatarSquare = itemView.findViewById(R.id.img_avatar_square);
            layoutNameCheck = itemView.findViewById(R.id.cb_layout_name);
            toolbar = itemView.findViewById(R.id.pl_toolbar);
            playerToolbar = itemView.findViewById(R.id.mp_rl_toolbar_player);
            screenshotButton = itemView.findViewById(R.id.action_take_screen_shot2);
            eqButton = itemView.findViewById(R.id.mp_ib_eq_effect2);
            progressBar = itemView.findViewById(R.id.mp_sb_progress);
            lyricContainer = itemView.findViewById(R.id.ll_song_lyric);
            titleView = itemView.findViewById(R.id.song_title);
            artistView = itemView.findViewById(R.id.song_artist);
        }

        /**
         * Each branch sets the visibility of all nine toggled views, so a recycled row never keeps
         * another layout's state. "PLAYER_LAYOUT_DF_FRAGMENT" shows the toolbar, lyrics and arc.
         * Every other key starts from a player-toolbar base with screenshot, EQ and progress bar.
         * "PLAYER_LAYOUT1_FRAGMENT" keeps that base unchanged, while "PLAYER_LAYOUT2_FRAGMENT"
         * trades the progress bar for the arc.
         */
        private void applyLayout(String layoutKey) {
            switch (layoutKey) {
                case "PLAYER_LAYOUT_DF_FRAGMENT": {
                    toolbar.setVisibility(View.VISIBLE);
                    playerToolbar.setVisibility(View.GONE);
                    screenshotButton.setVisibility(View.GONE);
                    eqButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    lyricContainer.setVisibility(View.VISIBLE);
                    avatarSquare.setVisibility(View.GONE);
                    artwork.setVisibility(View.VISIBLE);
                    seekArc.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    toolbar.setVisibility(View.GONE);
                    playerToolbar.setVisibility(View.VISIBLE);
                    screenshotButton.setVisibility(View.VISIBLE);
                    eqButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    lyricContainer.setVisibility(View.GONE);
                    avatarSquare.setVisibility(View.GONE);
                    artwork.setVisibility(View.VISIBLE);
                    seekArc.setVisibility(View.GONE);
                    switch (layoutKey) {
                        case "PLAYER_LAYOUT1_FRAGMENT": {
                            break;
                        }
                        case "PLAYER_LAYOUT2_FRAGMENT": {
                            progressBar.setVisibility(View.GONE);
                            seekArc.setVisibility(View.VISIBLE);
                            break;
                        }
                        default: {
                            // Any unrecognised key shows the square avatar with the default song
                            // image in place of the round artwork.
                            avatarSquare.setVisibility(View.VISIBLE);
                            artwork.setVisibility(View.GONE);
                            MusicUtils.loadObjectCoverSquare(context, R.drawable.ic_img_song_default, R.drawable.ic_img_song_default, avatarSquare);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Reads the now-playing song from MusicPlayerManager. With no service or no current song
         * it returns before touching the views, so a recycled row keeps whatever text it last
         * showed.
         */
        private void bindSongInfo() {
            if (MusicPlayerManager.service == null || MusicPlayerManager.getCurrentSong() == null) return;
            String title = MusicPlayerManager.getCurrentSong().getTitle();
            String artist = MusicPlayerManager.getCurrentSong().getArtistName();
            String album = MusicPlayerManager.getCurrentSong().getAlbumName();
            if (title != null) {
                titleView.setText(title);
            }
            // Builds "artist; album" and puts "unknown" in place of any value containing
            // "<unknown>". An empty or null album also becomes "unknown", while an empty or null
            // artist is left out. For example, artist "Foo" with album "<Unknown>" gives "Foo;
            // unknown", and both null gives "unknown".
            StringBuilder artistAlbumText = new StringBuilder();
            if (artist != null && !artist.isEmpty()) {
                if (artist.toLowerCase().contains("<unknown>")) {
                    artistAlbumText.append("unknown");
                    artistAlbumText.append("; ");
                } else {
                    artistAlbumText.append(artist);
                    artistAlbumText.append("; ");
                }
            }
            if (album != null && !album.isEmpty()) {
                if (album.toLowerCase().contains("<unknown>")) {
                    artistAlbumText.append("unknown");
                } else {
                    artistAlbumText.append(album);
                }
            } else {
                artistAlbumText.append("unknown");
            }
            // Wrapping the text in u tags and passing it through Html.fromHtml shows it
            // underlined; the artist and album text is parsed as HTML too.
            artistAlbumText = new StringBuilder("<u>" + artistAlbumText + "</u>");
            artistView.setText(Html.fromHtml(artistAlbumText.toString()));
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Context context = PlayerLayoutAdapter.this.context;
            int accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
            progressBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            // Assumes the seek bar's progress drawable is a LayerDrawable with at least three
            // layers; only layer index 2 takes the accent tint.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            Drawable thirdItem = layerDrawable.getDrawable(2);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            thirdItem.setColorFilter(porterDuffColorFilter);
            progressBar.setProgress(50);
            progressBar.setMax(100);
            seekArc.setTouchInSide(false);
            seekArc.setProgressColor(accentColor);
            // The arc is 7/4 of the artwork size, computed before integer division. An artworkSize
            // of 200 gives 350, and 201 gives 1407 / 4 = 351.
            seekArc.getLayoutParams().width = artworkSize * 7 / 4;
            seekArc.getLayoutParams().height = artworkSize * 7 / 4;
            // Rotating by 180 and sweeping 260 degrees from 50 leaves a gap in the arc. The fixed
            // progress values of 50 and 75 only serve to make the preview look partly played.
            seekArc.setRotation(180);
            seekArc.setStartAngle(50);
            seekArc.setSweepAngle(260);
            seekArc.setProgress(75);
            artwork.getLayoutParams().width = artworkSize;
            artwork.getLayoutParams().height = artworkSize;

            final PlayerLayoutChooserActivity.LayoutItem item = items.get(position);
            boolean selected = item.selected;
            layoutNameCheck.setChecked(selected);
            layoutNameCheck.setText(item.layoutTitle);
            // The listener captures the item and position from this bind. Because
            // notifyDataSetChanged rebinds every row, each row gets a fresh listener with current
            // values.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the clicked one keeps exactly one item
                    // selected, and the rebind updates all checkboxes to match.
                    for (PlayerLayoutChooserActivity.LayoutItem i : items) {
                        i.selected = false;
                    }
                    item.selected = true;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onLayoutSelected(item, position);
                    }
                }
            });

            bindSongInfo();
            applyLayout(item.layoutKey);
            ColorTheme themeObj = ThemeManager2.getInstance().getSelectedTheme();
            // Theme types 1 (custom file) and 4 (image) draw into the background image view
            switch (themeObj.type) {
                case 1:
                case 4: {
                    if (mainBg != null) {
                        // A custom-file theme paints black first, so the area stays black until
                        // the file image loads or if it fails. It passes R.color.colorAccent as
                        // the resource argument to the loader.
                        if (themeObj.type == 1) {
                            String filename = MusicUtils.getCustomThemeName(themeObj.value);
                            int id = R.color.colorAccent;
                            mainBg.setBackgroundColor(Color.BLACK);
                            MusicUtils.loadFileCoverWithIcon(context, MusicUtils.getCustomThemePath(filename), id, mainBg);
                        } else {
                            Glide.with(context).load(themeObj.getBackgroundImage()).centerCrop().dontAnimate().into(mainBg);
                        }

                    }
                    break;
                }
                default:
                    // Theme types other than 1 and 4 get a gradient from primaryColor to mainColor
                    // on the whole row container, not on mainBg.
                    applyBackground(layoutContainer, themeObj.primaryColor, themeObj.mainColor, themeObj.primaryColor);
                    break;
            }
        }

        @Override
        protected void onPositionChanged() {

        }
    }
}
