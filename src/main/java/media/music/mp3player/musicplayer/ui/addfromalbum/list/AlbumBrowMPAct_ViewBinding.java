/*
 * Connects the album browsing screen's layout to its activity. The constructor looks up each
 * required view in the source hierarchy, stores it in the activity's fields, and attaches click
 * and text listeners that forward to the activity's handler methods. Views that carry a listener
 * are also kept in this object's own fields so that unbind can detach them later. unbind reverses
 * all of this in one pass and then hands off to the base binding. It may run only once per
 * instance.
 */
package media.music.mp3player.musicplayer.ui.addfromalbum.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class AlbumBrowMPAct_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private AlbumBrowMPAct target;

  private View viewSearchButton;

  private View viewSearchTitle;

  private View viewSearchInput;

  private TextWatcher searchInputTextWatcher;

  private View viewSortList;

  private View viewClearSearch;

  private View viewBack;

  public AlbumBrowMPAct_ViewBinding(final AlbumBrowMPAct target, View source) {
    // The base binding runs first, so the shared views are bound before this screen's own ones.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, and the quoted description
    // names the field in the error. A layout edit that drops one of these ids therefore fails when
    // the screen is created instead of leaving a null field.
    target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.mp_rv_albums, "field 'rvAlbums'", FastScrollRecyclerView.class);
    target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
    target.ivAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivAlbumNoAlbum'", ImageView.class);
    target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvAlbumNoAlbum'", TextView.class);
    target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
    // This view is both stored in a field and given a click handler, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    viewSearchButton = view;
    // Butterknife's debouncing listener ignores repeat clicks that arrive before it re-enables
    // itself, so a quick double tap calls onAlbumSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumSearch();
      }
    });
    // The search title text calls the same handler as the search icon, so tapping either opens
    // search.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
    target.tvAlbumSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
    target.actvAlbumSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
    viewSearchInput = view;
    // Only onTextChanged is forwarded, with start, before and count passed through unchanged; the
    // other two callbacks do nothing.
    searchInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAlbumTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchInputTextWatcher);
    target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
    target.boxAlbumSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxAlbumSearch'");
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
    target.btnSortList = view;
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListAlbum();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The clear and back buttons have no activity field. Only this binding keeps them, so that
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btActionBack();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before any cleanup, so a second call throws even if an
    // earlier call failed partway.
    AlbumBrowMPAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
    target.rvAlbums = null;
    target.swipeRefreshAlbums = null;
    target.ivAlbumNoAlbum = null;
    target.tvAlbumNoAlbum = null;
    target.llAdsContainerEmptyAlbum = null;
    target.ibAlbumSearch = null;
    target.tvAlbumSearchTitle = null;
    target.actvAlbumSearch = null;
    target.rlAlbumSearch = null;
    target.boxAlbumSearch = null;
    target.btnSortList = null;
    target.llBannerBottom = null;
    target.toolbarTitle = null;

    // The anonymous listeners capture the activity, so they are detached here as well as dropped.
    // The text watcher can only be removed through the same instance that was saved when it was
    // added.
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchInput).removeTextChangedListener(searchInputTextWatcher);
    searchInputTextWatcher = null;
    viewSearchInput = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base binding is unbound last, after this screen's own fields and listeners are cleared.
    super.unbind();
  }
}
