/*
 * Connects BookFragment's annotated fields and click handlers to the views of its layout, and
 * later disconnects them. The constructor looks up each required view by id, casts it where the
 * field has a narrower type, and wraps each handler in a DebouncingOnClickListener. Views with a
 * click handler are kept in private fields so unbind can clear their listeners. unbind nulls every
 * bound field on the fragment, removes those listeners and then lets the base binding release its
 * part; a second call throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.audiobook;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class BookFragment_ViewBinding extends BaseFragment_ViewBinding {

  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private BookFragment target;

  /**
   * Views kept only so that unbind can remove the click listeners set on them.
   */
  private View guideView;
  private View addPlaylistView;
  private View deleteView;
  private View multiChoiceView;
  private View addOptionView;
  private View moreOptionView;
  private View sortView;
  private View backView;
  private View rootView;
  private View playOptionView;
  private View closeMultiChoiceView;

  public BookFragment_ViewBinding(
      final BookFragment target,
      View source
  ) {
    // Lets the base binding do its part before this class binds its own views.
    super(target, source);

    this.target = target;

    // Scratch holder reused for each view that needs a listener.
    View view;
    target.tvPlDetailTitle = Utils.findRequiredViewAsType(source,
        R.id.mp_tv_pl_detail_title, "field 'tvPlDetailTitle'",
        TextView.class);
    target.rvPlDetail = Utils.findRequiredViewAsType(source,
        R.id.mp_rv_pl_detail, "field 'rvPlDetail'",
        RecyclerView.class);
    target.swipeRefreshPlDetail = Utils.findRequiredViewAsType(source,
        R.id.mp_swipe_refresh_pl_detail, "field 'swipeRefreshPlDetail'",
        SwipeRefreshLayout.class);
    target.ivPlMore = Utils.findRequiredViewAsType(source,
        R.id.mp_ib_pl_detail_more, "field 'ivPlMore'",
        ImageView.class);
    target.tvPlDetailNoSong = Utils.findRequiredViewAsType(source,
        R.id.mp_tv_no_data, "field 'tvPlDetailNoSong'",
        TextView.class);
    // Looked up untyped because the same view gets both a field and a listener. The description
    // names both, so a missing id produces a clear error message.
    view = Utils.findRequiredView(source,
        R.id.mp_iv_guide, "field 'tvGuide' and method 'onShowGuideDialog'");
    target.tvGuide = Utils.castView(view, R.id.mp_iv_guide,
        "field 'tvGuide'", ImageView.class);
    guideView = view;
    // Debouncing drops a rapid second click, so one tap does not open the guide twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowGuideDialog();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.mp_ib_pl_detail_add, "field 'ivPlDetailAdd' and method 'onAddSongToPlaylist'");
    target.ivPlDetailAdd = Utils.castView(view, R.id.mp_ib_pl_detail_add,
        "field 'ivPlDetailAdd'", ImageView.class);
    addPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddSongToPlaylist();
      }
    });
    target.llAdsContainerEmptyPlDetail = Utils.findRequiredViewAsType(source,
        R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyPlDetail'",
        LinearLayout.class);
    view = Utils.findRequiredView(source,
        R.id.mp_iv_del_option, "field 'ivDelOption' and method 'deleteSelectedSongs'");
    target.ivDelOption = Utils.castView(view, R.id.mp_iv_del_option,
        "field 'ivDelOption'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteSelectedSongs();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source,
        R.id.mp_ll_banner_bottom, "field 'llBannerBottom'",
        RelativeLayout.class);
    // The field is a plain View, so no cast is needed before storing it.
    view = Utils.findRequiredView(source,
        R.id.mp_iv_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    multiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnMultiChoiceClicked();
      }
    });
    // Plain View field with no handler, so only the lookup is done.
    target.ll_multichoice_act = Utils.findRequiredView(source,
        R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source,
        R.id.mp_cb_check_all, "field 'cb_check_all'",
        CheckBox.class);
    view = Utils.findRequiredView(source,
        R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    addOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    moreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source,
        R.id.mp_tv_number_checked, "field 'tvCheckedNumber'",
        TextView.class);
    // Handler-only view with no field on the fragment. The clicked view is passed through so the
    // sort menu can anchor to it.
    view = Utils.findRequiredView(source,
        R.id.mp_btn_sort_list, "method 'sortListSong'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sortListSong(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.mp_ib_pl_detail_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    // The root container gets a no-op handler so that taps on empty areas are consumed.
    view = Utils.findRequiredView(source,
        R.id.mp_root_container, "method 'fakeClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fakeClick();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.mp_iv_play_option, "method 'playSelectedSongs'");
    playOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playSelectedSongs();
      }
    });
    // The close button calls hideMultiChoice, the same method that onDataChanged uses.
    view = Utils.findRequiredView(source,
        R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    closeMultiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hideMultiChoice();
      }
    });
  }

  /**
   * Clears the target first so a repeated call is caught, then the fragment fields, then the
   * listeners, and the base binding last.
   */
  @Override
  public void unbind() {
    BookFragment target = this.target;
    // Guards against a second unbind on a fragment that is already unbound.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    // After this, fragment code that reaches these fields without a check gets a
    // NullPointerException; the fragment's null checks on ll_multichoice_act and llBannerBottom
    // cover this state.
    target.tvPlDetailTitle = null;
    target.rvPlDetail = null;
    target.swipeRefreshPlDetail = null;
    target.ivPlMore = null;
    target.tvPlDetailNoSong = null;
    target.tvGuide = null;
    target.ivPlDetailAdd = null;
    target.llAdsContainerEmptyPlDetail = null;
    target.ivDelOption = null;
    target.llBannerBottom = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold through target.
    guideView.setOnClickListener(null);
    guideView = null;
    addPlaylistView.setOnClickListener(null);
    addPlaylistView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    multiChoiceView.setOnClickListener(null);
    multiChoiceView = null;
    addOptionView.setOnClickListener(null);
    addOptionView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    backView.setOnClickListener(null);
    backView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    playOptionView.setOnClickListener(null);
    playOptionView = null;
    closeMultiChoiceView.setOnClickListener(null);
    closeMultiChoiceView = null;

    // The base binding is released last, after this class has cleared its own state.
    super.unbind();
  }
}
