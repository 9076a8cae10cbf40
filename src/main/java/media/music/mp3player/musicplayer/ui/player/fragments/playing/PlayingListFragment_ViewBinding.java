/*
 * Binds the views of a PlayingListFragment layout to that fragment's fields and wires its click
 * handlers, then undoes both on unbind. The constructor looks up each required view in source by
 * id and casts it where a specific type is needed. It stores each view in the target, and for
 * clickable views it attaches a DebouncingOnClickListener that forwards to a target method,
 * keeping the view in a private field. unbind reverses this: it nulls the target fields, removes
 * each stored listener, then calls the base unbind. The constructor must run before unbind, and
 * unbind works only once.
 */
package media.music.mp3player.musicplayer.ui.player.fragments.playing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class PlayingListFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; setting it to null in unbind also marks this
   * binding as already cleared.
   */
  private PlayingListFragment target;

  /**
   * The clickable views are held here because unbind must reach them to remove their listeners,
   * and the add-songs view has no field on the target.
   */
  private View viewAddSongs;

  private View viewShuffleNRepeat;

  private View viewQueueMore;

  private View viewPlayerTimer;

  private View viewTimeEnd;

  private View viewPlayerBack;

  public PlayingListFragment_ViewBinding(final PlayingListFragment target, View source) {
    // The base binding binds the views declared by the base fragment before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field in that error message.
    view = Utils.findRequiredView(source, R.id.mp_rv_playing_songs, "field 'rvPlayingSongs'");
    view = Utils.castView(view, R.id.mp_rv_playing_songs, "field 'rvPlayingSongs'", FastScrollRecyclerView.class);
    target.rvPlayingSongs = (FastScrollRecyclerView) view;
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.mp_ll_content, "field 'layoutContent'", ViewGroup.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mp_container, "field 'mainContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_play_queue_more, "field 'ivQueueMore' and method 'onMoreQueueClick'");
    target.ivQueueMore = view;
    viewQueueMore = view;
    // DebouncingOnClickListener ignores a click that follows a handled one before the main thread
    // re-enables clicks, so a rapid double tap calls onMoreQueueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMoreQueueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_shuffle_n_repeat, "field 'llShuffleNrepeat' and method 'onShuffleNRepeatClick'");
    target.llShuffleNrepeat = view;
    viewShuffleNRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShuffleNRepeatClick();
      }
    });
    target.ll_no_song = Utils.findRequiredView(source, R.id.mp_ll_no_song, "field 'll_no_song'");
    target.frPlayerControls = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.mp_fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
    // The timer button and the time-end text both forward to onSetTimer, so a tap on either one
    // starts the same action.
    view = Utils.findRequiredView(source, R.id.mp_ib_player_timer, "field 'ibPlayerTimer' and method 'onSetTimer'");
    target.ibPlayerTimer = Utils.castView(view, R.id.mp_ib_player_timer, "field 'ibPlayerTimer'", ImageButton.class);
    viewPlayerTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSetTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tv_time_end, "field 'tvTimer' and method 'onSetTimer'");
    target.tvTimer = Utils.castView(view, R.id.mp_tv_time_end, "field 'tvTimer'", TextView.class);
    viewTimeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSetTimer();
      }
    });
    target.tv_queue_size = Utils.findRequiredViewAsType(source, R.id.mp_tv_queue_size, "field 'tv_queue_size'", TextView.class);
    target.tv_queue_title_t = Utils.findRequiredViewAsType(source, R.id.mp_tv_queue_title_t, "field 'tv_queue_title_t'", TextView.class);
    target.ivOrderOfPlay = Utils.findRequiredViewAsType(source, R.id.mp_iv_order_of_play, "field 'ivOrderOfPlay'", ImageView.class);
    target.ivRepeatNStop = Utils.findRequiredViewAsType(source, R.id.mp_iv_repeat_n_stop, "field 'ivRepeatNStop'", ImageView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom_queue, "field 'llBannerBottom'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_player_back, "field 'viewBack' and method 'onBackClicked'");
    target.viewBack = view;
    viewPlayerBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClicked();
      }
    });
    // Only the click handler is bound for this view, so no target field is set and viewAddSongs is
    // the sole reference to it.
    view = Utils.findRequiredView(source, R.id.mp_iv_add_songs, "method 'onAddSongsClicked'");
    viewAddSongs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddSongsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayingListFragment target = this.target;
    // A second unbind call ends here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlayingSongs = null;
    target.layoutContent = null;
    target.mainContainer = null;
    target.ivQueueMore = null;
    target.llShuffleNrepeat = null;
    target.ll_no_song = null;
    target.frPlayerControls = null;
    target.ibPlayerTimer = null;
    target.tvTimer = null;
    target.tv_queue_size = null;
    target.tv_queue_title_t = null;
    target.ivOrderOfPlay = null;
    target.ivRepeatNStop = null;
    target.llBannerBottom = null;
    target.viewBack = null;

    // Removing each listener drops the anonymous listener that captured target, so the views no
    // longer reach the fragment.
    viewQueueMore.setOnClickListener(null);
    viewQueueMore = null;
    viewShuffleNRepeat.setOnClickListener(null);
    viewShuffleNRepeat = null;
    viewPlayerTimer.setOnClickListener(null);
    viewPlayerTimer = null;
    viewTimeEnd.setOnClickListener(null);
    viewTimeEnd = null;
    viewPlayerBack.setOnClickListener(null);
    viewPlayerBack = null;
    viewAddSongs.setOnClickListener(null);
    viewAddSongs = null;

    // The base unbind runs last, reversing the constructor's order, where the base binding ran
    // first.
    super.unbind();
  }
}
