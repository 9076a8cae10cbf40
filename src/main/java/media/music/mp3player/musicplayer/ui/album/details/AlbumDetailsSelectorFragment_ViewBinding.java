/*
 * Connects an AlbumDetailsSelectorFragment's views to its fields and to its click and text
 * handlers, and later detaches them. The constructor builds the superclass binding first. It then
 * finds each view in the source hierarchy by resource id, checks or casts its type, and stores it
 * on the target. It also registers a debounced click listener or a text watcher that forwards to a
 * method on the target. Every view that gets a listener is also kept in a private field, so that
 * unbind can remove that same listener and then clear the superclass binding last. Only one unbind
 * call is allowed; a second throws IllegalStateException.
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

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class AlbumDetailsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment. unbind sets it to null, and that null is how a repeated unbind call is
   * detected.
   */
  private AlbumDetailsSelectorFragment target;

  /**
   * Each of these view fields holds a view that received a listener in the constructor, so unbind
   * can detach exactly the listeners this binding added and nothing else.
   */
  private View txtSearchTitleView;
  /**
   * The same watcher instance must be handed to removeTextChangedListener in unbind, because a
   * freshly created watcher would not match the registered one and would leave it attached.
   */
  private TextWatcher songSearchWatcher;
  private View actvSongSearchView;
  private View ibSongSearchView;
  private View btnShuffleAllView;
  private View btnPlayOrderView;
  private View btnMultiChoiceView;
  private View rootContainerView;
  private View addOptionView;
  private View moreOptionView;
  private View sortListView;
  private View deleteSelectedView;
  private View playSelectedView;
  private View hideMultiChoiceView;
  private View clearSearchView;

  @UiThread
  public AlbumDetailsSelectorFragment_ViewBinding(final AlbumDetailsSelectorFragment target,
      View source) {
    // The base binding runs first, so the fields it owns are already set before this class binds
    // its own.
    super(target, source);

    this.target = target;

    // Scratch variable reused for every lookup. Each result is assigned here inline and then
    // copied into the matching private field before a listener is attached.
    View view;
    // findRequiredView throws if the id is absent from the source hierarchy. The description names
    // both the field and the handler, so the error says which binding needed the view. castView
    // then checks that the view is a TextView.
    target.txtSearchTitle = Utils.castView(
        view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'"),
        R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    txtSearchTitleView = view;
    // A DebouncingOnClickListener drops a click that arrives before the listeners are re-enabled
    // after a handled click, so a fast double tap calls onSearch once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.actvSongSearchTrack = Utils.castView(
        view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'"),
        R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    actvSongSearchView = view;
    // Only onTextChanged is forwarded, with the text, start, before and count values that
    // TextWatcher supplies. The before and after callbacks do nothing.
    songSearchWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(songSearchWatcher);
    // findRequiredViewAsType does the lookup and the type check in one call. No listener is
    // attached, so no private field keeps this view.
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    // It is wired to the same onSearch handler as txtSearchTitle, so tapping either the title text
    // or this icon behaves the same way.
    target.ibSongSearch = Utils.castView(
        view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'"),
        R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    ibSongSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_album_detail, "field 'rvAlbumDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    // Plain View fields take the lookup result directly, with no cast, and the same value goes to
    // the scratch variable for the listener.
    target.btnShuffleAll = view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    btnShuffleAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    target.btnPlayOrder = view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    btnPlayOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllSongOrder();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.btnMultiChoice = view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    btnMultiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMultiChoiceClicked();
      }
    });
    // Bound for field access only. This view gets no listener here, so unbind only clears the
    // target field.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    // Clicks that land on the root container are routed to fakeClick through the same debouncing
    // as the other buttons.
    target.rootContainer = view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    rootContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
    target.idAddOption = view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    addOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelectedSongs();
      }
    });
    target.idMoreOption = view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    moreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // From here on, views are looked up only to attach handlers. The target has no fields for
    // them, so these private fields are the only references this binding keeps.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    sortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // sortListSong is the only handler in this binding that receives the clicked view as an
        // argument.
        target.sortListSong(p0);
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

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the rest of the method can still
    // reach the fragment.
    AlbumDetailsSelectorFragment target = this.target;
    // The first call sets target to null, so a second call fails here before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields means the fragment holds no view references after unbind.
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;
    target.btnShuffleAll = null;
    target.btnPlayOrder = null;
    target.llBannerBottom = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.rootContainer = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each anonymous listener captures target. A view that outlives unbind would therefore keep
    // the fragment reachable unless its listener is removed here.
    txtSearchTitleView.setOnClickListener(null);
    txtSearchTitleView = null;
    ((TextView) actvSongSearchView).removeTextChangedListener(songSearchWatcher);
    songSearchWatcher = null;
    actvSongSearchView = null;
    ibSongSearchView.setOnClickListener(null);
    ibSongSearchView = null;
    btnShuffleAllView.setOnClickListener(null);
    btnShuffleAllView = null;
    btnPlayOrderView.setOnClickListener(null);
    btnPlayOrderView = null;
    btnMultiChoiceView.setOnClickListener(null);
    btnMultiChoiceView = null;
    rootContainerView.setOnClickListener(null);
    rootContainerView = null;
    addOptionView.setOnClickListener(null);
    addOptionView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    deleteSelectedView.setOnClickListener(null);
    deleteSelectedView = null;
    playSelectedView.setOnClickListener(null);
    playSelectedView = null;
    hideMultiChoiceView.setOnClickListener(null);
    hideMultiChoiceView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;

    // The base unbind runs last, which mirrors the constructor's order of base first.
    super.unbind();
  }
}
