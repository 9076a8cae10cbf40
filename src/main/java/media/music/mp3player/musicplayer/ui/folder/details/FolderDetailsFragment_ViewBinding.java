/*
 * Connects a FolderDetailsFragment to the views of its layout and releases them again. The
 * constructor looks up each required view by id and stores many of them in the fragment's fields.
 * It attaches debounced click listeners, plus one text watcher, that forward events to fragment
 * methods. Views that receive a listener are also kept in private fields here, so that unbind can
 * detach exactly those listeners. unbind nulls the fragment's view fields, removes every listener
 * this class attached, and then runs the base class unbind; a second call throws.
 */
package media.music.mp3player.musicplayer.ui.folder.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

/**
 * The base binding is built first by super and cleared last in unbind, so this class only handles
 * the views specific to the folder detail screen.
 */
public class FolderDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses its null state as the marker that
   * bindings were already cleared.
   */
  private FolderDetailsFragment target;

  /**
   * Each of these View fields holds a view that got a listener in the constructor. They are
   * non-null until unbind, which needs them to detach the listener without looking the view up
   * again.
   */
  private View txtSearchTitleView;
  /**
   * Kept as a field because removeTextChangedListener needs the same watcher instance that was
   * added.
   */
  private TextWatcher songSearchWatcher;
  private View actvSongSearchTrackView;
  private View ibSongSearchView;
  private View rootContainerView;
  private View btnMultiChoiceView;
  private View idAddOptionView;
  private View idMoreOptionView;
  private View btnSortListView;
  private View flDetailShuffleView;
  private View flDetailPlayOrderView;
  private View flDetailMoreView;
  private View ivDelOptionView;
  private View ivPlayOptionView;
  private View ivCloseMultiChoiceView;
  private View btnClearSearchTextView;

  /**
   * Utils.findRequiredView fails if the id is absent from source; the description string names the
   * field or method in that error. Every lookup here is required, so the layout must contain all
   * these ids.
   */
  public FolderDetailsFragment_ViewBinding(final FolderDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rvFolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_folder_detail, "field 'rvFolderDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshFolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folder_detail, "field 'swipeRefreshFolderDetail'", SwipeRefreshLayout.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    // One lookup serves both the typed fragment field, checked by castView, and the click
    // listener, so the field and the listener share the same view.
    View view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    txtSearchTitleView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap reaches onSearch
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    // Only onTextChanged is forwarded, with its arguments unchanged; the before and after
    // callbacks are intentionally empty.
    songSearchWatcher = new TextWatcher() {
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
    // The cast to TextView in the next line holds because AutoCompleteTextView is a TextView
    // subclass.
    actvSongSearchTrackView = view;
    ((TextView) view).addTextChangedListener(songSearchWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    // This search icon and the search title both call onSearch, so tapping either one has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    ibSongSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", CoordinatorLayout.class);
    // rootContainer is stored as a plain View and its clicks go to fakeClick.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    rootContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    // btnMultiChoice is stored as a plain View, so the fragment can reach it as well as receive
    // its clicks.
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    btnMultiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMultiChoiceClicked();
      }
    });
    // The multi-choice action bar and the check-all box are bound without listeners; the fragment
    // handles them itself.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    idAddOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    idMoreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // From here on, views are bound only for their click method and get no fragment field.
    // sortListSong is the only handler that receives the clicked view v.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    btnSortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    // shuffAllSong and playAllSongOrder act on the whole list, whereas the option icons below act
    // on selected songs.
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_shuffle, "method 'shuffAllSong'");
    flDetailShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_play_order, "method 'playAllSongOrder'");
    flDetailPlayOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAllSongOrder();
      }
    });
    // The detail more button calls onShowAlbumContextMenu.
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_more, "method 'onShowAlbumContextMenu'");
    flDetailMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAlbumContextMenu();
      }
    });
    // The delete, play and close icons belong to the multi-choice mode, next to the add and more
    // options bound above.
    view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
    ivDelOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
    ivPlayOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    ivCloseMultiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideMultiChoice();
      }
    });
    // Clearing the search box is routed to onClearBoxSearch rather than handled here.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    btnClearSearchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearBoxSearch();
      }
    });
  }

  @Override
  public void unbind() {
    FolderDetailsFragment target = this.target;
    // A second call finds target null and throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the marker is set even if a later step
    // throws.
    this.target = null;

    // Nulling these fields stops the fragment from holding the views after they are released.
    target.rvFolderDetail = null;
    target.swipeRefreshFolderDetail = null;
    target.llBannerBottom = null;
    target.ivPlMore = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.listContainer = null;
    target.rootContainer = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each listener is detached before its reference is dropped, so a released view no longer
    // calls back into the fragment.
    txtSearchTitleView.setOnClickListener(null);
    txtSearchTitleView = null;
    ((TextView) actvSongSearchTrackView).removeTextChangedListener(songSearchWatcher);
    // The watcher is removed in the line above before both references are dropped, since the
    // removal needs the same instance.
    songSearchWatcher = null;
    actvSongSearchTrackView = null;
    ibSongSearchView.setOnClickListener(null);
    ibSongSearchView = null;
    rootContainerView.setOnClickListener(null);
    rootContainerView = null;
    btnMultiChoiceView.setOnClickListener(null);
    btnMultiChoiceView = null;
    idAddOptionView.setOnClickListener(null);
    idAddOptionView = null;
    idMoreOptionView.setOnClickListener(null);
    idMoreOptionView = null;
    btnSortListView.setOnClickListener(null);
    btnSortListView = null;
    flDetailShuffleView.setOnClickListener(null);
    flDetailShuffleView = null;
    flDetailPlayOrderView.setOnClickListener(null);
    flDetailPlayOrderView = null;
    flDetailMoreView.setOnClickListener(null);
    flDetailMoreView = null;
    ivDelOptionView.setOnClickListener(null);
    ivDelOptionView = null;
    ivPlayOptionView.setOnClickListener(null);
    ivPlayOptionView = null;
    ivCloseMultiChoiceView.setOnClickListener(null);
    ivCloseMultiChoiceView = null;
    btnClearSearchTextView.setOnClickListener(null);
    btnClearSearchTextView = null;

    // The base bindings are cleared last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
