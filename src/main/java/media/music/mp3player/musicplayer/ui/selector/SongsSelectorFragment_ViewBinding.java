/*
 * Connects the song selector fragment's views to its fields and routes its buttons, multi-choice
 * panel and search box to its handler methods. The constructor resolves each view from `source` by
 * resource id and assigns it to the fragment. Clickable views get a listener that calls one
 * fragment method, and each such view is also kept in a private field. The search text view gets a
 * `TextWatcher` that forwards edits. `unbind` nulls the fragment's fields, detaches every listener
 * through those private fields, and then hands over to the base binding.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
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

public class SongsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Stays non-null until `unbind`; after that, a null here makes a repeated `unbind` throw.
   */
  private SongsSelectorFragment target;

  /**
   * Like the other private `View` fields below, this reference exists so `unbind` can remove the
   * click listener after the fragment's own field is gone.
   */
  private View searchIconView;

  private View searchTitleView;

  private View searchTextView;

  /**
   * The same watcher object must reach `removeTextChangedListener` in `unbind`, so it is stored
   * rather than recreated.
   */
  private TextWatcher searchTextWatcher;

  private View sortListView;

  private View playOptionView;

  private View viewTypeOptionView;

  private View multiChoiceView;

  private View addOptionView;

  private View moreOptionView;

  private View deleteSelectedView;

  private View playSelectedView;

  private View closeMultiChoiceView;

  private View clearSearchTextView;

  public SongsSelectorFragment_ViewBinding(final SongsSelectorFragment fragment, View source) {
    // The base class binds first; this binding then fills in the song-list specific views.
    super(fragment, source);

    this.target = fragment;
    // Each required lookup throws if `source` lacks the id or the view has another type, naming
    // the field from the description string, so a layout without one of these ids cannot be bound.
    fragment.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
    fragment.rvSongs = Utils.findRequiredViewAsType(source, R.id.mp_rv_songs, "field 'rvSongs'", FastScrollRecyclerView.class);
    fragment.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvSongNoSong'", TextView.class);
    fragment.tvNoSongHint = Utils.findRequiredViewAsType(source, R.id.mp_tv_no_song_hint, "field 'tvNoSongHint'", TextView.class);
    fragment.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    View view;
    // The view is looked up untyped, then cast for the fragment's `ImageView` field, and the
    // untyped reference carries the click listener.
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    fragment.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    searchIconView = view;
    // The debouncing listener swallows quick repeat taps, so `onSearch` runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSearch();
      }
    });
    // Tapping the title is handled the same as tapping the search icon: both call `onSearch`.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    fragment.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    searchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    fragment.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    searchTextView = view;
    // Only `onTextChanged` forwards to the fragment. Deleting the last character of "abc" passes
    // "ab", start 2, before 1, count 0; the other two callbacks are empty.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence cs, int p, int n, int q) {
      }

      @Override
      public void onTextChanged(CharSequence cs, int p, int n, int q) {
        fragment.onTextChanged(cs,p,n,q);
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    fragment.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    fragment.boxSearch = Utils.findRequiredView(source, R.id.mp_box_search, "field 'boxSearch'");
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
    fragment.btnSortList = view;
    sortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.sortListSong();
      }
    });
    // The shuffle and play-order buttons are bound without listeners, so any behaviour on them
    // comes from the fragment itself.
    fragment.btnShuffleList = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleList'");
    fragment.btnPlayOrder = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder'");
    view = Utils.findRequiredView(source, R.id.mp_btn_play_option, "field 'btnPlayOption' and method 'showPlayOptions'");
    fragment.btnPlayOption = view;
    playOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.showPlayOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_view_type, "field 'btnViewTypeOption' and method 'showViewTypeOptions'");
    fragment.btnViewTypeOption = view;
    viewTypeOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.showViewTypeOptions();
      }
    });
    // This button calls `btnMultiChoiceClicked`, and the close icon bound further down calls
    // `hideMultiChoice`; both are routed to the fragment, which owns the multi-choice state.
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    fragment.btnMultiChoice = view;
    multiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.btnMultiChoiceClicked();
      }
    });
    fragment.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    // The check-all box gets no listener from this binding; reacting to it is up to the fragment.
    fragment.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    fragment.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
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
    fragment.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // These panel actions have no fragment field, so the private reference is the only way
    // `unbind` can reach them.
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
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    closeMultiChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.hideMultiChoice();
      }
    });
    // Clearing the search box goes to `onClearBoxSearch` only; this binding does not touch the
    // text itself.
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    clearSearchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClearBoxSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // The null check turns a double `unbind` into an `IllegalStateException` instead of silently
    // re-clearing.
    SongsSelectorFragment fragment = this.target;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // `target` is cleared before the fields so that even if a later step throws, another call is
    // still rejected by the guard.
    target = null;
    // Every fragment view field is nulled here, so fragment code running after `unbind` must
    // expect nulls.
    fragment.swipeRefreshSongs = null;
    fragment.rvSongs = null;
    fragment.tvSongNoSong = null;
    fragment.tvNoSongHint = null;
    fragment.llAdsContainerEmptySong = null;
    fragment.ibSongSearch = null;
    fragment.txtSearchTitle = null;
    fragment.actvSongSearchTrack = null;
    fragment.rlSongSearch = null;
    fragment.boxSearch = null;
    fragment.btnSortList = null;
    fragment.btnShuffleList = null;
    fragment.btnPlayOrder = null;
    fragment.btnPlayOption = null;
    fragment.btnViewTypeOption = null;
    fragment.btnMultiChoice = null;
    fragment.ll_multichoice_act = null;
    fragment.cb_check_all = null;
    fragment.llBannerBottom = null;
    fragment.idAddOption = null;
    fragment.idMoreOption = null;
    fragment.tvCheckedNumber = null;

    // Listener removal works on the private references, since the fragment-side fields were nulled
    // above and some views never had one.
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    searchTitleView.setOnClickListener(null);
    searchTitleView = null;
    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    // Released only after `removeTextChangedListener` on the line above has used this same
    // instance.
    searchTextWatcher = null;
    searchTextView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    playOptionView.setOnClickListener(null);
    playOptionView = null;
    viewTypeOptionView.setOnClickListener(null);
    viewTypeOptionView = null;
    multiChoiceView.setOnClickListener(null);
    multiChoiceView = null;
    addOptionView.setOnClickListener(null);
    addOptionView = null;
    moreOptionView.setOnClickListener(null);
    moreOptionView = null;
    deleteSelectedView.setOnClickListener(null);
    deleteSelectedView = null;
    playSelectedView.setOnClickListener(null);
    playSelectedView = null;
    closeMultiChoiceView.setOnClickListener(null);
    closeMultiChoiceView = null;
    clearSearchTextView.setOnClickListener(null);
    clearSearchTextView = null;

    // Releasing the base binding last mirrors the constructor, where the base was bound first.
    super.unbind();
  }
}
