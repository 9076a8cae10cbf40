/*
 * Connects FoldersSelectorFragment to its layout. The constructor looks up each required view by
 * id, stores it in the fragment's field, and attaches the click listeners and the text watcher
 * that call the fragment's handlers. Every view given a listener is also kept here, so unbind can
 * remove each listener, null the fragment's view fields and then let the base binding clean up.
 * unbind can run only once; a second call throws because target is already null.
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

public class FoldersSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private FoldersSelectorFragment target;

  private View viewDelete;

  private View viewBoxSearch;

  private View viewSearchButton;

  private View viewSearchTitle;

  private View viewSearchInput;

  /**
   * Kept so that the same watcher instance can be removed in unbind.
   */
  private TextWatcher searchInputTextWatcher;

  private View viewClearSearch;

  private View viewAddPlaylist;

  private View viewMoreOption;

  private View viewPlay;

  /**
   * Each lookup throws if the id is missing from the layout. The quoted text names the field and
   * method for that error message.
   */
  public FoldersSelectorFragment_ViewBinding(final FoldersSelectorFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.mp_rv_folders, "field 'rvFolders'", FastScrollRecyclerView.class);
    target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
    target.llAdsContainerEmptyFolder = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
    target.tvNoFolders = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvNoFolders'", TextView.class);
    target.frTreeFolder = Utils.findRequiredViewAsType(source, R.id.mp_fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
    target.frfolderDetail = Utils.findRequiredViewAsType(source, R.id.mp_fr_folder_details, "field 'frfolderDetail'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_box_search, "field 'rootOnAccess' and method 'fakeClick'");
    target.rootOnAccess = view;
    viewBoxSearch = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the previous one has
    // been handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick(v);
      }
    });
    // The search icon and the search title both open or close the search row through the same
    // handler.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    viewSearchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumSearch();
      }
    });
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
    // Only onTextChanged forwards to the fragment; the other two TextWatcher callbacks do nothing.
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
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    target.btnSortList = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList'");
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    viewAddPlaylist = view;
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
    // The clear, delete and play buttons have no fragment field; only the view holding the
    // listener is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearAlbumSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playSelectedSongs();
      }
    });
  }

  @Override
  public void unbind() {
    FoldersSelectorFragment target = this.target;
    // Clears target before anything else, so a second call fails with this exception instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no views from a destroyed layout.
    target.rvFolders = null;
    target.swipeRefreshFolders = null;
    target.llAdsContainerEmptyFolder = null;
    target.tvNoFolders = null;
    target.frTreeFolder = null;
    target.frfolderDetail = null;
    target.rootOnAccess = null;
    target.ibAlbumSearch = null;
    target.tvAlbumSearchTitle = null;
    target.actvAlbumSearch = null;
    target.rlAlbumSearch = null;
    target.listContainer = null;
    target.btnSortList = null;
    target.ll_multichoice_act = null;
    target.idAddOption = null;
    target.idMoreOption = null;

    // Listeners are removed through the views stored here, not the fragment's fields, because
    // those fields were just nulled.
    viewBoxSearch.setOnClickListener(null);
    viewBoxSearch = null;
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchInput).removeTextChangedListener(searchInputTextWatcher);
    searchInputTextWatcher = null;
    viewSearchInput = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
    viewAddPlaylist.setOnClickListener(null);
    viewAddPlaylist = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;

    // Base cleanup runs last, after this class's own bindings are gone.
    super.unbind();
  }
}
