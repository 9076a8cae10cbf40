/*
 * Binds the trash screen's layout to TrashMPActivity. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also wires clicks and search-text changes to
 * the activity's handler methods. Every view that gets a listener is also kept in a field here, so
 * unbind can detach those listeners after nulling the activity's view fields. The constructor must
 * run before unbind, unbind may run only once, and the base binding is released last.
 */
package media.music.mp3player.musicplayer.ui.trash;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class TrashMPActivity_ViewBinding extends BaseActivity_ViewBinding
{
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private TrashMPActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the other view
   * fields below serve the same purpose for their listeners.
   */
  private View viewSongSearch;

  private View viewSearchTitle;

  private View viewSearchTrack;

  /**
   * The exact watcher instance added to the search box, needed because removeTextChangedListener
   * removes by instance.
   */
  private TextWatcher viewSearchTrackTextWatcher;

  private View viewSortList;

  private View viewClearSearchText;

  private View viewRestoreAction;

  private View viewDelPerAction;

  private View viewBack;

  public TrashMPActivity_ViewBinding(final TrashMPActivity target,
      View view) {
    // The base binding runs first, so the views it binds are set before this class's.
    super(target, view);
    this.target = target;

    // findRequiredView throws with a message naming the given field when the id is missing from
    // the view tree, so a layout lacking any of these ids cannot be bound.
    target.container = Utils.findRequiredView(view, R.id.mp_container, "field 'container'");
    target.rvSongToPlData = Utils.findRequiredViewAsType(view, R.id.mp_rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
    target.fabCreatePlaylist = Utils.findRequiredViewAsType(view, R.id.mp_fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    target.ivSongToPlNoPl = Utils.findRequiredViewAsType(view, R.id.mp_iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
    target.tvSongToPlNoPl = Utils.findRequiredViewAsType(view, R.id.mp_tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(view, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);

    // The search icon and the search title both call onSearch, so tapping either one starts the
    // same search.
    View songSearch = Utils.findRequiredView(view, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(songSearch, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = songSearch;

    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from running
    // onSearch twice.
    songSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearch();
      }
    });

    View searchTitle = Utils.findRequiredView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    target.txtSearchTitle = Utils.castView(searchTitle, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    viewSearchTitle = searchTitle;

    searchTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearch();
      }
    });

    View searchTrack = Utils.findRequiredView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(searchTrack, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSearchTrack = searchTrack;

    // Only onTextChanged is forwarded, with its arguments unchanged; the before and after
    // callbacks are left empty.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text, start, before, count);
      }
      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    viewSearchTrackTextWatcher = textWatcher;

    ((TextView) searchTrack).addTextChangedListener(textWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(view, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    target.boxSearch = Utils.findRequiredView(view, R.id.mp_box_search, "field 'boxSearch'");

    // The sort button is stored as a plain View, with no cast, and its click is routed to
    // sortListSong.
    View sortList = Utils.findRequiredView(view, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
    target.btnSortList = sortList;
    viewSortList = sortList;

    sortList.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sortListSong();
      }
    });

    target.llBannerBottom = Utils.findRequiredViewAsType(view, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.cb_check_all = Utils.findRequiredViewAsType(view, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.tvCheckedNumber = Utils.findRequiredViewAsType(view, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);

    // The clear, restore, permanent delete and back controls have no activity field; only their
    // listeners are bound, so each view is held here for unbind.
    viewClearSearchText = Utils.findRequiredView(view, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");

    viewClearSearchText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearBoxSearch();
      }
    });

    viewRestoreAction = Utils.findRequiredView(view, R.id.mp_tv_restore_action, "method 'restoreSelectedSongs'");

    viewRestoreAction.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.restoreSelectedSongs();
      }
    });

    viewDelPerAction = Utils.findRequiredView(view, R.id.mp_tv_delper_action, "method 'DelPerSelectedSongs'");

    viewDelPerAction.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.DelPerSelectedSongs();
      }
    });

    viewBack = Utils.findRequiredView(view, R.id.mp_iv_bt_back, "method 'btActionBack'");

    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btActionBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a repeated unbind fail with IllegalStateException
    // instead of touching the views again.
    TrashMPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the views, while the activity
    // object itself lives on.
    target.container = null;
    target.rvSongToPlData = null;
    target.fabCreatePlaylist = null;
    target.ivSongToPlNoPl = null;
    target.tvSongToPlNoPl = null;
    target.llAdsContainerEmptySong = null;
    target.ibSongSearch = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.boxSearch = null;
    target.btnSortList = null;
    target.llBannerBottom = null;
    target.toolbarTitle = null;
    target.cb_check_all = null;
    target.tvCheckedNumber = null;

    // Each listener holds the activity, so detaching them stops the views from keeping it
    // reachable.
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;

    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;

    ((TextView) viewSearchTrack).removeTextChangedListener(viewSearchTrackTextWatcher);
    // The watcher is removed above by the same instance it was added with, and only then are both
    // references dropped.
    viewSearchTrackTextWatcher = null;
    viewSearchTrack = null;

    viewSortList.setOnClickListener(null);
    viewSortList = null;

    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    viewRestoreAction.setOnClickListener(null);
    viewRestoreAction = null;

    viewDelPerAction.setOnClickListener(null);
    viewDelPerAction = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base binding is released last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
