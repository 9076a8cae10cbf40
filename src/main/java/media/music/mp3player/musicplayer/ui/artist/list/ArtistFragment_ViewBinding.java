/*
 * Connects ArtistFragment's bound fields and its click and text handlers to views of the inflated
 * layout, and removes those connections in unbind. The constructor looks up each required view by
 * id and casts it to the field's type. It keeps each view that gets a listener, so unbind can
 * later detach exactly the listeners it attached. A single instance can be unbound only once.
 */
package media.music.mp3player.musicplayer.ui.artist.list;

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

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class ArtistFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private ArtistFragment target;

  /**
   * Views that received listeners are kept so unbind can detach those listeners.
   */
  private View ibSearchView;

  private View titleView;

  private View searchInputView;

  /**
   * The watcher is kept so the same instance can be removed from the search field.
   */
  private TextWatcher searchTextWatcher;

  private View sortView;

  private View clearSearchView;

  @UiThread
  public ArtistFragment_ViewBinding(final ArtistFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing from the
    // layout or the view has another type.
    target.rvArtists = Utils.findRequiredViewAsType(source, R.id.mp_rv_artists, "field 'rvArtists'", FastScrollRecyclerView.class);
    target.swipeRefreshArtists = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_artists, "field 'swipeRefreshArtists'", SwipeRefreshLayout.class);
    target.tvArtistNoArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvArtistNoArtist'", TextView.class);
    target.llAdsContainerEmptyArtist = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyArtist'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibArtistSearch' and method 'onArtistsSearch'");
    target.ibArtistSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibArtistSearch'", ImageView.class);
    this.ibSearchView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession, so a
    // double tap opens or closes the search bar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArtistsSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvArtistSearchTitle' and method 'onArtistsSearch'");
    target.tvArtistSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvArtistSearchTitle'", TextView.class);
    this.titleView = view;
    // The search title uses the same handler as the search icon, so tapping either toggles the
    // search bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArtistsSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvArtistSearch' and method 'onArtistsTextChanged'");
    target.actvArtistSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvArtistSearch'", AutoCompleteTextView.class);
    this.searchInputView = view;
    // Only onTextChanged is forwarded to the fragment; the other two callbacks are left empty.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onArtistsTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.rlArtistSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlArtistSearch'", RelativeLayout.class);
    target.boxArtistSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxArtistSearch'");
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListArtist'");
    // btnSortList is declared as a plain View, so it is assigned without a cast.
    target.btnSortList = view;
    this.sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListArtist();
      }
    });
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    target.frartistDetails = Utils.findRequiredViewAsType(source, R.id.mp_fr_artist_details, "field 'frartistDetails'", FrameLayout.class);
    // The clear button has a click binding only and no field in the fragment.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearArtistSearch'");
    this.clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearArtistSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // Fragment fields are nulled first, then the listeners are detached from the kept views, and
    // the base binding is released last.
    ArtistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArtists = null;
    target.swipeRefreshArtists = null;
    target.tvArtistNoArtist = null;
    target.llAdsContainerEmptyArtist = null;
    target.ibArtistSearch = null;
    target.tvArtistSearchTitle = null;
    target.actvArtistSearch = null;
    target.rlArtistSearch = null;
    target.boxArtistSearch = null;
    target.llBannerBottom = null;
    target.btnSortList = null;
    target.listContainer = null;
    target.frartistDetails = null;

    ibSearchView.setOnClickListener(null);
    ibSearchView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    ((TextView) searchInputView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchInputView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;

    super.unbind();
  }
}
