/*
 * Connects a PlaylistDetailsFragment to the views in its layout once the base class binding has
 * run. Each required view is found by id in the source view and, where the fragment has a field
 * for it, cast and stored there; a missing view or a view of the wrong type makes the lookup
 * throw. Click handlers are debouncing listeners that forward to fragment methods, and the search
 * box gets a text watcher. Every view that carries a listener is also kept in a private field, so
 * unbind can detach the listener, clear the fragment's fields and then let the base class unbind.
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
 * Extends the base binding, so fields declared for the base fragment are bound by super and
 * cleared by super.unbind.
 */
public class PlaylistDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Becomes null after unbind, and that null also marks the bindings as already cleared.
   */
  private PlaylistDetailsFragment target;

  /**
   * This field and the View fields below it exist only for unbinding. Each holds a view that gets
   * a listener in the constructor, which unbind must remove.
   */
  private View viewNoDataImage;

  private View viewTimeOptionsMore;

  private View viewNoDataText;

  private View viewSortList;

  private View viewDetailMore;

  private View viewDetailAdd;

  private View viewSearchTitle;

  private View viewSearchTrack;

  /**
   * Held as a field because removeTextChangedListener matches by instance, so unbind needs this
   * exact watcher object.
   */
  private TextWatcher searchTrackTextWatcher;

  private View viewSongSearch;

  private View viewRootContainer;

  private View viewDelOption;

  private View viewAddOption;

  private View viewMoreOption;

  private View viewUpdate;

  private View viewShuffle;

  private View viewPlayOrder;

  private View viewPlayOption;

  private View viewCloseMultiChoice;

  private View viewClearSearchText;

  public PlaylistDetailsFragment_ViewBinding(final PlaylistDetailsFragment target, View source) {
    // Runs first, so the base class fields are in place before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Fields with no handler are found and cast in one step. The string names the field in the
    // exception message if the view is missing or has another type.
    target.tv_time_value = Utils.findRequiredViewAsType(source, R.id.mp_tv_time_value, "field 'tv_time_value'", TextView.class);
    target.rvPlDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_pl_detail, "field 'rvPlDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshPlDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_pl_detail, "field 'swipeRefreshPlDetail'", RelativeLayout.class);
    // A view with both a field and a handler is found once as a plain View. It is then cast for
    // the field, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.mp_iv_no_data, "field 'ivPlDetailNoSong' and method 'onAddSongToPlaylist'");
    target.ivPlDetailNoSong = Utils.castView(view, R.id.mp_iv_no_data, "field 'ivPlDetailNoSong'", ImageView.class);
    viewNoDataImage = view;
    // The no-data image, the no-data text and the add frame all call onAddSongToPlaylist, so a tap
    // on any of the three runs the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSongToPlaylist();
      }
    });
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_time_options_more, "field 'ivTimeOptionMore' and method 'onShowTimeOptionsMenu'");
    target.ivTimeOptionMore = Utils.castView(view, R.id.mp_ib_time_options_more, "field 'ivTimeOptionMore'", ImageView.class);
    viewTimeOptionsMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowTimeOptionsMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_tv_no_data, "field 'tvPlDetailNoSong' and method 'onAddSongToPlaylist'");
    target.tvPlDetailNoSong = Utils.castView(view, R.id.mp_tv_no_data, "field 'tvPlDetailNoSong'", TextView.class);
    viewNoDataText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSongToPlaylist();
      }
    });
    target.ivPlDetailAdd = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_add, "field 'ivPlDetailAdd'", ImageView.class);
    target.llAdsContainerEmptyPlDetail = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyPlDetail'", LinearLayout.class);
    // sortListSong is the only click handler in this class that receives the clicked view.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'flBtSort' and method 'sortListSong'");
    target.flBtSort = Utils.castView(view, R.id.mp_btn_sort_list, "field 'flBtSort'", FrameLayout.class);
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_more, "field 'flDetailMore' and method 'onShowAlbumContextMenu'");
    target.flDetailMore = Utils.castView(view, R.id.mp_fl_detail_more, "field 'flDetailMore'", FrameLayout.class);
    viewDetailMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAlbumContextMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_add, "field 'flDetailAdd' and method 'onAddSongToPlaylist'");
    target.flDetailAdd = Utils.castView(view, R.id.mp_fl_detail_add, "field 'flDetailAdd'", FrameLayout.class);
    viewDetailAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSongToPlaylist();
      }
    });
    target.fabTipDrag = Utils.findRequiredViewAsType(source, R.id.mp_fab_tip_drag, "field 'fabTipDrag'", FloatingActionButton.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.ll_time_options = Utils.findRequiredViewAsType(source, R.id.mp_ll_time_options, "field 'll_time_options'", LinearLayout.class);
    // The search title and the search button further down both call onSearch.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is forwarded, with all four arguments unchanged. beforeTextChanged and
    // afterTextChanged are empty, so the fragment hears about each edit once.
    searchTrackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTrackTextWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    // rootContainer is stored as a plain View without a cast, and its clicks go to fakeClick.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    // Looked up without a type, so any view class in the layout fits this field.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "field 'ivDelOption' and method 'deleteSelectedSongs'");
    target.ivDelOption = Utils.castView(view, R.id.mp_iv_del_option, "field 'ivDelOption'", ImageView.class);
    viewDelOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelectedSongs();
      }
    });
    // Unlike ivDelOption, idAddOption and idMoreOption are stored as plain View, so the layout may
    // use any view class for them.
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
    // From here on, the views have a handler but no fragment field. The binding keeps them only so
    // that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.mp_tv_update, "method 'updateClicked'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_shuffle, "method 'onShuffle'");
    viewShuffle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShuffle();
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
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    viewClearSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearBoxSearch();
      }
    });
  }

  /**
   * Releases everything in a fixed order: first the fragment's fields, then this class's
   * listeners, then the base class.
   */
  @Override
  public void unbind() {
    PlaylistDetailsFragment target = this.target;
    // The guard turns a second unbind into an IllegalStateException instead of a
    // NullPointerException on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so that any later call hits the guard.
    this.target = null;

    // After this, the fragment no longer holds any of these views.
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
    target.rootContainer = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.ivDelOption = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Removing each listener breaks the link from the view back to the fragment, which the
    // anonymous listener holds.
    viewNoDataImage.setOnClickListener(null);
    viewNoDataImage = null;
    viewTimeOptionsMore.setOnClickListener(null);
    viewTimeOptionsMore = null;
    viewNoDataText.setOnClickListener(null);
    viewNoDataText = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewDetailMore.setOnClickListener(null);
    viewDetailMore = null;
    viewDetailAdd.setOnClickListener(null);
    viewDetailAdd = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(searchTrackTextWatcher);
    // Removal needs the saved instance, so the field is cleared only after the watcher has been
    // removed.
    searchTrackTextWatcher = null;
    viewSearchTrack = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
    viewDelOption.setOnClickListener(null);
    viewDelOption = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewShuffle.setOnClickListener(null);
    viewShuffle = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewPlayOption.setOnClickListener(null);
    viewPlayOption = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    // The base class unbind runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
