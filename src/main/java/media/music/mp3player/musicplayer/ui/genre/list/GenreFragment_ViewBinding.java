/*
 * Connects GenreFragment's fields and handlers to views in an inflated layout. The constructor
 * looks up each view by id, stores it in the fragment's field, and attaches click listeners and a
 * text watcher that call back into the fragment. The binding keeps its own reference to each view
 * that carries a listener, so that unbind can detach those listeners later. unbind may run once:
 * it nulls the fragment's fields, removes the listeners, then calls the superclass unbind.
 */
package media.music.mp3player.musicplayer.ui.genre.list;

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

public class GenreFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private GenreFragment fragment3;

  /**
   * Views that carry listeners are kept apart from the fragment fields, so unbind can still detach
   * their listeners after those fields are cleared.
   */
  private View ibSearchView;

  private View tvSearchTitleView;

  private View actvSearchView;

  /**
   * The same instance must be passed to removeTextChangedListener in unbind, because a new watcher
   * would not match the registered one.
   */
  private TextWatcher searchTextWatcher;

  private View btnSortListView;

  private View btnClearSearchView;

  public GenreFragment_ViewBinding(final GenreFragment fragment, View source) {
    super(fragment, source);

    this.fragment3 = fragment;

    View view;
    // Each findRequired call throws if the id is missing from source, with the quoted description
    // in the message. A layout that lacks any of these views therefore fails at bind time instead
    // of leaving a null field.
    fragment.rvGenres = Utils.findRequiredViewAsType(source, R.id.mp_rv_genres, "field 'rvGenres'", FastScrollRecyclerView.class);
    fragment.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    fragment.tvNoGenre = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvNoGenre'", TextView.class);
    fragment.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
    // The search icon here and the search title below both call onSearch, so tapping either one
    // takes the same search path.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSearch' and method 'onSearch'");
    fragment.ibSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSearch'", ImageView.class);
    this.ibSearchView = view;
    // DebouncingOnClickListener suppresses a click that follows right after another, so a quick
    // double tap does not call onSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvSearchTitle' and method 'onSearch'");
    fragment.tvSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvSearchTitle'", TextView.class);
    this.tvSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSearch' and method 'onSearchTextChanged'");
    fragment.actvSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSearch'", AutoCompleteTextView.class);
    this.actvSearchView = view;
    // Only onTextChanged is forwarded, with the text, start, before-count and count arguments
    // unchanged; the before and after callbacks do nothing.
    this.searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        fragment.onSearchTextChanged(p0,p1,p2,p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    fragment.rlSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSearch'", RelativeLayout.class);
    // boxSearch is bound as a plain View with no type check, as is btnSortList below.
    fragment.boxSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxSearch'");
    fragment.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortList'");
    fragment.btnSortList = view;
    this.btnSortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.sortList();
      }
    });
    fragment.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    // The clear button has no fragment field; only its click listener is bound, and the view is
    // stored solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearSearch'");
    this.btnClearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    GenreFragment fragment = this.fragment3;
    // A second unbind call throws, because the first call nulled fragment3.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment3 = null;

    // Clearing these fields drops the fragment's references to the view tree, so the fragment no
    // longer holds the views.
    fragment.rvGenres = null;
    fragment.swipeRefresh = null;
    fragment.tvNoGenre = null;
    fragment.llAdsContainerEmpty = null;
    fragment.ibSearch = null;
    fragment.tvSearchTitle = null;
    fragment.actvSearch = null;
    fragment.rlSearch = null;
    fragment.boxSearch = null;
    fragment.llBannerBottom = null;
    fragment.btnSortList = null;
    fragment.listContainer = null;

    // Listeners are removed through the stored views rather than the fragment fields, because
    // those fields were already nulled above.
    this.ibSearchView.setOnClickListener(null);
    this.ibSearchView = null;
    this.tvSearchTitleView.setOnClickListener(null);
    this.tvSearchTitleView = null;
    ((TextView) this.actvSearchView).removeTextChangedListener(searchTextWatcher);
    this.searchTextWatcher = null;
    this.actvSearchView = null;
    this.btnSortListView.setOnClickListener(null);
    this.btnSortListView = null;
    this.btnClearSearchView.setOnClickListener(null);
    this.btnClearSearchView = null;

    // The superclass unbind runs last, after this class has released its own bindings.
    super.unbind();
  }
}
