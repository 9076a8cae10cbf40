/*
 * Wires SongsFragment to its layout: the constructor looks up each required view under the source
 * root, stores it in the fragment's fields and attaches click and text listeners that call back
 * into fragment methods. Each view that gets a listener is also kept in a private field here, so
 * unbind can detach the listeners after the fragment's own fields are nulled. The base binding is
 * set up first in the constructor and torn down last in unbind; unbind may run only once per
 * instance.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;
import media.music.mp3player.musicplayer.utils.NestedScrollCoordinatorLayout;

public class SongsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which uses a null here to detect a second unbind call.
   */
  private SongsFragment target;
  /**
   * These private view fields mirror the views given listeners; they outlive the fragment fields
   * cleared in unbind, and four of them (delete, play selected, close, clear) have no fragment
   * field at all.
   */
  private View viewSongSearch;
  private View viewSearchTitle;
  private View viewSearchTrack;
  /**
   * Kept so unbind can remove this exact instance, since removeTextChangedListener matches
   * listeners by instance.
   */
  private TextWatcher searchTextWatcher;
  private View viewSortList;
  private View viewShuffleList;
  private View viewPlayOrder;
  private View viewPlayOption;
  private View viewViewType;
  private View viewMultiChoice;
  private View viewAddOption;
  private View viewMoreOption;
  private View viewDeleteOption;
  private View viewPlaySelected;
  private View viewCloseMultiChoice;
  private View viewClearSearchText;

  /**
   * Calls super first so the base class binds its shared views before the songs screen's own views
   * are looked up. A view missing from source makes the Utils lookups throw, and the quoted
   * description string names the field or method in that error.
   */
  public SongsFragment_ViewBinding(SongsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for every view that needs both a typed field and a listener.
    View view;
    target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
    target.rvSongs = Utils.findRequiredViewAsType(source, R.id.mp_rv_songs, "field 'rvSongs'", FastScrollRecyclerView.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target.tvNoSongHint = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_song_hint, "field 'tvNoSongHint'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    // findRequiredView returns a plain View so the same reference can take a listener; castView
    // then checks it is an ImageView before storing it in the fragment.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = view;
    // The debouncing listener suppresses a repeated click arriving in quick succession before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // The title text and the search icon both call onSearch, so tapping either opens search.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is forwarded; before- and after-change events are ignored.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    // Stored as a plain View with no type check and no listener.
    target.boxSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxSearch'");
    // The fragment field is a plain View, so no castView check is needed here.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
    target.btnSortList = view;
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleList' and method 'shuffAllSong'");
    target.btnShuffleList = view;
    viewShuffleList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'showPlayOrder'");
    target.btnPlayOrder = view;
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlayOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_option, "field 'btnPlayOption' and method 'showPlayOptions'");
    target.btnPlayOption = view;
    viewPlayOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlayOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_view_type, "field 'btnViewTypeOption' and method 'showViewTypeOptions'");
    target.btnViewTypeOption = view;
    viewViewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showViewTypeOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    viewMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMultiChoiceClicked();
      }
    });
    // These views are only stored for the fragment to use; none gets a listener here.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    viewAddOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    viewMoreOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", NestedScrollCoordinatorLayout.class);
    // This view has no fragment field; it is looked up only to attach the click handler, so the
    // private field is its sole reference.
    view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
    viewDeleteOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
    viewPlaySelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    viewCloseMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideMultiChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    viewClearSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBoxSearch();
      }
    });
  }

  /**
   * Runs in a set order: reject a repeat call, clear the fragment's fields, detach every listener,
   * then let the base class release its bindings.
   */
  @Override
  public void unbind() {
    SongsFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so the guard above catches a later call.
    this.target = null;

    // Nulling these fields drops the fragment's references to the layout's views so the fragment
    // holds no view after unbind.
    target.swipeRefreshSongs = null;
    target.rvSongs = null;
    target.tvSongNoSong = null;
    target.tvNoSongHint = null;
    target.llAdsContainerEmptySong = null;
    target.ibSongSearch = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.boxSearch = null;
    target.btnSortList = null;
    target.btnShuffleList = null;
    target.btnPlayOrder = null;
    target.btnPlayOption = null;
    target.btnViewTypeOption = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.llBannerBottom = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;
    target.listContainer = null;

    // Detaches through the private references because the fragment fields were already nulled
    // above.
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    viewSearchTrack = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewShuffleList.setOnClickListener(null);
    viewShuffleList = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewPlayOption.setOnClickListener(null);
    viewPlayOption = null;
    viewViewType.setOnClickListener(null);
    viewViewType = null;
    viewMultiChoice.setOnClickListener(null);
    viewMultiChoice = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewDeleteOption.setOnClickListener(null);
    viewDeleteOption = null;
    viewPlaySelected.setOnClickListener(null);
    viewPlaySelected = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    // Called last so base-class bindings are released only after this class's own listeners are
    // gone.
    super.unbind();
  }
}
