/*
 * Connects an ArtistsSelectorFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches debounced click
 * listeners and one text watcher, each forwarding to a fragment method. Views that carry a
 * listener are kept in this binding's own fields so that unbind can detach exactly those
 * listeners. unbind runs once after the constructor: it nulls the fragment fields, removes the
 * listeners, then lets the base binding clear its own part. A second unbind throws
 * IllegalStateException.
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

public class ArtistsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ArtistsSelectorFragment target;

  /**
   * This and the other View fields below are held only so unbind can remove the listener attached
   * to that view.
   */
  private View ibSearchView;

  private View tvSearchTitleView;

  private View actvSearchView;

  /**
   * The same watcher instance must be passed to removeTextChangedListener later, so it is kept
   * here.
   */
  private TextWatcher searchTextWatcher;

  private View sortListView;

  private View clearSearchView;

  private View addOptionView;

  private View moreOptionView;

  private View deleteView;

  private View playView;

  public ArtistsSelectorFragment_ViewBinding(final ArtistsSelectorFragment fragment, View source) {
    // The base binding binds its own views and listeners first, before the fields specific to this
    // fragment.
    super(fragment, source);

    this.target = fragment;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout missing any of these ids fails at bind time rather
    // than on first use.
    fragment.rvArtists = Utils.findRequiredViewAsType(source, R.id.mp_rv_artists, "field 'rvArtists'", FastScrollRecyclerView.class);
    fragment.swipeRefreshArtists = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_artists, "field 'swipeRefreshArtists'", SwipeRefreshLayout.class);
    fragment.tvArtistNoArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvArtistNoArtist'", TextView.class);
    fragment.llAdsContainerEmptyArtist = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyArtist'", LinearLayout.class);
    // The search icon and the title bound next both call onArtistsSearch, so tapping either one
    // opens the search.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibArtistSearch' and method 'onArtistsSearch'");
    fragment.ibArtistSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibArtistSearch'", ImageView.class);
    ibSearchView = view;
    // DebouncingOnClickListener drops a tap that follows too closely on another, so a quick double
    // tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onArtistsSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvArtistSearchTitle' and method 'onArtistsSearch'");
    fragment.tvArtistSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvArtistSearchTitle'", TextView.class);
    tvSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onArtistsSearch();
      }
    });
    // The description names both the field and the method, and it appears in the exception if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvArtistSearch' and method 'onArtistsTextChanged'");
    fragment.actvArtistSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvArtistSearch'", AutoCompleteTextView.class);
    actvSearchView = view;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        fragment.onArtistsTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    fragment.rlArtistSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlArtistSearch'", RelativeLayout.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    fragment.boxArtistSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxArtistSearch'");
    fragment.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListArtist'");
    fragment.btnSortList = view;
    sortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.sortListArtist();
      }
    });
    fragment.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    fragment.frartistDetails = Utils.findRequiredViewAsType(source, R.id.mp_fr_artist_details, "field 'frartistDetails'", FrameLayout.class);
    // Multi-select action panel; its add, more, delete and play buttons are bound below.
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
    // The clear, delete and play views have no fragment field; they are looked up only to attach a
    // click listener.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearArtistSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClearArtistSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.playSelectedSongs();
      }
    });
  }

  @Override
  public void unbind() {
    ArtistsSelectorFragment fragment = this.target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so an exception later in unbind still leaves a repeat call
    // detectable.
    this.target = null;

    // The fragment's references are dropped so it no longer holds views after the layout is
    // unbound.
    fragment.rvArtists = null;
    fragment.swipeRefreshArtists = null;
    fragment.tvArtistNoArtist = null;
    fragment.llAdsContainerEmptyArtist = null;
    fragment.ibArtistSearch = null;
    fragment.tvArtistSearchTitle = null;
    fragment.actvArtistSearch = null;
    fragment.rlArtistSearch = null;
    fragment.boxArtistSearch = null;
    fragment.llBannerBottom = null;
    fragment.btnSortList = null;
    fragment.listContainer = null;
    fragment.frartistDetails = null;
    fragment.ll_multichoice_act = null;
    fragment.idAddOption = null;
    fragment.idMoreOption = null;

    // Detaching the listeners lets the views stop referencing the anonymous classes, which capture
    // the fragment.
    ibSearchView.setOnClickListener(null);
    ibSearchView = null;
    tvSearchTitleView.setOnClickListener(null);
    tvSearchTitleView = null;
    ((TextView) actvSearchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    actvSearchView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    addOptionView.setOnClickListener(null);
    addOptionView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    playView.setOnClickListener(null);
    playView = null;

    // Runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
