/*
 * Shows a list of songs as audiobook rows, each with a progress bar and label for its saved pause
 * point, and supports edit-mode selection and drag reordering. The adapter holds the caller's song
 * list and a list of AudioBook records, matched to songs by track id to get each seek position.
 * onBindViewHolder delegates to ViewHolder.setPosition, which fills the row and sends clicks,
 * more-menu taps and checkbox changes back through SongActionListener. The ItemTouchHelper must be
 * set before a drag handle is touched, and moveItem reorders the shared list. selectAll,
 * clearSelection and the checkbox listeners share selectedCount.
 */
package media.music.mp3player.musicplayer.ui.audiobook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import com.bumptech.glide.Glide;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

import app.base.AdapterViewHolder;

import listeners.SongActionListener;

public class AudioBookAdapter extends RecyclerView.Adapter<AdapterViewHolder>
    implements SongSwipeCallback.SwipeActionListener {

  /**
   * Backing rows: item count and positions come from here, and moveItem reorders this same list
   * object in place, so the reorder shows in the caller's list too.
   */
  private List<Song> songs;
  /**
   * Saved playback records, scanned in order on every bind to find the first whose track id equals
   * the song's cursor id.
   */
  private List<AudioBook> audioBooks;
  private Context context;
  private SongActionListener listener;
  private ItemTouchHelper itemTouchHelper;

  private boolean editMode;

  private long currentTrackId = 0L;
  private boolean dragEnabled = false;

  /**
   * Number of checked songs, kept in step with Song.isCheckBoxSelected by selectAll,
   * clearSelection and the row checkbox listener.
   */
  private int selectedCount = 0;

  public AudioBookAdapter(
      Context context,
      List<Song> songs,
      List<AudioBook> audioBooks,
      SongActionListener listener) {
    this.context = context;
    this.songs = songs;
    this.audioBooks = audioBooks;
    this.listener = listener;
  }

  /**
   * Compares by reference, not equals, so it finds only the exact Song object held in the list,
   * and returns 0 when none matches. In drag mode it gives a song's current index after moves: a
   * row bound at position 2 whose song was dragged to index 0 reports 0.
   */
  private int indexOfSong(Song s) {
    for (int i = 0; i < songs.size(); i++) {
      if (songs.get(i) == s) return i;
    }
    return 0;
  }

  /**
   * Unchecks every song and zeroes the count, then rebinds all rows so checkboxes match; unlike
   * selectAll it does not call onCheckedCountChanged.
   */
  public void clearSelection() {
    if (songs != null) {
      for (Song s : songs) s.isCheckBoxSelected = false;
    }
    selectedCount = 0;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_mp_audiobook, parent, false));
  }

  /**
   * Sets the count to the list size, e.g. 7 songs gives 7, and reports it; with a null list it
   * only rebinds.
   */
  public void selectAll() {
    if (songs != null) {
      for (Song s : songs) s.isCheckBoxSelected = true;
      selectedCount = songs.size();
      if (listener != null) listener.onCheckedCountChanged(selectedCount);
    }
    notifyDataSetChanged();
  }

  @Override
  public void removeItem(int position) {
  }

  /**
   * Leaving edit mode also clears the selection, which rebinds; entering it just rebinds so rows
   * swap the more button for checkboxes.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    if (!editMode) clearSelection();
    else notifyDataSetChanged();
  }

  @Override
  public void moveItem(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
    // Both positions are read from the holders at move time. Removing and then inserting at toPos
    // shifts the items in between: moving 0 to 2 in [A,B,C] gives [B,C,A]. notifyItemMoved
    // animates without rebinding, so click lambdas keep their old bound position, which is why
    // drag mode reports indexOfSong instead.
    int fromPos = from.getAdapterPosition();
    int toPos = to.getAdapterPosition();

    Song moved = songs.remove(fromPos);
    songs.add(toPos, moved);
    notifyItemMoved(fromPos, toPos);

    if (listener != null) listener.onSongMoved();
  }

  @Override
  public int getItemCount() {
    return songs.size();
  }

  @Override
  public void onBindViewHolder(AdapterViewHolder holder, int position) {
    // The holder's setPosition override does all the binding for this row.
    holder.setPosition(position);
  }

  /**
   * These setters do not notify the adapter; new values show only when rows are next bound.
   */
  public void setDragEnabled(boolean enabled) {
    this.dragEnabled = enabled;
  }

  public void setCurrentTrackId(long id) {
    this.currentTrackId = id;
  }

  public void setItemTouchHelper(ItemTouchHelper helper) {
    this.itemTouchHelper = helper;
  }

  /**
   * Row holder: Butter Knife fills the annotated fields in the constructor, and setPosition
   * rebuilds text, icons and listeners on each bind, capturing that bind's song and position.
   */
  public class ViewHolder extends AdapterViewHolder {

    @BindView(R.id.mp_iv_item_song_avatar)
    ImageView ivItemSongAvatar;

    @BindView(R.id.mp_playProgress)
    ProgressBar playProgress;

    @BindView(R.id.mp_tv_item_song_title)
    TextView tvItemSongTitle;
    @BindView(R.id.mp_tv_item_song_artist)
    TextView tvItemSongArtist;
    @BindView(R.id.mp_ib_item_song_more)
    ImageButton ibItemSongMore;
    @BindView(R.id.mp_ib_item_song_del)
    ImageButton ibItemSongDel;

    @BindView(R.id.mp_tv_item_song_duration)
    TextView tvItemSongDuration;

    @BindView(R.id.mp_bestplayer_iv_item_drag)
    ImageView ivDrag;

    @BindView(R.id.mp_rl_song)
    RelativeLayout rlSong;

    @BindView(R.id.mp_checkbox)
    CheckBox checkbox;

    @BindView(R.id.mp_iv_item_song_visualization)
    ImageView ivItemSongVisualization;

    /**
     * Time of the last accepted row click, kept per holder for the 400 ms debounce below.
     */
    private long lastClickTime = 0;
    private final long debounceInterval = 400;

    public ViewHolder(View parent) {
      super(parent);
      ButterKnife.bind(this, parent);
      // The bar runs 0 to 100 to match the percentage computed in setPosition.
      playProgress.setMax(100);
      playProgress.setProgress(0);
      // With no listener the more button gets zero width so it takes no row space.
      if (listener == null) {
        ibItemSongMore.getLayoutParams().width = 0;
      }
    }

    /**
     * Wraps the song in a one-item list for MusicUtils.confirmMoveToTrash; a null song does
     * nothing.
     */
    private void deleteSong(Song song, View view) {
      List<Song> list = new ArrayList<>();
      if (song != null) {
        list.add(song);
        MusicUtils.confirmMoveToTrash(context, list);
      }
    }

    private void onMoreClick(Song song, int position, View view) {
      if (listener != null) {
        view.setTag(-789L);
        // In drag mode the list index is looked up again, because the captured position may
        // predate a move.
        if (dragEnabled) listener.onSongMoreClick(view, song, indexOfSong(song));
        else listener.onSongMoreClick(view, song, position);
      }
    }

    private void onItemClick(Song song, int position, View view) {
      long now = System.currentTimeMillis();
      // lastClickTime only moves on accepted clicks: with clicks at 1000, 1300 and 1450 ms, the
      // one at 1300 is dropped (300 < 400) and the one at 1450 passes (450 ≥ 400).
      if (now - lastClickTime < debounceInterval) return;
      lastClickTime = now;

      if (listener != null) {
        if (dragEnabled) listener.onSongClick(song, indexOfSong(song));
        else listener.onSongClick(song, position);
      }
    }

    @Override
    protected void onPositionChanged() {
      // Blanks the row's three texts.
      tvItemSongTitle.setText("");
      tvItemSongArtist.setText("");
      tvItemSongDuration.setText("");
    }

    @Override
    public void setPosition(int position) {
      super.setPosition(position);
      Song song = songs.get(position);
      song.getData();

      // Saved playback position for this track, if any
      AudioBook audiobook = null;
      for (AudioBook parkAudio : audioBooks) {
        if (parkAudio.getTrackId() == song.getCursorId()) {
          audiobook = parkAudio;
          break;
        }
      }
      // No matching record means a pause point of 0, so the bar shows empty.
      long pausedPos = (audiobook != null) ? audiobook.getSeekPos() : 0;
      long songDur = song.duration;

      int progressPercent = 0;
      // Multiplying before dividing keeps whole-percent accuracy in long arithmetic: a pause point
      // of 90000 in a 360000 duration gives 9000000 / 360000 = 25. A duration of zero or less
      // leaves 0 and avoids dividing by zero.
      if (songDur > 0) progressPercent = (int) ((pausedPos * 100L) / songDur);

      playProgress.setProgress(progressPercent);
      String text = context.getString(R.string.mp_paused_point_txt);
      tvItemSongTitle.setText(song.getTitle());
      // The second line shows the paused-point label plus the formatted position, and is blank
      // when the duration is unknown.
      if (song.duration <= 0) {
        tvItemSongArtist.setText("");
      } else {
        tvItemSongArtist.setText(text + "  " + MusicUtils.formatDurationAuto(pausedPos));
      }

      tvItemSongDuration.setText(String.valueOf(MusicUtils.formatDurationAuto(song.getDuration())));

      // Three states: a playing song whose data path matches gets the animated wave loaded by
      // Glide; otherwise a song whose cursor id matches the current song gets the static wave; any
      // other row hides the indicator. Both tests dereference getCurrentSong(), so a current song
      // must exist.
      if (MusicPlayerManager.isPlaying()
          && MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {

        DebugLog.loge("Playing : " + song.getTitle());
        // Animated wave for the song that is playing
        ivItemSongVisualization.setVisibility(View.VISIBLE);

        Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
      } else if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
        DebugLog.loge("Pause : " + song.getTitle());
        ivItemSongVisualization.setVisibility(View.VISIBLE);
        ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
      } else {
        ivItemSongVisualization.setVisibility(View.GONE);
      }

      // Listeners are reset on every bind because holders are reused; each lambda captures this
      // bind's song and position.
      ibItemSongDel.setOnClickListener(v -> deleteSong(song, v));
      ibItemSongMore.setOnClickListener(v -> onMoreClick(song, position, v));

      ivDrag.setOnTouchListener(
          new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
              // Starts the drag on touch down with no long press, and returns false so the event
              // is not consumed.
              if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
                itemTouchHelper.startDrag(ViewHolder.this);
              return false;
            }
          });

      itemView.setOnClickListener(v -> onItemClick(song, position, v));

      // The drag handle is visible only while drag mode is on.
      if (dragEnabled) {
        ivDrag.setVisibility(View.VISIBLE);
        ivDrag.setOnTouchListener(
            new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                  itemTouchHelper.startDrag(ViewHolder.this);
                }
                return false;
              }
            });
      } else {
        ivDrag.setVisibility(View.GONE);
      }

      // With no listener neither branch runs, so the more button and checkbox keep whatever
      // visibility they already have.
      if (listener != null) {
        if (editMode) {
          ibItemSongMore.setVisibility(View.GONE);
          checkbox.setVisibility(View.VISIBLE);
          // Detaching before setChecked stops the previous listener, which holds the song from an
          // earlier bind of this recycled row, from firing and changing the count.
          checkbox.setOnCheckedChangeListener(null);
          checkbox.setChecked(song.isCheckBoxSelected);

          checkbox.setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  // Ignores events that don't change the song's state, so selectedCount moves only
                  // on real toggles.
                  if (song.isCheckBoxSelected == isChecked) return;
                  song.isCheckBoxSelected = isChecked;

                  if (isChecked) {
                    selectedCount++;
                    if (listener != null) listener.onCheckedCountChanged(selectedCount);
                  } else {
                    selectedCount--;
                    if (listener != null) listener.onCheckedCountChanged(selectedCount);
                  }
                }
              });
        } else {
          ibItemSongMore.setVisibility(View.VISIBLE);
          checkbox.setVisibility(View.GONE);
        }
      }
    }
  }
}
