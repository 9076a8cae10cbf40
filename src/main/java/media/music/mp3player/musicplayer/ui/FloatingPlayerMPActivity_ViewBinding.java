/*
 * Binds a FloatingPlayerMPActivity to its layout. The constructor resolves every required view by
 * id under the root, assigns it to the activity's field and wires click listeners to the
 * activity's play, seek, hint and close handlers. References to the clickable views are held here
 * so that unbind can detach each listener and clear every field it assigned. Bind once on the UI
 * thread after the layout is inflated; unbind works a single time, and a later call throws.
 */
package media.music.mp3player.musicplayer.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class FloatingPlayerMPActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private FloatingPlayerMPActivity target;

  /**
   * These views are remembered only for unbind, one per listener installed below.
   */
  private View viewClose;

  private View viewPlay;

  private View viewPrev10;

  private View viewPrev30;

  private View viewNext30;

  private View viewNext10;

  private View viewOpenHint;

  @UiThread
  public FloatingPlayerMPActivity_ViewBinding(FloatingPlayerMPActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw, with the quoted field
    // description in the message.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.mp_ivBackground, "field 'ivBackground'", ImageView.class);
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.mp_progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    target.mainScreen = Utils.findRequiredView(source, R.id.mp_rlParent, "field 'mainScreen'");
    target.ivAlbumArt = Utils.findRequiredViewAsType(source, R.id.mp_ivAlbumArt, "field 'ivAlbumArt'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.mp_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.mp_tvArtist, "field 'tvArtist'", TextView.class);
    // The view is found once and used twice: cast into play_play and given the onPlay listener,
    // then stored in viewPlay.
    view = Utils.findRequiredView(source, R.id.mp_play_play, "field 'play_play' and method 'onPlay'");
    target.play_play = Utils.castView(view, R.id.mp_play_play, "field 'play_play'", ImageView.class);
    viewPlay = view;
    // Debounced clicks are dropped while a prior click's re-enable step is still pending on the
    // main thread, so rapid repeated taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous class holds the target parameter directly, which keeps the activity alive
        // as long as this listener stays attached.
        target.onPlay();
      }
    });
    target.play_elapsed_time = Utils.findRequiredViewAsType(source, R.id.mp_play_elapsed_time, "field 'play_elapsed_time'", TextView.class);
    target.play_progress = Utils.findRequiredViewAsType(source, R.id.mp_play_progress, "field 'play_progress'", AppCompatSeekBar.class);
    target.play_total_time = Utils.findRequiredViewAsType(source, R.id.mp_play_total_time, "field 'play_total_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mp_tv_open_hint, "field 'tvOpenHint' and method 'onOpenHintClick'");
    target.tvOpenHint = Utils.castView(view, R.id.mp_tv_open_hint, "field 'tvOpenHint'", TextView.class);
    viewOpenHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenHintClick();
      }
    });
    target.tvOpenHintExplain = Utils.findRequiredViewAsType(source, R.id.mp_tv_open_hint_explain, "field 'tvOpenHintExplain'", TextView.class);
    target.cvImage = Utils.findRequiredViewAsType(source, R.id.mp_cvImage, "field 'cvImage'", CardView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    // These four seek controls and the close button exist only as click targets, so no activity
    // field is assigned for them.
    view = Utils.findRequiredView(source, R.id.mp_action_prev_10, "method 'onPlayaction_prev_10'");
    viewPrev10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayaction_prev_10();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_action_prev_30, "method 'onPlayaction_prev_30'");
    viewPrev30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayaction_prev_30();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_action_next_30, "method 'onPlayaction_next_30'");
    viewNext30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayaction_next_30();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_action_next_10, "method 'onPlayaction_next_10'");
    viewNext10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayaction_next_10();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_play_close, "method 'onPlayClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClose();
      }
    });
  }

  /**
   * Annotated CallSuper so an overriding subclass must still call this to release the fields and
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before any other step turns a repeated unbind into an immediate
    // IllegalStateException.
    FloatingPlayerMPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references allows the inflated views to be garbage collected
    // independently of the activity.
    target.ivBackground = null;
    target.mProgressLoading = null;
    target.mainScreen = null;
    target.ivAlbumArt = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.play_play = null;
    target.play_elapsed_time = null;
    target.play_progress = null;
    target.play_total_time = null;
    target.tvOpenHint = null;
    target.tvOpenHintExplain = null;
    target.cvImage = null;
    target.llBannerBottom = null;

    // Each listener is removed before the view reference is dropped, so no view keeps pointing
    // back at the activity.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewOpenHint.setOnClickListener(null);
    viewOpenHint = null;
    viewPrev10.setOnClickListener(null);
    viewPrev10 = null;
    viewPrev30.setOnClickListener(null);
    viewPrev30 = null;
    viewNext30.setOnClickListener(null);
    viewNext30 = null;
    viewNext10.setOnClickListener(null);
    viewNext10 = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
