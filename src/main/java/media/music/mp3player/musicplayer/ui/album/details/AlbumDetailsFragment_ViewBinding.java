/*
 * Connects the views of an album details layout to fields of AlbumDetailsFragment and sends their
 * click and text events to its methods. The constructor first lets the base binding bind its own
 * part. It then looks up each view by id under the source root, stores it in the fragment and
 * attaches listeners. It also keeps its own reference to every view that got a listener, so that
 * unbind can detach exactly those listeners. unbind reverses all of this and may run only once per
 * binding.
 */
package media.music.mp3player.musicplayer.ui.album.details;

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

public class AlbumDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private AlbumDetailsFragment target;

  /**
   * This view field and the ones after it hold only views that got a listener, so unbind can
   * detach them even after the fragment's own fields are nulled.
   */
  private View viewSearchTitle;

  private View viewSearchTrack;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher searchTrackTextWatcher;

  private View viewSongSearch;

  private View viewShuffleAll;

  private View viewPlayOrder;

  private View viewRootContainer;

  private View viewMultiChoice;

  private View viewAddOption;

  private View viewMoreOption;

  private View viewSortList;

  private View viewDelOption;

  private View viewPlayOption;

  private View viewCloseMultiChoice;

  private View viewClearSearchText;

  /**
   * Calls super first so the base class binds its views before this subclass adds its own.
   */
  public AlbumDetailsFragment_ViewBinding(AlbumDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is missing, and the description
    // string goes into that message; castView throws in the same way if the view has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    viewSearchTitle = view;
    // The debouncing listener drops further clicks that arrive before the main thread has handled
    // the first one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The title text and the search icon both lead to onSearch, so tapping either one toggles
        // the search box.
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is forwarded, with its four arguments unchanged; the before and after
    // callbacks are left empty.
    searchTrackTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTrackTextWatcher);
    // Views that get no listener are only stored on the fragment, so no extra reference is kept
    // for them.
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    // Also bound as the subclass type so the fragment can use its fast-scroll features without a
    // cast.
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_album_detail, "field 'rvAlbumDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    // Stored as a plain View because the fragment only needs visibility and clicks, so no castView
    // check runs.
    target.btnShuffleAll = view;
    viewShuffleAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllSongOrder();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", CoordinatorLayout.class);
    // The root container gets a click listener that routes to fakeClick. Setting a listener also
    // makes the view clickable, so taps on it are consumed.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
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
    // Bound without a type check because the fragment field is a plain View.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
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
    // The description names only a method, so this view is not stored on the fragment and is
    // reachable only through viewSortList.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this passes the clicked view through to sortListSong.
        target.sortListSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
    viewDelOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
    viewPlayOption = view;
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
   * Calling this a second time throws, because the first call set target to null before doing
   * anything else.
   */
  @Override
  public void unbind() {
    AlbumDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the fragment, so the fragment no longer holds views
    // of a destroyed layout.
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;
    target.btnShuffleAll = null;
    target.btnPlayOrder = null;
    target.llBannerBottom = null;
    target.listContainer = null;
    target.rootContainer = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the fragment.
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(searchTrackTextWatcher);
    // Dropped only after it has been removed from the search field by the call just above.
    searchTrackTextWatcher = null;
    viewSearchTrack = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewShuffleAll.setOnClickListener(null);
    viewShuffleAll = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
    viewMultiChoice.setOnClickListener(null);
    viewMultiChoice = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewDelOption.setOnClickListener(null);
    viewDelOption = null;
    viewPlayOption.setOnClickListener(null);
    viewPlayOption = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    // The base class is unbound last, after all of this subclass's own bindings are released.
    super.unbind();
  }
}
