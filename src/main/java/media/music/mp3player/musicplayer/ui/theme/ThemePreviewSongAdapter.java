/*
 * Lists songs as a static theme preview. Each row shows the title, the duration plus the artist,
 * an optional cover and a tinted more icon, and the second row is drawn as the playing song with a
 * wave animation. Colors come from the four setters and are read during binding, so a change shows
 * only on rows bound afterwards; colors never set stay 0. onBindViewHolder hands the position to
 * the holder, whose setPosition looks up the song and fills every view.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class ThemePreviewSongAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<Song> songs;

    private int playingTitleColor;
    private int titleColor;
    private int artistColor;
    private int moreIconColor;
    public ThemePreviewSongAdapter(Context context, List<Song> songs) {
        this.context = context;
        // The list is kept by reference, so the item count follows whatever the caller does to it.
        this.songs = songs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mp_preview_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
            // All binding is done by the holder's setPosition, which the ViewHolder created above
            // overrides.
            holder.setPosition(position);
    }

    public void setMoreIconColor(int moreIconColor) {
        this.moreIconColor = moreIconColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setPlayingTitleColor(int playingTitleColor) {
        this.playingTitleColor = playingTitleColor;
    }

    public void setArtistColor(int artistColor) {
        this.artistColor = artistColor;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_ib_item_song_more)
        ImageView ibItemSongMore;
        @BindView(R.id.mp_rl_song)
        RelativeLayout rlSong;
        @BindView(R.id.mp_iv_wave)
        ImageView ivPlayerWave;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onPositionChanged() {

        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Song song = songs.get(position);
            String path = song.getData();
            tvItemSongTitle.setText(song.getTitle());
            // Duration and artist share one line, joined by a single space.
            tvItemSongArtist.setText(MusicUtils.formatDurationAuto(song.getDuration()) + " " + song.getArtistName());
            tvItemSongArtist.setTextColor(artistColor);

            // The avatar preference is read on every bind, so toggling it takes effect as rows are
            // rebound.
            if (AppPreferences.isAvatarOn(context)) {
                ivItemSongAvatar.setVisibility(View.VISIBLE);
                MusicUtils.loadCoverWithTime(context, path, ivItemSongAvatar, song.getDateModified());
            } else {
                ivItemSongAvatar.setVisibility(View.GONE);
            }
            // The second row of the preview is shown as the playing song
            if (position == 1) {
                ivPlayerWave.setBackgroundResource(R.drawable.animation_playing);
                ivPlayerWave.setVisibility(View.VISIBLE);
                tvItemSongTitle.setTextColor(playingTitleColor);
            } else {
                ivPlayerWave.setVisibility(View.GONE);
                // Clearing the background matters when a recycled row that once held position 1 is
                // reused; otherwise it would keep the playing animation drawable.
                ivPlayerWave.setBackground(null);
                tvItemSongTitle.setTextColor(titleColor);

            }
            // The tint is reapplied on each bind so recycled rows pick up the latest
            // moreIconColor.
            ibItemSongMore.setColorFilter(moreIconColor);
        }
    }

}
