/*
 * Binds the views of an audio folder screen to fields of an AudioFragment and sends their touch
 * and click events to that fragment's methods, using the ButterKnife helper utilities, and undoes
 * every binding in unbind. The constructor first lets the base binding run, then looks up each
 * required view by id in the source view. It stores each view in the target's field, or attaches a
 * listener, or does both. Any view that gets a listener is also kept in a private field here, so
 * that unbind can detach it later. unbind can succeed only once per instance: it clears target,
 * and a second call throws.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class AudioFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment; it is non-null from construction until unbind, and null means the bindings
   * are already cleared.
   */
  private AudioFragment target;

  /**
   * Each View field below holds one view that received a listener, is set in the constructor, and
   * exists only so unbind can remove that listener.
   */
  private View viewAddOption;

  private View viewMoreOption;

  private View viewShowRoot;

  private View viewBackFolder;

  private View viewBoxSearch;

  private View viewPlayOption;

  private View viewDelOption;

  private View viewDetailMore;

  private View viewRootContainer;

  private View viewDetailShuffle;

  private View viewSortList;

  private View viewPlayOrder;

  private View viewCloseMultiChoice;

  /**
   * The lint warning is suppressed because the switch gets a raw touch listener rather than a
   * click listener.
   */
  @SuppressLint("ClickableViewAccessibility")
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    // The base bindings are set up before this class adds its own, the reverse of the order used
    // in unbind.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // from the layout or the view is not a RecyclerView, so a mismatched layout fails at binding
    // time rather than later.
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.mp_rv_audio, "field 'rvFolder'", RecyclerView.class);
    View view;
    // The view is looked up once and then cast, so the same instance serves as both the swShowRoot
    // field and the touch target.
    view = Utils.findRequiredView(source, R.id.mp_btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
    target.swShowRoot = Utils.castView(view, R.id.mp_btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    viewShowRoot = view;
    // onTouch returns whatever switchStatus returns; if it returns true, the touch is consumed and
    // the switch's own touch handling does not run for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // castParam casts the touched view to SwitchCompat for the handler; it is the same view
        // stored in swShowRoot.
        return target.switchStatus(Utils.castParam(v, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), event);
      }
    });
    target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_back_folder, "field 'iv_back_folder' and method 'backClick'");
    target.iv_back_folder = Utils.castView(view, R.id.mp_iv_back_folder, "field 'iv_back_folder'", ImageView.class);
    viewBackFolder = view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread post, so a quick double tap calls backClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick(v);
      }
    });
    target.tvCurrentPath = Utils.findRequiredViewAsType(source, R.id.mp_tv_current_path, "field 'tvCurrentPath'", TextView.class);
    target.rlCurrentPath = Utils.findRequiredViewAsType(source, R.id.mp_rl_current_path, "field 'rlCurrentPath'", RelativeLayout.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    // The search box is stored as rootOnAccess and also routed to fakeClick, the same handler the
    // root container uses further down.
    view = Utils.findRequiredView(source, R.id.mp_box_search, "field 'rootOnAccess' and method 'fakeClick'");
    target.rootOnAccess = view;
    viewBoxSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick(v);
      }
    });
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    target.rvRecentFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_recent_folders, "field 'rvRecentFolders'", RecyclerView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    // No cast is done here, since the field is typed as a plain View.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    // The multi-choice action bar is wired here and below: add, more, delete, play and close. Only
    // add and more are also stored as fragment fields.
    view = Utils.findRequiredView(source, R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    viewAddOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    viewMoreOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    target.tvRecentlyPlayer = Utils.findRequiredViewAsType(source, R.id.mp_txt_album_title, "field 'tvRecentlyPlayer'", TextView.class);
    // The root container has no fragment field; its only binding is the click listener, held in
    // viewRootContainer.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list_audio_fg, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    // Handlers taking no arguments, such as onShowAlbumContextMenu, ignore the clicked view passed
    // to doClick.
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_more, "method 'onShowAlbumContextMenu'");
    viewDetailMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAlbumContextMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_shuffle, "method 'onShuffleAll'");
    viewDetailShuffle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShuffleAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_play_order, "method 'playAllSongOrder'");
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAllSongOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
    viewDelOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
    viewPlayOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    viewCloseMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideMultiChoice();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then cleared before any other work, so a repeated unbind
    // call sees null and throws instead of touching views twice.
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen fragment fields set in the constructor are cleared, so the fragment keeps no
    // references to these views after unbinding.
    target.rvFolder = null;
    target.swShowRoot = null;
    target.swipeRefreshFolders = null;
    target.iv_back_folder = null;
    target.tvCurrentPath = null;
    target.rlCurrentPath = null;
    target.tvSongNoSong = null;
    target.llAdsContainerEmptySong = null;
    target.rootOnAccess = null;
    target.ivPlMore = null;
    target.rvRecentFolders = null;
    target.listContainer = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;
    target.tvRecentlyPlayer = null;

    // Each of the thirteen listener views has its listener removed before its reference is
    // dropped. Without this, the views would keep the anonymous listeners, and through them the
    // fragment, reachable.
    viewShowRoot.setOnTouchListener(null);
    viewShowRoot = null;
    viewBackFolder.setOnClickListener(null);
    viewBackFolder = null;
    viewBoxSearch.setOnClickListener(null);
    viewBoxSearch = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewDetailMore.setOnClickListener(null);
    viewDetailMore = null;
    viewDetailShuffle.setOnClickListener(null);
    viewDetailShuffle = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewDelOption.setOnClickListener(null);
    viewDelOption = null;
    viewPlayOption.setOnClickListener(null);
    viewPlayOption = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;

    // The base bindings are released last, after this class's own views are cleared.
    super.unbind();
  }
}
