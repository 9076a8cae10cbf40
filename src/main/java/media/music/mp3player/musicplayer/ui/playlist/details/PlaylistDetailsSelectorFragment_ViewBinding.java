/*
 * Looks up this fragment's views by resource id inside a root view, stores them in the fragment's
 * fields, and attaches click and text-change listeners that forward to the fragment's handler
 * methods. The constructor does all lookup and wiring in one pass after the base class has bound
 * its own views. unbind reverses it in a fixed order: it clears the target reference, nulls the
 * fragment's view fields, detaches each listener and drops the retained view references, then lets
 * the base class clean up. The private view fields exist only so unbind can reach the views whose
 * listeners must be removed, including views the fragment has no field for.
 */
package media.music.mp3player.musicplayer.ui.playlist.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

/**
 * Holds the views and listeners needed to undo the bindings for one
 * PlaylistDetailsSelectorFragment; one instance serves exactly one bind and one unbind.
 */
public class PlaylistDetailsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Doubles as the bound flag: non-null from construction until unbind, and the null check in
   * unbind relies on it.
   */
  private PlaylistDetailsSelectorFragment target;

  /**
   * This and the following View fields keep each view that received a listener, so unbind can
   * detach it without a second lookup.
   */
  private View ivNoDataView;

  private View ivTimeOptionMoreView;

  private View tvNoDataView;

  private View flBtSortView;

  private View flDetailMoreView;

  private View flDetailAddView;

  private View txtSearchTitleView;

  private View actvSongSearchView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added; a new
   * instance would not match.
   */
  private TextWatcher searchTextWatcher;

  private View ibSongSearchView;

  private View btnDetailShuffleView;

  private View btnPlayOrderView;

  private View rootContainerView;

  private View idAddOptionView;

  private View idMoreOptionView;

  private View updateView;

  private View deleteSelectedView;

  private View playSelectedView;

  private View hideMultiChoiceView;

  private View clearSearchView;

  /**
   * source is the root view to search. Each required lookup throws IllegalStateException, quoting
   * its description string, if the id is absent or the view has the wrong type, so a layout
   * missing any of these ids fails here rather than later with a null field.
   */
  public PlaylistDetailsSelectorFragment_ViewBinding(final PlaylistDetailsSelectorFragment target,
      View source) {
    // Runs first so the base class's own bindings exist before this class adds more.
    super(target, source);

    this.target = target;

    View view;
    target.tv_time_value = Utils.findRequiredViewAsType(source, R.id.mp_tv_time_value, "field 'tv_time_value'", TextView.class);
    target.rvPlDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_pl_detail, "field 'rvPlDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshPlDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_pl_detail, "field 'swipeRefreshPlDetail'", RelativeLayout.class);
    // Uses findRequiredView plus a separate castView, instead of one typed lookup, because the
    // untyped view is also kept for the listener; the description names both the field and the
    // handler so a failure message covers both uses.
    view = Utils.findRequiredView(source, R.id.mp_iv_no_data, "field 'ivPlDetailNoSong' and method 'onAddSongToPlaylist'");
    target.ivPlDetailNoSong = Utils.castView(view, R.id.mp_iv_no_data, "field 'ivPlDetailNoSong'", ImageView.class);
    ivNoDataView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap reaches onAddSongToPlaylist only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSongToPlaylist();
      }
    });
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_time_options_more, "field 'ivTimeOptionMore' and method 'onShowTimeOptionsMenu'");
    target.ivTimeOptionMore = Utils.castView(view, R.id.mp_ib_time_options_more, "field 'ivTimeOptionMore'", ImageView.class);
    ivTimeOptionMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTimeOptionsMenu();
      }
    });
    // The no-data text shares the handler with the no-data image and the add button below, giving
    // three ways to reach onAddSongToPlaylist.
    view = Utils.findRequiredView(source, R.id.mp_tv_no_data, "field 'tvPlDetailNoSong' and method 'onAddSongToPlaylist'");
    target.tvPlDetailNoSong = Utils.castView(view, R.id.mp_tv_no_data, "field 'tvPlDetailNoSong'", TextView.class);
    tvNoDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSongToPlaylist();
      }
    });
    target.ivPlDetailAdd = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_add, "field 'ivPlDetailAdd'", ImageView.class);
    target.llAdsContainerEmptyPlDetail = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyPlDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'flBtSort' and method 'sortListSong'");
    target.flBtSort = Utils.castView(view, R.id.mp_btn_sort_list, "field 'flBtSort'", FrameLayout.class);
    flBtSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, sortListSong receives the clicked view as its argument.
        target.sortListSong(p0);
      }
    });
    // The detail more button calls onShowAlbumContextMenu, not a playlist-named method; the
    // binding follows whatever name the fragment declares.
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_more, "field 'flDetailMore' and method 'onShowAlbumContextMenu'");
    target.flDetailMore = Utils.castView(view, R.id.mp_fl_detail_more, "field 'flDetailMore'", FrameLayout.class);
    flDetailMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAlbumContextMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_add, "field 'flDetailAdd' and method 'onAddSongToPlaylist'");
    target.flDetailAdd = Utils.castView(view, R.id.mp_fl_detail_add, "field 'flDetailAdd'", FrameLayout.class);
    flDetailAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSongToPlaylist();
      }
    });
    target.fabTipDrag = Utils.findRequiredViewAsType(source, R.id.mp_fab_tip_drag, "field 'fabTipDrag'", FloatingActionButton.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.ll_time_options = Utils.findRequiredViewAsType(source, R.id.mp_ll_time_options, "field 'll_time_options'", LinearLayout.class);
    // The search title and the search icon bound further down both call onSearch.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    txtSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    actvSongSearchView = view;
    // Only onTextChanged is forwarded, with all four arguments unchanged; the before and after
    // callbacks are left empty.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2,
          int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs for every edit of the search box, including programmatic text changes, not only
        // typing.
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    ibSongSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.ivDelOption = Utils.findRequiredViewAsType(source, R.id.mp_iv_del_option, "field 'ivDelOption'", ImageView.class);
    // The shuffle and play-order controls are also stored as plain Views; only their click
    // behaviour matters here.
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_shuffle, "field 'btnDetailShuffle' and method 'onShuffle'");
    target.btnDetailShuffle = view;
    btnDetailShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShuffle();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    btnPlayOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllSongOrder();
      }
    });
    // Setting a click listener makes the root container clickable, so taps on empty parts of it
    // are consumed and go to fakeClick instead of passing through to views beneath.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    rootContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    idAddOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    idMoreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // This view and the next four are bound for their handlers only; the fragment has no field for
    // them, so these private references are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.mp_tv_update, "method 'updateClicked'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    deleteSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    playSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    hideMultiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideMultiChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBoxSearch();
      }
    });
  }

  /**
   * Must be called at most once per binding; the second call finds target null and throws.
   */
  @Override
  public void unbind() {
    PlaylistDetailsSelectorFragment target = this.target;
    // Guards against double unbind, which would otherwise call setOnClickListener on view fields
    // already nulled and fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step so that a second call is rejected even if this one fails
    // partway.
    this.target = null;

    // Nulls every field this class set on the fragment, so the fragment keeps no references to
    // views of a layout that is being discarded.
    target.tv_time_value = null;
    target.rvPlDetail = null;
    target.swipeRefreshPlDetail = null;
    target.ivPlDetailNoSong = null;
    target.ivPlMore = null;
    target.ivTimeOptionMore = null;
    target.tvPlDetailNoSong = null;
    target.ivPlDetailAdd = null;
    target.llAdsContainerEmptyPlDetail = null;
    target.flBtSort = null;
    target.flDetailMore = null;
    target.flDetailAdd = null;
    target.fabTipDrag = null;
    target.llBannerBottom = null;
    target.ll_time_options = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.ivDelOption = null;
    target.btnDetailShuffle = null;
    target.btnPlayOrder = null;
    target.rootContainer = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each anonymous listener captures the final target parameter, so leaving it attached would
    // keep the fragment reachable from the view tree; every listener is therefore set to null
    // before its view reference is dropped.
    ivNoDataView.setOnClickListener(null);
    ivNoDataView = null;
    ivTimeOptionMoreView.setOnClickListener(null);
    ivTimeOptionMoreView = null;
    tvNoDataView.setOnClickListener(null);
    tvNoDataView = null;
    flBtSortView.setOnClickListener(null);
    flBtSortView = null;
    flDetailMoreView.setOnClickListener(null);
    flDetailMoreView = null;
    flDetailAddView.setOnClickListener(null);
    flDetailAddView = null;
    txtSearchTitleView.setOnClickListener(null);
    txtSearchTitleView = null;
    ((TextView) actvSongSearchView).removeTextChangedListener(searchTextWatcher);
    // The watcher was removed on the line above using this reference; clearing it before that call
    // would leave the original watcher attached to the search box.
    searchTextWatcher = null;
    actvSongSearchView = null;
    ibSongSearchView.setOnClickListener(null);
    ibSongSearchView = null;
    btnDetailShuffleView.setOnClickListener(null);
    btnDetailShuffleView = null;
    btnPlayOrderView.setOnClickListener(null);
    btnPlayOrderView = null;
    rootContainerView.setOnClickListener(null);
    rootContainerView = null;
    idAddOptionView.setOnClickListener(null);
    idAddOptionView = null;
    idMoreOptionView.setOnClickListener(null);
    idMoreOptionView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    deleteSelectedView.setOnClickListener(null);
    deleteSelectedView = null;
    playSelectedView.setOnClickListener(null);
    playSelectedView = null;
    hideMultiChoiceView.setOnClickListener(null);
    hideMultiChoiceView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;

    // Called last so the base class clears its own bindings only after this subclass has released
    // everything it added.
    super.unbind();
  }
}
