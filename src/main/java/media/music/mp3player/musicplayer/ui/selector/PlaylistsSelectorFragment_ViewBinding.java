/*
 * Binds the playlist selector fragment's layout views to its fields and routes clicks and
 * search-box typing to its handler methods. The constructor looks up each view in `source` by
 * resource id, stores it on the fragment, and attaches a listener where a handler is wired. It
 * also keeps its own reference to every view that got a listener. `unbind` later uses those
 * references to detach the listeners once the fragment's fields are cleared. The base binding is
 * set up before this class binds anything and is released only after it clears everything.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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

public class PlaylistsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until `unbind`; `unbind` treats null here as the sign that the
   * bindings were already released.
   */
  private PlaylistsSelectorFragment target;

  /**
   * This and the other private `View` fields exist only so `unbind` can detach listeners, since
   * the fragment's copies are nulled first and some clickable views have no fragment field at all.
   */
  private View searchIconView;

  private View searchTitleView;

  private View searchTextView;

  /**
   * Held so `unbind` can pass the very same instance to `removeTextChangedListener`; a new watcher
   * object would not match the registered one.
   */
  private TextWatcher searchTextWatcher;

  private View sortListView;

  private View addOptionView;

  private View moreOptionView;

  private View closeImportHintView;

  private View readSharedPlaylistView;

  private View clearSearchTextView;

  private View deleteSelectedView;

  private View playSelectedView;

  public PlaylistsSelectorFragment_ViewBinding(final PlaylistsSelectorFragment fragment,
      View source) {
    // The base binding runs first, so whatever it binds is already in place before this class
    // looks up its own views.
    super(fragment, source);

    this.target = fragment;
    // `findRequiredViewAsType` throws when the id is absent from `source` or the view is not of
    // the given class; the quoted description names the field in that error, so a missing id in
    // the layout fails here rather than as a later null.
    fragment.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_rv_playlist, "field 'rvPlaylist'", FastScrollRecyclerView.class);
    fragment.swipeRefreshPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_playlist, "field 'swipeRefreshPlaylist'", SwipeRefreshLayout.class);
    fragment.tvPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvPlaylistNoPlaylist'", TextView.class);
    fragment.llAdsContainerEmptyPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyPlaylist'", LinearLayout.class);
    View view;
    // Lookup and cast are split so the untyped `view` can receive the click listener while the
    // fragment gets the typed `ImageView`.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibPlayListSearch' and method 'onPlayListSearch'");
    fragment.ibPlayListSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibPlayListSearch'", ImageView.class);
    searchIconView = view;
    // `DebouncingOnClickListener` drops rapid repeat taps, so a double tap calls
    // `onPlayListSearch` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPlayListSearch();
      }
    });
    // The search title and the search icon both call `onPlayListSearch`, so tapping either opens
    // search the same way.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvPlayListSearchTitle' and method 'onPlayListSearch'");
    fragment.tvPlayListSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvPlayListSearchTitle'", TextView.class);
    searchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvPlayListSearch' and method 'onPlayListTextChanged'");
    fragment.actvPlayListSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvPlayListSearch'", AutoCompleteTextView.class);
    searchTextView = view;
    // Only `onTextChanged` is forwarded, with the standard `TextWatcher` arguments: typing "c" at
    // the end of "ab" passes "abc", start 2, before 0, count 1. The before and after callbacks do
    // nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence cs, int p, int n, int q) {
      }

      @Override
      public void onTextChanged(CharSequence cs, int p, int n, int q) {
        fragment.onPlayListTextChanged(cs,p,n,q);
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    fragment.rlPlayListSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlPlayListSearch'", RelativeLayout.class);
    fragment.boxPlayListSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxPlayListSearch'");
    // `btnSortList` is typed as a plain `View`, so no cast step is needed here.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListPlayList'");
    fragment.btnSortList = view;
    sortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.sortListPlayList();
      }
    });
    fragment.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    fragment.ll_ads_root = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_root, "field 'll_ads_root'", ViewGroup.class);
    fragment.rl_read_shared_playlists = Utils.findRequiredViewAsType(source, R.id.mp_rl_read_shared_playlists, "field 'rl_read_shared_playlists'", RelativeLayout.class);
    // `btnAddNewPL` gets no listener from this binding; any click handling for it must be set by
    // the fragment.
    fragment.btnAddNewPL = Utils.findRequiredView(source, R.id.mp_btn_add_new_pl, "field 'btnAddNewPL'");
    fragment.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    fragment.idAddOption = view;
    addOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    fragment.idMoreOption = view;
    moreOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.moreSelectedSongs();
      }
    });
    // No fragment field is bound for this view; `closeImportHintView` is its only reference, which
    // `unbind` needs to clear the listener.
    view = Utils.findRequiredView(source, R.id.mp_iv_close_import, "method 'onCloseImportSharePlaylistHint'");
    closeImportHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCloseImportSharePlaylistHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_read_shared_playlist, "method 'openReadSharedPlaylistAct'");
    readSharedPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.openReadSharedPlaylistAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onCleaPlayListSearch'");
    clearSearchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCleaPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    deleteSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    playSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.playSelectedSongs();
      }
    });
  }

  @Override
  public void unbind() {
    // A second `unbind` call hits this check and throws, because `target` is nulled on the first
    // call.
    PlaylistsSelectorFragment fragment = this.target;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    // Nulling the fragment's view fields stops it from holding views from a layout that is being
    // torn down; handlers that touch these fields after `unbind` will see null.
    fragment.rvPlaylist = null;
    fragment.swipeRefreshPlaylist = null;
    fragment.tvPlaylistNoPlaylist = null;
    fragment.llAdsContainerEmptyPlaylist = null;
    fragment.ibPlayListSearch = null;
    fragment.tvPlayListSearchTitle = null;
    fragment.actvPlayListSearch = null;
    fragment.rlPlayListSearch = null;
    fragment.boxPlayListSearch = null;
    fragment.btnSortList = null;
    fragment.listContainer = null;
    fragment.ll_ads_root = null;
    fragment.rl_read_shared_playlists = null;
    fragment.btnAddNewPL = null;
    fragment.ll_multichoice_act = null;
    fragment.idAddOption = null;
    fragment.idMoreOption = null;

    // Listeners are detached through the private references, because the fragment fields were just
    // nulled and several clickable views never had one.
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    searchTitleView.setOnClickListener(null);
    searchTitleView = null;
    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    // The watcher is dropped only after it has been removed from the search view on the line
    // above, since removal needs the exact instance added in the constructor.
    searchTextWatcher = null;
    searchTextView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    addOptionView.setOnClickListener(null);
    addOptionView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
    closeImportHintView.setOnClickListener(null);
    closeImportHintView = null;
    readSharedPlaylistView.setOnClickListener(null);
    readSharedPlaylistView = null;
    clearSearchTextView.setOnClickListener(null);
    clearSearchTextView = null;
    deleteSelectedView.setOnClickListener(null);
    deleteSelectedView = null;
    playSelectedView.setOnClickListener(null);
    playSelectedView = null;

    // The base binding is released last, the reverse of construction, where `super` ran first.
    super.unbind();
  }
}
