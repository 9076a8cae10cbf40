/*
 * Binds the artist details screen's views to fields of an ArtistDetailsFragment, routes their
 * clicks and text edits to the fragment's handler methods, and later undoes all of it. The
 * constructor runs the base class binding first. It then looks up each view in the source view by
 * resource id, assigns it to the fragment, and keeps its own reference to every view that gets a
 * listener. unbind clears the fragment's fields, detaches each listener it attached, and finally
 * lets the base class release its own bindings. A second unbind call throws instead of repeating
 * the cleanup.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseFragment_ViewBinding;

public class ArtistDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment whose fields and handlers are bound. unbind sets it to null and uses that null as
   * the marker that bindings are already cleared.
   */
  private ArtistDetailsFragment target;

  /**
   * Each view field below holds a view that received a listener, so unbind can detach it after the
   * fragment's own field is nulled. For the sort, delete, play, close, clear and album title views
   * the fragment has no field at all, so this is the only reference.
   */
  private View viewShuffleAll;

  private View viewPlayOrder;

  private View viewSearchTitle;

  private View viewSongSearchTrack;

  /**
   * Kept so that the same watcher instance can be passed to removeTextChangedListener in unbind,
   * which removes a watcher by identity.
   */
  private TextWatcher viewSongSearchTrackTextWatcher;

  private View viewSongSearch;

  private View viewRootContainer;

  private View viewMultiChoice;

  private View viewAddOption;

  private View viewMoreOption;

  private View viewSortList;

  private View viewDelOption;

  private View viewPlayOption;

  private View viewCloseMultiChoice;

  private View viewClearSearchText;

  private View viewAlbumTitle;

  public ArtistDetailsFragment_ViewBinding(final ArtistDetailsFragment target, View source) {
    // The base class binds its views first, so its bindings exist before this class adds its own.
    super(target, source);

    this.target = target;

    // A scratch variable reused for each lookup that also needs a listener or a cast.
    View view;
    target.rvArtistDetail = Utils.findRequiredViewAsType(source, R.id.mp_rv_artist_detail, "field 'rvArtistDetail'", FastScrollRecyclerView.class);
    target.swipeRefreshArtistDetail = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_artist_detail, "field 'swipeRefreshArtistDetail'", SwipeRefreshLayout.class);
    // The description string names the field and the method only for the error message raised when
    // the id is not found in source.
    view = Utils.findRequiredView(source, R.id.mp_btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    viewShuffleAll = view;
    // The debouncing listener suppresses rapid repeat clicks before it calls doClick, so a quick
    // double tap does not start the shuffle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.shuffAllSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_play_order, "field 'btnPlayOrder' and method 'playAllSongOrder'");
    target.btnPlayOrder = view;
    viewPlayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.playAllSongOrder();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);

    // The search title and the search icon both call onSearch, so tapping either one has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.mp_txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
    // castView checks that the view already found is a TextView, while view stays typed as View
    // for the listener and the stored reference.
    target.txtSearchTitle = Utils.castView(view, R.id.mp_txt_search_title, "field 'txtSearchTitle'", TextView.class);

    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });

    view = Utils.findRequiredView(source, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
    target.actvSongSearchTrack = Utils.castView(view, R.id.mp_actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);

    viewSongSearchTrack = view;
    // Only onTextChanged forwards to the fragment, and the other two callbacks are empty. For
    // example, typing one character after "ab" delivers start 2, before 0 and count 1.
    viewSongSearchTrackTextWatcher = new TextWatcher() {

      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }
    };
    ((TextView) view).addTextChangedListener(viewSongSearchTrackTextWatcher);

    target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.mp_ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
    target.ibSongSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibSongSearch'", ImageView.class);
    viewSongSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });

    target.rvAlbumOfArtist = Utils.findRequiredViewAsType(source, R.id.rv_album_of_artist, "field 'rvAlbumOfArtist'", RecyclerView.class);
    // Bound as a plain View because no narrower type is requested for this field.
    target.ll_album_of_artist = Utils.findRequiredView(source, R.id.ll_album_of_artist, "field 'll_album_of_artist'");
    target.iv_icon_expain_narrow = Utils.findRequiredViewAsType(source, R.id.iv_icon_expain_narrow, "field 'iv_icon_expain_narrow'", ImageView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.mp_coordinator_layout_main, "field 'listContainer'", CoordinatorLayout.class);

    // Setting a click listener also makes the root view clickable, so taps that land on it are
    // handled here and sent to fakeClick.
    view = Utils.findRequiredView(source, R.id.mp_root_container, "field 'rootContainer' and method 'fakeClick'");
    target.rootContainer = view;
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_multi_choice, "field 'btnMultiChoice' and method 'btnMultiChoiceClicked'");
    target.btnMultiChoice = view;
    viewMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.btnMultiChoiceClicked();
      }
    });
    target.ll_multichoice_act = Utils.findRequiredView(source, R.id.mp_ll_multichoice_act, "field 'll_multichoice_act'");
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.mp_cb_check_all, "field 'cb_check_all'", CheckBox.class);

    view = Utils.findRequiredView(source, R.id.mp_iv_add_option, "field 'idAddOption' and method 'addSelectedSongs'");
    target.idAddOption = view;
    viewAddOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.addSelectedSongs();
      }
    });

    view = Utils.findRequiredView(source, R.id.mp_iv_more_option, "field 'idMoreOption' and method 'moreSelectedSongs'");
    target.idMoreOption = view;
    viewMoreOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.moreSelectedSongs();
      }
    });

    target.tvCheckedNumber = Utils.findRequiredViewAsType(source, R.id.mp_tv_number_checked, "field 'tvCheckedNumber'", TextView.class);
    // The sort handler alone receives the clicked view v, and the fragment has no field for this
    // button.
    view = Utils.findRequiredView(source, R.id.mp_btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    // The delete, play and close buttons of the multi-choice bar are reached only through these
    // listeners, not through fragment fields.
    view = Utils.findRequiredView(source, R.id.mp_iv_del_option, "method 'deleteSelectedSongs'");
    viewDelOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.deleteSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_play_option, "method 'playSelectedSongs'");
    viewPlayOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.playSelectedSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv_close_multi_choice, "method 'hideMultiChoice'");
    viewCloseMultiChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.hideMultiChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_clear_search_text, "method 'onClearBoxSearch'");
    viewClearSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClearBoxSearch();
      }
    });
    // Tapping the album title row calls onAlbumOfArtist, while the album list, its container and
    // the arrow icon are bound above only as fields.
    view = Utils.findRequiredView(source, R.id.rl_layout_album_title, "method 'onAlbumOfArtist'");
    viewAlbumTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onAlbumOfArtist();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so a later unbind call finds null and throws
    // IllegalStateException instead of repeating the cleanup.
    ArtistDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field set in the constructor, so the fragment keeps no references to
    // these views after unbinding.
    target.rvArtistDetail = null;
    target.swipeRefreshArtistDetail = null;
    target.btnShuffleAll = null;
    target.btnPlayOrder = null;
    target.llBannerBottom = null;
    target.txtSearchTitle = null;
    target.actvSongSearchTrack = null;
    target.rlSongSearch = null;
    target.ibSongSearch = null;
    target.rvAlbumOfArtist = null;
    target.ll_album_of_artist = null;
    target.iv_icon_expain_narrow = null;
    target.listContainer = null;
    target.rootContainer = null;
    target.btnMultiChoice = null;
    target.ll_multichoice_act = null;
    target.cb_check_all = null;
    target.idAddOption = null;
    target.idMoreOption = null;
    target.tvCheckedNumber = null;

    // Each anonymous listener captures the final target, so detaching it before dropping the view
    // reference stops the view from keeping the fragment reachable.
    viewShuffleAll.setOnClickListener(null);
    viewShuffleAll = null;
    viewPlayOrder.setOnClickListener(null);
    viewPlayOrder = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSongSearchTrack).removeTextChangedListener(viewSongSearchTrackTextWatcher);
    // The watcher was already removed from the search box by instance just above, and only then
    // are both references dropped.
    viewSongSearchTrackTextWatcher = null;
    viewSongSearchTrack = null;
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
    viewMultiChoice.setOnClickListener(null);
    viewMultiChoice = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMoreOption.setOnClickListener(null);
    viewMoreOption = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewDelOption.setOnClickListener(null);
    viewDelOption = null;
    viewPlayOption.setOnClickListener(null);
    viewPlayOption = null;
    viewCloseMultiChoice.setOnClickListener(null);
    viewCloseMultiChoice = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;
    viewAlbumTitle.setOnClickListener(null);
    viewAlbumTitle = null;

    // The base class is released last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
