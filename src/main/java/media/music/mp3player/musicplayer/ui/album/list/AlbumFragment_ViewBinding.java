/*
 * Connects an AlbumFragment's view fields and handler methods to the views inside a source view,
 * and undoes that in unbind. The constructor first lets the base binding do its part. It then
 * finds each required view by resource id, casts it to the field's type and stores it on the
 * target. Clicks go through debouncing listeners to target methods, and typing in the search box
 * is forwarded to onAlbumTextChanged. Each view that gets a listener is also kept here, so unbind
 * can detach it. unbind works once per instance: it clears the target's fields, removes every
 * listener and then calls the base unbind.
 */
package media.music.mp3player.musicplayer.ui.album.list;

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

public class AlbumFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment receiving the views and handling the events; set to null by unbind, which also marks
   * this binding as spent.
   */
  private AlbumFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment holds its own typed
   * reference.
   */
  private View ibAlbumSearchView;

  /**
   * The exact watcher instance must be kept, because removeTextChangedListener needs the same
   * object that was added.
   */
  private TextWatcher albumSearchTextWatcher;

  private View tvAlbumSearchTitleView;

  /**
   * Held as a plain View and cast to TextView both when the watcher is added and when it is
   * removed.
   */
  private View actvAlbumSearchView;

  private View btnSortListView;

  private View btnViewTypeOptionView;

  private View btnClearSearchView;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    // The base binding runs first, so its fields on the target are set before this class adds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field from the description string if
    // the layout lacks the id or the view has another type.
    target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.mp_rv_albums, "field 'rvAlbums'", FastScrollRecyclerView.class);
    target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvAlbumNoAlbum'", TextView.class);
    target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
    // The view is fetched once and reused, because it fills the field and also receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    ibAlbumSearchView = view;
    // The debouncing listener drops rapid repeated clicks, so onAlbumSearch is not triggered twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    // The search title runs the same handler as the search icon, so tapping either starts the
    // album search.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
    target.tvAlbumSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
    tvAlbumSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
    target.actvAlbumSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
    actvAlbumSearchView = view;
    // Only onTextChanged reaches the fragment, with its original arguments; the before and after
    // callbacks do nothing.
    albumSearchTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(albumSearchTextWatcher);
    target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.boxAlbumSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxAlbumSearch'");
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
    // No cast here either: the sort button is stored as a plain View.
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
    view = Utils.findRequiredView(source, R.id.mp_btn_view_type, "field 'btnViewTypeOption' and method 'onChangeAlbumViewType'");
    target.btnViewTypeOption = view;
    btnViewTypeOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAlbumViewType();
      }
    });
    target.ivTypeOption = Utils.findRequiredViewAsType(source, R.id.mp_iv_view_type, "field 'ivTypeOption'", ImageView.class);
    // This view binds only a method, so the fragment has no field for it and only this class keeps
    // a reference.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
    btnClearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAlbumSearch();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // Calling unbind a second time fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment holding no views from the torn-down layout.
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
    target.btnViewTypeOption = null;
    target.ivTypeOption = null;

    // The anonymous listeners capture the target, so they are detached before the view references
    // are dropped.
    ibAlbumSearchView.setOnClickListener(null);
    ibAlbumSearchView = null;
    tvAlbumSearchTitleView.setOnClickListener(null);
    tvAlbumSearchTitleView = null;
    ((TextView) actvAlbumSearchView).removeTextChangedListener(albumSearchTextWatcher);
    albumSearchTextWatcher = null;
    actvAlbumSearchView = null;
    btnSortListView.setOnClickListener(null);
    btnSortListView = null;
    btnViewTypeOptionView.setOnClickListener(null);
    btnViewTypeOptionView = null;
    btnClearSearchView.setOnClickListener(null);
    btnClearSearchView = null;

    // The base unbind runs last, after this class has released everything it attached.
    super.unbind();
  }
}
