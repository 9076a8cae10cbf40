/*
 * Binds the artist-details fragment's views and click handlers to the fragment through
 * ButterKnife, and undoes that binding. The constructor looks up each view by its resource id
 * inside the source view and stores it in the fragment's fields. For views that start an action,
 * it also attaches a debouncing click listener or a text watcher that calls the matching fragment
 * method. Each view that gets a listener is also held in a private field of this binding, so
 * unbind can detach exactly those listeners. The constructor must run before any bound field is
 * used, and unbind may run only once, after which the fragment's bound fields are null.
 */
package media.music.mp3player.musicplayer.ui.artist.details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

/**
 * Extends the base fragment binding, so the base class binds its own views first through
 * super(target, source) and clears them last in unbind.
 */
public class ArtistDetailsSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound; it is null after unbind, which is how a second unbind call is
   * detected.
   */
  private ArtistDetailsSelectorFragment target;

  /**
   * Views with listeners are held here apart from the fragment's fields, so unbind can clear their
   * listeners even for the sort, delete, play, close and clear buttons, which the fragment does
   * not store.
   */
  private View viewShuffleAll;

  private View viewPlayOrder;

  private View viewSearchTitle;

  private View viewSongSearchTrack;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher viewSongSearchTrackTextWatcher;

  private View viewSongSearch;

  private View viewMultiChoice;

  private View viewRootContainer;

  private View viewAddOption;

  private View viewMoreOption;

  private View viewSortList;

  private View viewDeleteSelected;

  private View viewPlaySelected;

  private View viewCloseMultiChoice;

  private View viewClearSearchText;

  public ArtistDetailsSelectorFragment_ViewBinding(final ArtistDetailsSelectorFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the description string, if the id is absent from
    // source or the view has another type, so a layout lacking any of these ids cannot be bound.
    target.rvArtistDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_artist_detail, "field 'rvArtistDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshArtistDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_artist_detail, "field 'swipeRefreshArtistDetail'", SwipeRefreshLayout.class);
    // A view needed both as a field and as a click target is found once and reused for the field,
    // the private handle and the listener.
    view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    viewShuffleAll = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has handled
    // the first one, so a quick double tap runs shuffAllSong once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllSongOrder();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    // castView checks the view already found against TextView, because the same object also gets
    // the click listener; the title text and the search image button both lead to onSearch.
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
    viewSongSearchTrack = view;
    // Only onTextChanged is forwarded, with its four arguments unchanged; the before and after
    // callbacks do nothing.
    viewSongSearchTrackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSongSearchTrackTextWatcher);
    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    viewMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMultiChoiceClicked();
      }
    });
    // This field is bound from pnl_quick_more_option, an id whose name differs from the field
    // name, and gets no listener.
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.pnl_quick_more_option, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);
    target.rvAlbumOfArtist = Utils.findRequiredViewAsType(source, R.id.rv_album_of_artist, "field 'rvAlbumOfArtist'", RecyclerView.class);
    target.ll_album_of_artist = Utils.findRequiredView(source, R.id.ll_album_of_artist, "field 'll_album_of_artist'");
    target.rl_layout_album_title = Utils.findRequiredView(source, R.id.rl_layout_album_title, "field 'rl_layout_album_title'");
    // Clicks on the root container go to fakeClick through the same debouncing as the other
    // buttons.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_addplaylist, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    viewAddOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    viewMoreOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSelectedSongs();
      }
    });
    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // The sort button is not stored on the fragment; its listener passes the clicked view itself
    // to sortListSong.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListSong(p0);
      }
    });
    // The delete, play, close and clear buttons are likewise method-only bindings, held only in
    // this binding's private fields.
    view = Utils.findRequiredView(source, R.id.ll_quick_more_delete, "method 'deleteSelectedSongs'");
    viewDeleteSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quick_more_play, "method 'playSelectedSongs'");
    viewPlaySelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    viewCloseMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideMultiChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    viewClearSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBoxSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so this call can still clear the fragment
    // while a repeated call sees null and throws.
    ArtistDetailsSelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the inflated views.
    target.rvArtistDetail = null;
    target.swipeRefreshArtistDetail = null;
    target.btnShuffleAll = null;
    target.btnPlayOrder = null;
    target.llBannerBottom = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.rvAlbumOfArtist = null;
    target.ll_album_of_artist = null;
    target.rl_layout_album_title = null;
    target.rootContainer = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each listener is removed before its handle is dropped, so the views stop calling into the
    // fragment.
    viewShuffleAll.setOnClickListener(null);
    viewShuffleAll = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSongSearchTrack).removeTextChangedListener(viewSongSearchTrackTextWatcher);
    viewSongSearchTrackTextWatcher = null;
    viewSongSearchTrack = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewMultiChoice.setOnClickListener(null);
    viewMultiChoice = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewDeleteSelected.setOnClickListener(null);
    viewDeleteSelected = null;
    viewPlaySelected.setOnClickListener(null);
    viewPlaySelected = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    // The base binding's unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
