/*
 * Connects PlayerSongMPView to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target. For clickable ids it also installs
 * a debouncing click listener that calls the matching handler. Clickable views are kept in private
 * fields so that unbind can detach their listeners. unbind nulls the target's view fields and
 * listeners, and a second call throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PlayerSongMPView_ViewBinding implements Unbinder {
  /**
   * unbind clears this reference, and a null value marks the bindings as already released.
   */
  private PlayerSongMPView target;

  private View viewCoverPlayingSong;

  private View viewPlayingPlay;

  private View viewPlayingNext;

  private View viewPlayingPrev;

  private View viewTimerEnd;

  private View viewQueueControl;

  private View viewSongTitleAuthor;

  public PlayerSongMPView_ViewBinding(final PlayerSongMPView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from the layout, and the quoted description
    // names the field or method that needed it.
    target.pbPlayingSong = Utils.findRequiredViewAsType(source, R.id.mp_pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_cover_playing_song, "field 'ivCoverPlayingSong' and method 'onOpenPlayerScreen'");
    target.ivCoverPlayingSong = Utils.castView(view, R.id.mp_iv_cover_playing_song, "field 'ivCoverPlayingSong'", ImageView.class);
    viewCoverPlayingSong = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the cover
    // opens the player only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPlayerScreen();
      }
    });
    target.tvPlayingSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_title, "field 'tvPlayingSongTitle'", TextView.class);
    target.tvPlayingSongAuthor = Utils.findRequiredViewAsType(source, R.id.mp_tv_playing_song_author, "field 'tvPlayingSongAuthor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_playing_play, "field 'ivPlayingPlay' and method 'onPlay'");
    target.ivPlayingPlay = Utils.castView(view, R.id.mp_iv_playing_play, "field 'ivPlayingPlay'", AppCompatImageView.class);
    viewPlayingPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    target.ivPlayingPlayState = Utils.findRequiredViewAsType(source, R.id.mp_iv_playing_play_state, "field 'ivPlayingPlayState'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_playing_next, "field 'ivPlayingNext' and method 'onPlayNext'");
    target.ivPlayingNext = Utils.castView(view, R.id.mp_iv_playing_next, "field 'ivPlayingNext'", AppCompatImageView.class);
    viewPlayingNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_playing_prev, "field 'ivPlayingPrev' and method 'onPlayPrev'");
    target.ivPlayingPrev = Utils.castView(view, R.id.mp_iv_playing_prev, "field 'ivPlayingPrev'", AppCompatImageView.class);
    viewPlayingPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPrev();
      }
    });
    target.ibPlayerTimer = Utils.findRequiredViewAsType(source, R.id.mp_ib_player_timer_home_player, "field 'ibPlayerTimer'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.mp_tv_time_end_home_player, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_timer_end_home_player, "field 'llTimerEnd' and method 'onOpenTimerScreen'");
    // llTimerEnd is declared as a plain View, so it is stored without a cast.
    target.llTimerEnd = view;
    viewTimerEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenTimerScreen();
      }
    });
    target.tvCurrentPerTotal = Utils.findRequiredViewAsType(source, R.id.mp_tv_queue_pos, "field 'tvCurrentPerTotal'", TextView.class);
    target.tvNextSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_next_song, "field 'tvNextSong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_ll_queue_control, "field 'llQueueControl' and method 'onQueueTouch'");
    target.llQueueControl = Utils.castView(view, R.id.mp_ll_queue_control, "field 'llQueueControl'", LinearLayout.class);
    viewQueueControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueueTouch();
      }
    });
    // This view is bound for its click only, and no field in the target holds it. It shares
    // onOpenPlayerScreen with the cover image.
    view = Utils.findRequiredView(source, R.id.mp_iv_song_title_author, "method 'onOpenPlayerScreen'");
    viewSongTitleAuthor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPlayerScreen();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSongMPView target = this.target;
    // target is cleared before anything else, so a second unbind fails fast instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbPlayingSong = null;
    target.ivCoverPlayingSong = null;
    target.tvPlayingSongTitle = null;
    target.tvPlayingSongAuthor = null;
    target.ivPlayingPlay = null;
    target.ivPlayingPlayState = null;
    target.ivPlayingNext = null;
    target.ivPlayingPrev = null;
    target.ibPlayerTimer = null;
    target.tvTimer = null;
    target.llTimerEnd = null;
    target.tvCurrentPerTotal = null;
    target.tvNextSong = null;
    target.llQueueControl = null;

    // Listeners are removed through the references kept here, because the target's fields were
    // nulled above and the title/author view never had a field.
    viewCoverPlayingSong.setOnClickListener(null);
    viewCoverPlayingSong = null;
    viewPlayingPlay.setOnClickListener(null);
    viewPlayingPlay = null;
    viewPlayingNext.setOnClickListener(null);
    viewPlayingNext = null;
    viewPlayingPrev.setOnClickListener(null);
    viewPlayingPrev = null;
    viewTimerEnd.setOnClickListener(null);
    viewTimerEnd = null;
    viewQueueControl.setOnClickListener(null);
    viewQueueControl = null;
    viewSongTitleAuthor.setOnClickListener(null);
    viewSongTitleAuthor = null;
  }
}
