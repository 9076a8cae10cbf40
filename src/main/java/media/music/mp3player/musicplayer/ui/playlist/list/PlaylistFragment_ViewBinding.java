/*
 * Wires PlaylistFragment's annotated fields and handlers to its inflated layout. The constructor
 * looks up each view by id, casts it to the field's type and attaches debounced click listeners or
 * a text watcher that call the fragment's methods. Views that carry listeners are kept in fields
 * so unbind can detach them and null every fragment field. unbind clears the target first, so a
 * second call throws.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class PlaylistFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private PlaylistFragment target;

  /**
   * Kept only so unbind can detach this view's click listener; the other view fields serve the
   * same purpose.
   */
  private View viewSearchIcon;

  private View viewSearchText;

  /**
   * The exact watcher instance is kept because removeTextChangedListener needs the same object
   * that was added.
   */
  private TextWatcher viewSearchTextWatcher;

  private View viewSearchTitle;

  private View viewCloseImport;

  private View viewReadShared;

  private View viewSortList;

  private View viewClearSearch;

  /**
   * Runs the base binding first. findRequiredView throws if an id is absent from the layout, and
   * its description string names the field or method in that error.
   */
  @UiThread
  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_rv_playlist, "field 'rvPlaylist'", FastScrollRecyclerView.class);
    target.swipeRefreshPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_playlist, "field 'swipeRefreshPlaylist'", SwipeRefreshLayout.class);
    target.tvPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvPlaylistNoPlaylist'", TextView.class);
    target.llAdsContainerEmptyPlaylist = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyPlaylist'", LinearLayout.class);
    // The search icon and the title both call onPlayListSearch, matching the two ids in the
    // fragment's @OnClick.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibPlayListSearch' and method 'onPlayListSearch'");
    target.ibPlayListSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibPlayListSearch'", ImageView.class);
    viewSearchIcon = view;
    // The debouncing listener drops further clicks fired in quick succession, so a double tap does
    // not toggle the search row twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'tvPlayListSearchTitle' and method 'onPlayListSearch'");
    target.tvPlayListSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'tvPlayListSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvPlayListSearch' and method 'onPlayListTextChanged'");
    target.actvPlayListSearch = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvPlayListSearch'", AutoCompleteTextView.class);
    viewSearchText = view;
    // Only onTextChanged is forwarded, with its original arguments; the before and after callbacks
    // do nothing.
    viewSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPlayListTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTextWatcher);
    target.rlPlayListSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlPlayListSearch'", RelativeLayout.class);
    // Fields typed as plain View need no cast.
    target.boxPlayListSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxPlayListSearch'");
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListPlayList'");
    target.btnSortList = view;
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListPlayList();
      }
    });
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", ViewGroup.class);
    target.ll_ads_root = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_root, "field 'll_ads_root'", ViewGroup.class);
    target.rl_read_shared_playlists = Utils.findRequiredViewAsType(source, R.id.mp_rl_read_shared_playlists, "field 'rl_read_shared_playlists'", RelativeLayout.class);
    target.btnAddNewPL = Utils.findRequiredView(source, R.id.mp_btn_add_new_pl, "field 'btnAddNewPL'");
    target.rv_system_playlist = Utils.findRequiredViewAsType(source, R.id.mp_rv_system_playlist, "field 'rv_system_playlist'", RecyclerView.class);
    target.btnAddNewPL2 = Utils.findRequiredViewAsType(source, R.id.new_playlist, "field 'btnAddNewPL2'", Button.class);
    // These three views back handler methods only, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.mp_iv_close_import, "method 'onCloseImportSharePlaylistHint'");
    viewCloseImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImportSharePlaylistHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_ll_read_shared_playlist, "method 'openReadSharedPlaylistAct'");
    viewReadShared = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openReadSharedPlaylistAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onCleaPlayListSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleaPlayListSearch();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // Throws IllegalStateException on a repeated call, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment holds no views after onDestroyView.
    target.rvPlaylist = null;
    target.swipeRefreshPlaylist = null;
    target.tvPlaylistNoPlaylist = null;
    target.llAdsContainerEmptyPlaylist = null;
    target.ibPlayListSearch = null;
    target.tvPlayListSearchTitle = null;
    target.actvPlayListSearch = null;
    target.rlPlayListSearch = null;
    target.boxPlayListSearch = null;
    target.btnSortList = null;
    target.listContainer = null;
    target.ll_ads_root = null;
    target.rl_read_shared_playlists = null;
    target.btnAddNewPL = null;
    target.rv_system_playlist = null;
    target.btnAddNewPL2 = null;

    // Detaches each listener before dropping the reference, so the views no longer call into the
    // fragment.
    viewSearchIcon.setOnClickListener(null);
    viewSearchIcon = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchText).removeTextChangedListener(viewSearchTextWatcher);
    viewSearchTextWatcher = null;
    viewSearchText = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewCloseImport.setOnClickListener(null);
    viewCloseImport = null;
    viewReadShared.setOnClickListener(null);
    viewReadShared = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;

    // The base class is unbound last.
    super.unbind();
  }
}
