/*
 * Shows a playlist's songs in a RecyclerView. Each row is filled by ViewHolder.setPosition, which
 * onBindViewHolder calls. The adapter switches between three modes: a plain list, a reorderable
 * list with drag handles, and a checkable list whose ticks are collected in selectedSongs and
 * selectedCount. SongActionListener receives clicks, moves and selection counts, and when the
 * listener is null the rows use a no-press layout without a more button. In reorderable mode
 * setItemTouchHelper must be called before any drag starts, and moveItem then reorders the songs
 * list in place.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MusicUtils;

import files.FileUtils;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

import listeners.SongActionListener;

public class PlaylistSongAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements SongSwipeCallback.SwipeActionListener {
    private Context           context;
    private List<Song>        songs;
    private SongActionListener listener;
    /**
     * reorderable shows the drag handles and makes clicks report the song's current index.
     * checkable switches the more button for a checkbox. selectedCount is adjusted step by step
     * alongside selectedSongs rather than read from its size.
     */
    private boolean           reorderable          = false;
    public  boolean           showDurationInArtist = false;
    private ItemTouchHelper   itemTouchHelper;
    private long              currentPlayingId     = 0;
    private boolean           showAlbumName        = false;
    private boolean           checkable            = false;
    private int               selectedCount        = 0;
    ArrayList<Song> selectedSongs = new ArrayList<>();

    public PlaylistSongAdapter(Context context, List<Song> songs, SongActionListener itemClickListener, boolean checkable) {
        this.context = context;
        this.songs = songs;
        this.listener = itemClickListener;
        this.checkable = checkable;
    }

    /**
     * Compares by reference, not equals, and returns 0 when the song is not found, so a missing
     * song is reported as the first position. Click handlers use it in reorderable mode because
     * notifyItemMoved does not rebind rows, so the position captured at bind time can be stale
     * after a drag.
     */
    private int indexOf(Song song) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i) == song) {
                return i;
            }
        }
        return 0;
    }

    public class ViewHolder extends AdapterViewHolder {
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_iv_item_song_visualization)
        ImageView     ivItemSongVisualization;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_iv_item_song_avatar)
        ImageView     ivItemSongAvatar;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_tv_item_song_title)
        TextView      tvItemSongTitle;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_tv_item_song_artist)
        TextView      tvItemSongArtist;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_ib_item_song_more)
        ImageButton   ibItemSongMore;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_tv_item_song_duration)
        TextView      tvItemSongDuration;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_rl_song)
        RelativeLayout rlSong;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_checkbox)
        CheckBox      checkbox;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_iv_wave)
        ImageView     ivWave;
        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_v_div_line)
        View vDivLine;


        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.tab_view)
        View tabview;

        @butterknife.BindView(media.music.mp3player.musicplayer.R.id.mp_iv_item_drag)
        ImageView ivDrag;
        /**
         * Debounce per row: with a last click at 1000 ms, a click at 1300 ms (300 < 400) is
         * ignored and one at 1450 ms is accepted. Rows keep their own timestamps, so taps on two
         * different rows are not filtered against each other.
         */
        private final long CLICK_INTERVAL_MILLIS = 400;
        private       long lastClickTime         = 0;


        public ViewHolder(View view) {
            super(view);
            butterknife.ButterKnife.bind(this, view);
            // Without a listener the more button has nothing to report to, so its width is set to
            // 0 before the first layout pass.
            if (listener == null) {
                ibItemSongMore.getLayoutParams().width = 0;
            }
        }

        private void onMoreClicked(final Song song, int position, View v) {
            if (listener != null) {
                // The current playing id travels to the listener as the tag of the clicked view.
                v.setTag(currentPlayingId);
                if (reorderable)
                    listener.onSongMoreClick(v, song, indexOf(song));
                else
                    listener.onSongMoreClick(v, song, position);
            }
        }

        private void onItemClicked(final Song song, int position, View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < CLICK_INTERVAL_MILLIS) {
                return;
            }
            lastClickTime = currentTime;

            if (listener != null) {
                if (reorderable) {
                    listener.onSongClick(song, indexOf(song));
                } else {
                    listener.onSongClick(song, position);
                }
            }
        }


        @Override
        protected void onPositionChanged() {
            // Blanks the row's texts so a reused row does not keep the previous song's title,
            // artist or duration.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }


        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // Throws if position is outside the songs list.
            final Song song = songs.get(position);
            String PathAudio = song.getData();

            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }
            // A song with its own cover photo loads it from the resolved photo path. Otherwise the
            // cover is taken from the audio file, with the modified date passed along. With
            // avatars off, the avatar is hidden.
            if (AppPreferences.isAvatarOn(context)) {
                if (song.getCphoto()) {
                    String imgss = song.getPhotoName();
                    String path_photo = MusicUtils.findCoverPath(song.getCursorId(), song.getId(), imgss);
                    MusicUtils.loadFileCoverDefault(
                            context, path_photo,
                            ivItemSongAvatar
                    );
                } else {
                    MusicUtils.loadCoverWithTimeRounded(context, PathAudio, ivItemSongAvatar, song.getDateModified());
                }
            } else {
                ivItemSongAvatar.setVisibility(View.GONE);
            }
            tvItemSongTitle.setText(song.getTitle());
            // In this mode the artist line shows "duration  |  size" and the duration text is not
            // set here. The empty-text check further down then decides whether tabview stays
            // visible.
            if (showDurationInArtist) {
                String sizeSong = FileUtils.formatSongSize(context, song, FileUtils.getSizeFormat(context));
                tvItemSongArtist.setText(MusicUtils.formatDurationAuto(song.getDuration()) + "  |  " + sizeSong);
            } else {
                tvItemSongArtist.setText(song.getArtistName());
                // Album name, when enabled, replaces the artist text just set.
                if (showAlbumName) {
                    tvItemSongArtist.setText(song.getAlbumName());
                }
                tvItemSongDuration.setText(String.valueOf(MusicUtils.formatDurationAuto(song.getDuration())));
                tabview.setVisibility(View.VISIBLE);
                // tabview is hidden when the formatted duration is blank, so no separator shows
                // without a duration.
                if (String.valueOf(MusicUtils.formatDurationAuto(song.getDuration())).trim().equals("")) {
                    tabview.setVisibility(View.GONE);
                }
            }

            if (tvItemSongDuration != null && tvItemSongDuration.getText().toString().equals("")) {
                if (tabview != null) {
                    tabview.setVisibility(View.GONE);
                }
            }

            // The drag handle takes the avatar's place. Touch-down starts the drag at once through
            // itemTouchHelper, which must already be set. Returning false lets the event continue
            // to the view.
            if (reorderable) {
                ivDrag.setVisibility(View.VISIBLE);
                if (ivItemSongAvatar.getVisibility() == View.VISIBLE) {
                    ivItemSongAvatar.setVisibility(View.GONE);
                }
                ivDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            itemTouchHelper.startDrag(ViewHolder.this);
                        }
                        return false;
                    }
                });

            } else {
                ivDrag.setVisibility(View.GONE);
                // A reused row may have had its avatar hidden in reorderable mode, so it is shown
                // again when avatars are on.
                if (AppPreferences.isAvatarOn(context)) {
                    ivItemSongAvatar.setVisibility(View.VISIBLE);
                }
            }

            if (listener != null) {
                // Matching is by file path. Only the row of the current song shows the wave, which
                // animates while playing and is frozen while paused. Other rows drop the
                // background so a reused row does not keep an animation.
                if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
                    ivWave.setBackgroundResource(R.drawable.animation_playing);
                    ivWave.setVisibility(View.VISIBLE);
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
                    ivWave.setBackground(null);
                    ivWave.setVisibility(View.GONE);
                }
            }
            // Both handlers capture the song and position of this bind, which is why reorderable
            // mode looks the index up again.
            ibItemSongMore.setOnClickListener(v -> onMoreClicked(song, position, v));
            itemView.setOnClickListener(v -> onItemClicked(song, position, v));

            // The else belongs to the inner check, so with no listener neither branch runs and the
            // layout's own visibility of checkbox and more button stays.
            if (listener != null) if (checkable) {
                ibItemSongMore.setVisibility(View.GONE);
                checkbox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so restoring a reused row's state
                // does not fire the previous song's handler and change the count.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(song.isCheckBoxSelected);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ignores notifications that repeat the stored state, so one song is never
                        // counted or added twice.
                        if (song.isCheckBoxSelected == isChecked)
                            return;

                        song.isCheckBoxSelected = isChecked;
                        if (isChecked) {
                            selectedCount++;
                            selectedSongs.add(song);
                            if (listener != null) {
                                listener.onCheckedCountChanged(selectedCount);
                            }
                        } else {
                            selectedCount--;
                            selectedSongs.remove(song);
                            if (listener != null) {
                                listener.onCheckedCountChanged(selectedCount);
                            }
                        }
                    }
                });
            } else {
                ibItemSongMore.setVisibility(View.VISIBLE);
                checkbox.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Resets the flag on every song, not just the selected ones, and rebinds all rows. Unlike
     * selectAll, it sends no count callback.
     */
    public void clearSelection() {
        if (songs != null) {
            for (Song song : songs) {
                song.isCheckBoxSelected = false;
            }
        }
        selectedCount = 0;
        selectedSongs.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null listener selects the no-press row layout, matching the hidden more button in
        // ViewHolder.
        View view = LayoutInflater.from(context).inflate(listener == null ? media.music.mp3player.musicplayer.R.layout.item_mp_song_no_press : media.music.mp3player.musicplayer.R.layout.item_mp_song, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the selection instead of appending, so songs already ticked are not duplicated.
     * With 12 songs the count becomes 12 and is reported once. With a null list, only a rebind
     * happens.
     */
    public void selectAll() {
        if (songs != null) {
            for (Song song : songs) {
                song.isCheckBoxSelected = true;
            }
            selectedSongs.clear();
            selectedSongs.addAll(songs);
            selectedCount = songs.size();
            if (listener != null) {
                listener.onCheckedCountChanged(selectedCount);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Leaving checkable mode drops the whole selection.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable)
            clearSelection();
    }




    /**
     * Remove then insert at the target index: for [A,B,C,D] moved from 0 to 2, removing A gives
     * [B,C,D] and inserting at 2 gives [B,C,A,D]. notifyItemMoved animates the change without
     * rebinding.
     */
    @Override
    public void moveItem(RecyclerView.ViewHolder oldFrom, RecyclerView.ViewHolder to) {
        int tempFrom = oldFrom.getAdapterPosition();
        int tempTo = to.getAdapterPosition();
        Song fromRow = songs.remove(tempFrom);
        songs.add(tempTo, fromRow);
        notifyItemMoved(tempFrom, tempTo);
        if (listener != null) {
            listener.onSongMoved();
        }
    }

    @Override
    public void removeItem(int position) {

    }

    /**
     * Returns the adapter's own list, so later ticks and unticks show through in what the caller
     * holds.
     */
    public ArrayList<Song> getSelectedSongs() {
        return selectedSongs;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        holder.setPosition(position);
    }

    public void setReorderable(boolean reorderable) {
        this.reorderable = reorderable;
    }

    /**
     * Copies the given list, so drags reorder only the copy, while the constructor keeps the
     * caller's list. No notify happens here, and selectedSongs is left as it was.
     */
    public void setSongs(List<Song> songs) {
        this.songs = new ArrayList<>(songs);
    }

    /**
     * This id is only used as the tag of the view passed to onSongMoreClick.
     */
    public void setCurrentPlayingId(long currentPlayingId) {
        this.currentPlayingId = currentPlayingId;
    }

    /**
     * Needed before a drag handle is touched in reorderable mode.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }


}
