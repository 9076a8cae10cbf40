/*
 * Connects the folder-detail selector fragment's layout to its view fields and to its click and
 * text handlers. The constructor first lets the base class bind the views it owns. It then looks
 * up each required view in the source hierarchy by id, stores it on the fragment, and attaches
 * listeners that call into the fragment's handler methods. The binding keeps its own reference to
 * every view that carries a listener, so unbind can detach them. unbind may run only once after
 * construction: it nulls the fragment's view fields, removes every listener, and then lets the
 * base class release its bindings.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class FolderDetailsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound. unbind sets it to null and checks it on entry, so a second unbind
   * call is detected rather than silently repeated.
   */
  private FolderDetailsSelectorFragment target;

  /**
   * Each View field from here on holds a view that got a listener, so unbind can still reach it
   * after the fragment's own fields are nulled. Several of these views, such as the sort, more,
   * delete, play, close and clear buttons, are not stored on the fragment at all, so this is the
   * only reference to them.
   */
  private View viewSearchTitle;

  /**
   * The exact watcher instance is kept because removeTextChangedListener can only detach the same
   * object that was added.
   */
  private TextWatcher viewSearchTrackTextWatcher;

  private View viewSearchTrack;

  private View viewSongSearch;

  private View viewMultiChoice;

  private View viewDetailShuffle;

  private View viewPlayOrder;

  private View viewRootContainer;

  private View viewAddOption;

  private View viewMoreOption;

  private View viewQuickDelete;

  private View viewQuickPlay;

  private View viewSortList;

  private View viewDetailMore;

  private View viewCloseMultiChoice;

  private View viewClearSearchText;

  public FolderDetailsSelectorFragment_ViewBinding(FolderDetailsSelectorFragment target,
      View source) {
    // The base class binds first, so any views it declares are set before this class binds the
    // fragment-specific ones.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted text only names the field in that error message.
    target.rvFolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_folder_detail, "field 'rvFolderDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshFolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folder_detail, "field 'swipeRefreshFolderDetail'", SwipeRefreshLayout.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.ivPlMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    View view;
    // The view is looked up untyped and then cast, because the same object is needed both as the
    // typed field and as the view that receives the listener.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    viewSearchTitle = view;
    // The title text and the search icon further down both call onSearch, so tapping either one
    // opens search the same way. The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is passed on to the fragment, with all four arguments unchanged. The
    // before and after callbacks do nothing.
    viewSearchTrackTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTrackTextWatcher);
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
    // btnMultiChoice, the shuffle and play-order buttons, the root container and the two
    // quick-action rows are stored on the fragment as plain View, with no cast.
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    viewMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMultiChoiceClicked();
      }
    });
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_shuffle, "field 'btnDetailShuffle' and method 'shuffAllSong'");
    target.btnDetailShuffle = view;
    viewDetailShuffle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAllSongOrder();
      }
    });
    // Taps on the root container are sent to fakeClick, just like any other bound click.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    viewAddOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    viewMoreOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // From here on, the views are bound only for their click handler. The fragment gets no field
    // for them, and only the binding's own fields keep a reference.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // sortListSong is the only handler that receives the tapped view.
        target.sortListSong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_fl_detail_more, "method 'onShowAlbumContextMenu'");
    viewDetailMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAlbumContextMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    viewQuickDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    viewQuickPlay = view;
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

  @Override
  public void unbind() {
    // A local copy is taken because this.target is cleared next. The anonymous listeners captured
    // the constructor parameter, not this field, so clearing the field alone would not stop them.
    // That is why each listener is also removed below.
    FolderDetailsSelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views that were stored on the fragment are nulled here. The handler-only views have
    // no fragment field to clear.
    target.rvFolderDetail = null;
    target.swipeRefreshFolderDetail = null;
    target.llBannerBottom = null;
    target.ivPlMore = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.btnDetailShuffle = null;
    target.btnPlayOrder = null;
    target.rootContainer = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each listener is detached before its reference is dropped. Otherwise the view would still
    // hold a listener that calls back into the fragment.
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(viewSearchTrackTextWatcher);
    viewSearchTrackTextWatcher = null;
    viewSearchTrack = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewMultiChoice.setOnClickListener(null);
    viewMultiChoice = null;
    viewDetailShuffle.setOnClickListener(null);
    viewDetailShuffle = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewDetailMore.setOnClickListener(null);
    viewDetailMore = null;
    viewQuickDelete.setOnClickListener(null);
    viewQuickDelete = null;
    viewQuickPlay.setOnClickListener(null);
    viewQuickPlay = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    // The base class is released last, which mirrors the constructor, where it was bound first.
    super.unbind();
  }
}
