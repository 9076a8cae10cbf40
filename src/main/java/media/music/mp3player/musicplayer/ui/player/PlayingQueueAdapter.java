/*
 * Shows the play queue in a RecyclerView and keeps it in step with the player. Each row is an
 * inner ViewHolder that reads the shared song list by position when bound. It marks the current
 * song with an animated wave and forwards taps to the SongActionListener. Dragging starts from a
 * row's handle through the ItemTouchHelper given to setItemTouchHelper. moveItem, the
 * SwipeActionListener hook for a move, then reorders the list, the visible rows and the player's
 * queue together. getSectionName gives the fast scroller a one-letter label per row.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

import app.base.AdapterViewHolder;

import listeners.SongActionListener;

public class PlayingQueueAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements SongSwipeCallback.SwipeActionListener, FastScrollRecyclerView.SectionTitleProvider {

    private Context context;
    /**
     * Stored as passed, not copied, so moveItem reorders the caller's list as well. Every row
     * reads its song from this list by index.
     */
    private List<Song> songs;
    /**
     * Must be set before any drag handle is touched, because the handle's touch listener calls
     * startDrag on it directly.
     */
    private ItemTouchHelper itemTouchHelper;
    private SongActionListener listener;

    public PlayingQueueAdapter(Context context, List<Song> song, SongActionListener listener) {
        this.context = context;
        this.songs = song;
        this.listener = listener;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mp_song_in_playing_queue2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All row filling is done by the holder's setPosition, which reads the song at this index.
        holder.setPosition(position);
    }

    /**
     * Returns the upper-cased first character of the title, so "beat it" gives "B". An index past
     * the end, or an empty title, gives "".
     */
    @Override
    public String getSectionName(int position) {
        if (position >= songs.size())
            return "";
        String title = songs.get(position).getTitle();
        if (title.isEmpty())
            return "";
        return String.valueOf(title.charAt(0)).toUpperCase();
    }

    @Override
    public void moveItem(RecyclerView.ViewHolder origin, RecyclerView.ViewHolder target) {
        // Both positions are read before the list changes, because notifyItemMoved and the player
        // queue both need the original from and to indexes.
        int rawFromPosition = origin.getAdapterPosition();
        int rawToPosition = target.getAdapterPosition();

        // Removing and then inserting shifts the rows in between. With [a,b,c,d,e] and a move from
        // 1 to 3, removing b gives [a,c,d,e], and inserting at 3 gives [a,c,d,b,e].
        Song playSong = songs.remove(rawFromPosition);
        songs.add(rawToPosition, playSong);
        if (origin instanceof PlayingQueueAdapter.ViewHolder
                && target instanceof PlayingQueueAdapter.ViewHolder) {
            swapRankOrders((PlayingQueueAdapter.ViewHolder) origin, (PlayingQueueAdapter.ViewHolder) target);
        }
        notifyItemMoved(rawFromPosition, rawToPosition);
        // Applies the same move to the player's queue, using the same two indexes, so its order
        // matches the list on screen.
        MusicPlayerManager.moveQueueItem(rawFromPosition, rawToPosition);
    }

    @Override
    public void removeItem(int position) {

    }

    /**
     * Trades the "#n" texts of the two rows, so the dragged row and the row it passed show each
     * other's numbers.
     */
    public void swapRankOrders(PlayingQueueAdapter.ViewHolder origin,
                               PlayingQueueAdapter.ViewHolder target) {
        String originString = origin.iv_rank_order.getText().toString();
        String targetString = target.iv_rank_order.getText().toString();
        origin.iv_rank_order.setText(targetString);
        target.iv_rank_order.setText(originString);
    }

    public void setItemTouchHelper(ItemTouchHelper mItemTouchHelper) {
        this.itemTouchHelper = mItemTouchHelper;
    }

    /**
     * An inner, non-static class, so each row can read the adapter's songs, listener and
     * itemTouchHelper directly.
     */
    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.mp_tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.mp_iv_item_song_visualization)
        ImageView ivItemSongPlaying;
        @BindView(R.id.mp_iv_wave)
        ImageView ivWave;

        @BindView(R.id.mp_iv_drag_item)
        ImageView ivDrag;
        @BindView(R.id.mp_ll_drag_item)
        LinearLayout ll_drag_item;

        @BindView(R.id.mp_iv_rank_order)
        TextView iv_rank_order;

        @BindView(R.id.mp_ib_item_song_more)
        ImageButton ibItemSongMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Blanks the title and subtitle; setPosition fills both again from the song list.
         */
        @Override
        protected void onPositionChanged() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
        }

        /**
         * With no listener, the click is ignored. The index passed on is this row's adapter
         * position, or -1 if the row has none.
         */
        private void onSongClick(Song song, View v) {
            if (listener != null) {
                v.setTag(-911L);
                listener.onSongClick(song, getAdapterPosition());
            }
        }

        /**
         * Works like onSongClick but also passes the tapped view to the listener. The tap is
         * ignored when no listener is set.
         */
        private void onSongMoreClick(Song song, View v) {
            if (listener != null) {
                v.setTag(-911L);
                listener.onSongMoreClick(v, song, getAdapterPosition());
            }
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // The song at this index in the shared list; an index outside the list throws here.
            Song song = songs.get(position);

            tvItemSongTitle.setText(song.title);

            String rawDuration = String.valueOf(MusicUtils.formatDurationAuto(song.getDuration()));
            String separator = " ";
            // The subtitle is the formatted duration and the artist name joined by one space, so
            // duration text D and artist A give "D A".
            String subTitle = rawDuration + separator + song.artistName;

            tvItemSongArtist.setText(subTitle);

            // The row counts as current when its data value equals the current song's data value.
            if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
                ivWave.setVisibility(View.VISIBLE);
                // The wave background is set on every bind of the current row, then started or
                // stopped to match whether the player is playing. The instanceof checks skip both
                // steps when the drawable is not an AnimationDrawable.
                ivWave.setBackgroundResource(R.drawable.animation_playing);
                if (MusicPlayerManager.isPlaying()) {
                    if (ivWave.getBackground() != null && ivWave.getBackground() instanceof AnimationDrawable) {
                        ((AnimationDrawable) ivWave.getBackground()).start();
                    }
                } else {
                    if (ivWave.getBackground() != null && ivWave.getBackground() instanceof AnimationDrawable) {
                        ((AnimationDrawable) ivWave.getBackground()).stop();
                    }
                }
            } else {
                ivWave.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind, so they capture the song of this row's
            // current position rather than an earlier one.
            itemView.setOnClickListener(v -> {
                onSongClick(song, v);
            });
            // Position 0 shows "#1", and the label is then hidden.
            iv_rank_order.setText("#" + (position + 1));
            iv_rank_order.setVisibility(View.GONE);

            // Start dragging as soon as the drag handle is touched.
            ll_drag_item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial touch-down starts the drag. Returning false leaves the
                    // event unconsumed, so the handle's other touch handling still runs.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(ViewHolder.this);
                    }
                    return false;
                }
            });
            ibItemSongMore.setOnClickListener(v -> {
                onSongMoreClick(song, v);
            });

        }
    }

}
