/*
 * Looks up the views of the album selector layout in a given root view and stores them in the
 * fragment's fields, then routes clicks and search-text edits on some of them to fragment methods.
 * The constructor does all the lookups and listener wiring at once, after the base binding has
 * handled its own part. unbind() reverses this: it clears the fragment fields, detaches every
 * listener added here and then hands off to the base class. unbind() may run only once per
 * binding, because the target is the shared state that marks the binding as live.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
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

public class AlbumsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind(); unbind() uses null here to detect a second
   * call.
   */
  private AlbumsSelectorFragment target;

  /**
   * Each View field below keeps a view that received a listener, so unbind() can detach that
   * listener even after the fragment's own field is cleared.
   */
  private View ibAlbumSearchView;

  private View tvAlbumSearchTitleView;

  /**
   * Kept as a field because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher searchTextWatcher;

  private View actvAlbumSearchView;

  private View btnSortListView;

  private View idAddOptionView;

  private View idMoreOptionView;

  private View btnClearSearchView;

  private View deleteSelectedView;

  private View playSelectedView;

  public AlbumsSelectorFragment_ViewBinding(final AlbumsSelectorFragment target, View source) {
    super(target, source);

    this.target = target;

    // The quoted strings name the field and method being bound; Butter Knife puts them in the
    // exception it throws when a required view is missing or has the wrong type.
    target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.mp_rv_albums, "field 'rvAlbums'", FastScrollRecyclerView.class);
    target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvAlbumNoAlbum'", TextView.class);
    target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
    View view;
    // Two views, the search icon and the search title, both open the search through onAlbumSearch.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    ibAlbumSearchView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so each handler runs at most once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
    target.tvAlbumSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
    tvAlbumSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    // Only onTextChanged is forwarded, with its arguments unchanged; the before and after
    // callbacks are left empty.
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
    target.actvAlbumSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
    actvAlbumSearchView = view;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAlbumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
    // Bound as a plain View with no type check, so any view type in the layout is accepted.
    target.boxAlbumSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxAlbumSearch'");
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
    target.btnSortList = view;
    btnSortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListAlbum();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.albumListContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'albumListContainer'", ViewGroup.class);
    target.fralbumDetails = Utils.findRequiredViewAsType(source, R.id.mp_fr_album_details, "field 'fralbumDetails'", FrameLayout.class);
    // This panel holds the add, more, delete and play actions bound below, which act on the
    // current selection.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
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
    // The clear, delete and play views are bound only for their click handlers and get no fragment
    // field, so they are reachable only through the fields of this class.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
    btnClearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAlbumSearch();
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
  }

  @Override
  public void unbind() {
    AlbumsSelectorFragment target = this.target;
    // A second unbind() fails here, since target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the release steps, so even a call that fails partway counts as done.
    this.target = null;

    target.swipeRefreshAlbums = null;
    target.rvAlbums = null;
    target.tvAlbumNoAlbum = null;
    target.llAdsContainerEmptyAlbum = null;
    target.ibAlbumSearch = null;
    target.tvAlbumSearchTitle = null;
    target.actvAlbumSearch = null;
    target.rlAlbumSearch = null;
    target.boxAlbumSearch = null;
    target.btnSortList = null;
    target.llBannerBottom = null;
    target.albumListContainer = null;
    target.fralbumDetails = null;
    target.ll_multichoice_act = null;
    target.idAddOption = null;
    target.idMoreOption = null;

    // Detaching the listeners matters because each anonymous listener captures the fragment, which
    // would stay reachable from the views otherwise.
    ibAlbumSearchView.setOnClickListener(null);
    ibAlbumSearchView = null;
    tvAlbumSearchTitleView.setOnClickListener(null);
    tvAlbumSearchTitleView = null;
    ((TextView) actvAlbumSearchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    actvAlbumSearchView = null;
    btnSortListView.setOnClickListener(null);
    btnSortListView = null;
    idAddOptionView.setOnClickListener(null);
    idAddOptionView = null;
    idMoreOptionView.setOnClickListener(null);
    idMoreOptionView = null;
    btnClearSearchView.setOnClickListener(null);
    btnClearSearchView = null;
    deleteSelectedView.setOnClickListener(null);
    deleteSelectedView = null;
    playSelectedView.setOnClickListener(null);
    playSelectedView = null;

    // The base class releases its own bindings last, after every field and listener of this
    // subclass is gone.
    super.unbind();
  }
}
