/*
 * Connects a LockScreenMPView to its inflated layout. The constructor looks up each required view
 * by id, stores it in the target's fields and attaches debounced click listeners that call the
 * target's handler methods. It keeps its own reference to each clicked view so that unbind can
 * remove the listeners later. unbind nulls every target field and listener reference and may run
 * only once; a second call throws IllegalStateException. ButterKnife.bind in
 * LockScreenMPView.initView creates this object, and onDetach calls unbind.
 */
package media.music.mp3player.musicplayer.ui.lockscreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class LockScreenMPView_ViewBinding implements Unbinder {
  private LockScreenMPView target;

  /**
   * Each view that gets a click listener is kept here only so unbind can clear that listener.
   */
  private View viewShuffle;

  private View viewPlay;

  private View viewRepeat;

  private View viewLockScreen;

  private View viewPrev;

  private View viewNext;

  /**
   * The findRequiredView and castView helpers throw IllegalStateException naming the field when an
   * id is missing or has the wrong type, so a layout change fails here at bind time.
   */
  public LockScreenMPView_ViewBinding(LockScreenMPView target, View source) {
    this.target = target;

    View view;
    target.msgNoSong = Utils.findRequiredViewAsType(source, R.id.mp_msg_no_song, "field 'msgNoSong'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.mp_iv_cover, "field 'ivCover'", ImageView.class);
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_song_title, "field 'tvSongTitle'", TextView.class);
    target.tvSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_author, "field 'tvSongArtist'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.mp_startTime, "field 'tvPosition'", TextView.class);
    target.pbPlayingSong = Utils.findRequiredViewAsType(source, R.id.mp_pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.mp_endTime, "field 'tvDuration'", TextView.class);
    target.rvListSong = Utils.findRequiredViewAsType(source, R.id.mp_rv_list_song, "field 'rvListSong'", RecyclerView.class);
    // A view that is both a field and a click target is found untyped first and then cast, so the
    // listener goes on the same View object the field holds.
    view = Utils.findRequiredView(source, R.id.mp_iv_shuffle, "field 'ivShuffle' and method 'onSetShuffleMode'");
    target.ivShuffle = Utils.castView(view, R.id.mp_iv_shuffle, "field 'ivShuffle'", AppCompatImageView.class);
    viewShuffle = view;
    // DebouncingOnClickListener drops further clicks until its re-enable post runs on the main
    // thread, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetShuffleMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_play, "field 'ivPlay' and method 'onPlay'");
    target.ivPlay = Utils.castView(view, R.id.mp_iv_play, "field 'ivPlay'", AppCompatImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_repeat, "field 'ivRepeat' and method 'onSetRepeatMode'");
    target.ivRepeat = Utils.castView(view, R.id.mp_iv_repeat, "field 'ivRepeat'", AppCompatImageView.class);
    viewRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetRepeatMode();
      }
    });
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.mp_sb_volume, "field 'sbVolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.mp_fr_lock_screen, "field 'frLockScreen' and method 'onUnlockAndOpenApp'");
    target.frLockScreen = Utils.castView(view, R.id.mp_fr_lock_screen, "field 'frLockScreen'", FrameLayout.class);
    viewLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlockAndOpenApp();
      }
    });
    target.llControlMusic = Utils.findRequiredViewAsType(source, R.id.mp_ll_control_music, "field 'llControlMusic'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.mp_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.mp_tvMessage, "field 'tvMessage'", TextView.class);
    // Prev and next have a handler but no field, so the lookup description names only the method.
    view = Utils.findRequiredView(source, R.id.mp_iv_prev, "method 'onPlayPrevSong'");
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPrevSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_next, "method 'onPlayNextSong'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayNextSong();
      }
    });
  }

  @Override
  public void unbind() {
    LockScreenMPView target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgNoSong = null;
    target.ivCover = null;
    target.tvSongTitle = null;
    target.tvSongArtist = null;
    target.tvPosition = null;
    target.pbPlayingSong = null;
    target.tvDuration = null;
    target.rvListSong = null;
    target.ivShuffle = null;
    target.ivPlay = null;
    target.ivRepeat = null;
    target.sbVolume = null;
    target.frLockScreen = null;
    target.llControlMusic = null;
    target.progressBar = null;
    target.tvMessage = null;

    // The anonymous listeners capture the target, so removing them stops the views from keeping
    // the LockScreenMPView reachable.
    viewShuffle.setOnClickListener(null);
    viewShuffle = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewRepeat.setOnClickListener(null);
    viewRepeat = null;
    viewLockScreen.setOnClickListener(null);
    viewLockScreen = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
