/*
 * Shows genres in a list where tapping a genre toggles it into a multi-selection, and acts on the
 * songs of the selected genres. The presenter created in onCreate loads or filters genres and
 * answers through showGenres, which refills the shared genres list and reapplies ticks. A click
 * asks the presenter for that genre's songs, and the answer arrives in showGenreSongs, which
 * toggles the genre in selectedGenres and its songs in selectedSongs. The play, add-to-playlist,
 * more and delete buttons all read selectedSongs, while a hosting SelectMultipleMPActivity is told
 * how many genres are selected. onCreate must run before onViewReady, because initViews uses the
 * context and presenter that onCreate sets.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import app.base.BaseLazyFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import app.media.SortMenuPopup;
import app.prefs.AppPreferences;
import dialog.PlaylistPickerDialog;
import database.DatabaseManager;
import lifecycle.LifecycleHelper;

import com.utility.UtilsLib;

import genres.GenreListPresenter;
import genres.GenreListView;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.genre.details.GenreDetailsFragment;
import media.music.mp3player.musicplayer.ui.genre.list.GenreAdapter;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;

public class GenresSelectorFragment extends BaseLazyFragment implements GenreListView {

  @BindView(R.id.mp_coordinator_layout_main)
  ViewGroup listContainer;
  @BindView(R.id.mp_rv_genres)
  FastScrollRecyclerView rvGenres;
  @BindView(R.id.mp_swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.mp_tv_no_data)
  TextView tvNoGenre;

  @BindView(R.id.mp_box_search)
  View boxSearch;
  @BindView(R.id.mp_ib_song_search)
  ImageView ibSearch;
  @BindView(R.id.mp_txt_search_title)
  TextView tvSearchTitle;
  @BindView(R.id.mp_actv_song_search_track)
  AutoCompleteTextView actvSearch;
  @BindView(R.id.mp_rl_song_search)
  RelativeLayout rlSearch;

  @BindView(R.id.mp_ll_ads_container_empty)
  LinearLayout llAdsContainerEmpty;
  @BindView(R.id.ll_quick_more_addplaylist)
  View idAddOption;
  @BindView(R.id.ll_quick_more_option)
  View idMoreOption;
  @BindView(R.id.ll_quick_more_delete)
  View llQuickMoreDelete;
  @BindView(R.id.pnl_quick_more_option)
  View ll_multichoice_act;
  @BindView(R.id.mp_ll_banner_bottom)
  RelativeLayout llBannerBottom;
  @BindView(R.id.mp_btn_sort_list)
  View btnSortList;
  LifecycleHelper adManager;
  private Unbinder unbinder;
  private Context context;
  private GenreListPresenter presenter;
  /**
   * Songs of the selected genres, created lazily; every quick action reads it through
   * getSelectedSongs, so it is never null there.
   */
  private List<Song> selectedSongs;
  /**
   * Genres currently ticked; showGenres matches them by name, so ticks survive a reload that
   * produces new Genre objects.
   */
  private List<Genre> selectedGenres = new ArrayList<>();
  /**
   * The list instance handed to GenreAdapter in initViews; showGenres clears and refills it and
   * never reassigns it.
   */
  private List<Genre> genres = new ArrayList();
  private GenreAdapter adapter;
  /**
   * Last text seen by onSearchTextChanged; while it is empty, the search title and hint show the
   * genre count.
   */
  private String searchQuery = "";
  /**
   * Set only when found among child fragments in onViewStateRestored; while non-null the list
   * container stays hidden and show/hide events are forwarded to it.
   */
  private GenreDetailsFragment detailsFragment;
  private MaterialDialog menuHolder;
  private SortMenuPopup sortHelper;

  /**
   * Unticks every genre and redraws the list before emptying both selection lists, so the adapter
   * and the selection agree afterwards.
   */
  private void clearSelection() {
    if (genres != null) {
      for (Genre genre : genres) {
        genre.isCheckBoxSelected = false;
      }
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }

    if (selectedSongs != null) {
      selectedSongs.clear();
    }
    if (selectedGenres != null) {
      selectedGenres.clear();
    }
  }

  private List<Song> getSelectedSongs() {
    if (selectedSongs == null) {
      selectedSongs = new ArrayList<>();
    }
    return selectedSongs;
  }

  private void initViews() {
    tvSearchTitle.setText(R.string.mp_tab_song_filter_hint);
    actvSearch.setHint(R.string.mp_tab_song_filter_hint);

    // The first load is requested only after the adapter is attached, so showGenres always has an
    // adapter to notify.
    adapter = new GenreAdapter(context, genres, this, true);

    rvGenres.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    rvGenres.setAdapter(adapter);
    presenter.reloadGenres();
    // Pull-to-refresh is switched off; the listener stays wired to reloadGenres but the swipe
    // gesture cannot start it.
    swipeRefresh.setEnabled(false);
    swipeRefresh.setOnRefreshListener(this::reloadGenres);

    initSearch();
    // Makes the quick-action bar visible from the start, whether or not anything is selected.
    if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
      ll_multichoice_act.setVisibility(View.VISIBLE);
    }
  }

  private void initSearch() {
    MusicUtils.toggleKeyboard(getActivity(), false);
    // Tints the search field background white through a colour filter.
    actvSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
    actvSearch.setOnEditorActionListener(this::onEditorAction);
  }

  /**
   * Treats send, done, go, search and next alike: it searches the current text, hides the keyboard
   * and gives focus back to the field 200 ms later. Returning false lets the widget still run its
   * default handling for the action.
   */
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND
            || actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_GO
            || actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_NEXT) {
      searchGenres(actvSearch.getText().toString());
      UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
      new Handler().postDelayed(this::focusSearchField, 200);
    }
    return false;
  }

  /**
   * Creates the fragment with an empty arguments bundle; nothing is read from it here.
   */
  public static GenresSelectorFragment newInstance() {
    Bundle args = new Bundle();
    GenresSelectorFragment fragment = new GenresSelectorFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Empty hides the sort button and bottom banner and shows the no-data text and the empty-state
   * ad container, and non-empty does the reverse. The banner is null-checked because it may be
   * unbound.
   */
  private void setEmptyState(boolean isEmpty) {
    if (isEmpty) {
      btnSortList.setVisibility(View.GONE);
      tvNoGenre.setVisibility(View.VISIBLE);
      llAdsContainerEmpty.setVisibility(View.VISIBLE);
      if (llBannerBottom != null) {
        llBannerBottom.setVisibility(View.GONE);
      }
      onHidden();
    } else {
      btnSortList.setVisibility(View.VISIBLE);
      tvNoGenre.setVisibility(View.GONE);
      llAdsContainerEmpty.setVisibility(View.GONE);
      if (llBannerBottom != null) {
        llBannerBottom.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Lets an open details fragment refresh its data when this page is shown again.
   */
  @Override
  public void onShown() {
    if (detailsFragment != null) {
      detailsFragment.onDataChanged();
    }
  }

  /**
   * When ads are enabled and the page is visible to the user, the hide event is forwarded to an
   * attached details fragment. Any exception is only printed.
   */
  @Override
  public void onHidden() {
    super.onHidden();
    try {
      if (AdsHelper.isAdsEnabled(getContext()) && getUserVisibleHint()) {
        if (detailsFragment != null && detailsFragment.isAdded()) {
          detailsFragment.onHidden();
        } else {
          genres.isEmpty();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes an open details fragment, ignoring any error while hiding it, and shows the genre list
   * again before the base class pops the child back stack.
   */
  @Override
  public synchronized boolean popChildFragments() {
    if (detailsFragment != null) {
      try {
        detailsFragment.hideRootContainer();
      } catch (Exception e) {
      }
      detailsFragment = null;
      listContainer.setVisibility(View.VISIBLE);
    }
    return super.popChildFragments();
  }

  /**
   * Does not change the selection itself; the toggle happens once the presenter delivers the
   * genre's songs to showGenreSongs.
   */
  @Override
  public void onGenreClicked(Genre genre) {
    if (selectedGenres == null) {
      selectedGenres = new ArrayList<>();
    }
    presenter.requestGenreSongs(genre);
  }

  /**
   * Presenter callback for both full loads and search results.
   */
  @Override
  public void showGenres(List<Genre> data) {
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }
      genres.clear();
      if (data != null) {
        genres.addAll(data);
      }
    // Reapplies ticks by name: if selectedGenres holds a genre named Rock, the freshly loaded Rock
    // entry is marked checked before the list is redrawn.
    for (Genre model : genres) {
      for (Genre id : selectedGenres) {
        if (id.getGenreName().equals(model.getGenreName())) {
          model.isCheckBoxSelected = true;
          break;
        }
      }
    }
      adapter.notifyDataSetChanged();
    if (genres.isEmpty()) {
      // The count suffix is shown only outside a search, so filtered results never replace the
      // title text.
      if (TextUtils.isEmpty(searchQuery)) {
        tvSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvSearch.setHint(R.string.mp_tab_song_filter_hint);
      }
      setEmptyState(true);

    } else {
      if (TextUtils.isEmpty(searchQuery)) {
        // With five genres the title and hint read as the filter hint followed by " (5)".
        tvSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + genres.size() + ")");
        actvSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + genres.size() + ")");
      }

      setEmptyState(false);
    }
  }

  /**
   * Binds views before anything touches them, hides the banner until ads are refreshed, then runs
   * the view setup.
   */
  @Override
  public void onViewReady(@Nullable View view, @Nullable Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    // Re-attached here because onDestroyView detaches it and onCreate does not run again when only
    // the view is recreated.
    presenter.attachView(this);
    llBannerBottom.setVisibility(View.GONE);
    onViewReadyInternal(view, savedInstanceState);
  }

  /**
   * Same request as a click, but only once selectedSongs has been created.
   */
  @Override
  public void onGenreLongClicked(Genre genre) {
    if (selectedSongs != null && presenter != null) {
      presenter.requestGenreSongs(genre);
    }
  }

  /**
   * Lets the user pick an existing playlist, loaded in the saved sort order, or request a new one;
   * either way the selected songs are added. With nothing selected an empty-selection dialog is
   * shown instead.
   */
  @OnClick(R.id.ll_quick_more_addplaylist)
  void addSelectedSongs() {
    // This is the live selectedSongs list, not a snapshot, so selection changes made before the
    // user picks a playlist are included.
    final List<Song> songs = getSelectedSongs();

    if (songs.size() > 0) {
      List<Playlist> playlists = DatabaseManager.getInstance().getDaoHelper().getPlaylistList(
              AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false);
      PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance(playlists);

      playlistPickerDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
        @Override
        public void onPlaylistPicked(Playlist playlist) {
          String playlistName = playlist.getPlaylistName();
          MusicUtils.addSongsToPlaylistByName(context, songs, playlistName);
        }

        @Override
        public void onNewPlaylistRequested() {
          MusicUtils.showAddPlaylistDialog(context, menuHolder, songs);
        }
      });
      playlistPickerDialog.show(getChildFragmentManager(), "pick_playlist");
    } else {
      MusicUtils.showEmptySelectionDialog(context);
    }
  }

  /**
   * Toggles the genre. Example: Rock is already selected and its songs are A and B, so A and B
   * leave selectedSongs and Rock leaves selectedGenres; otherwise Rock is added and A and B are
   * appended.
   */
  @Override
  public void showGenreSongs(List<Song> songs, Genre genre) {
    if (selectedSongs == null) {
      selectedSongs = new ArrayList<>();
    }

    if (selectedGenres == null) {
      selectedGenres = new ArrayList<>();
    }
    if (selectedGenres.contains(genre)) {
      for (Song song : songs) {
        if (selectedSongs.contains(song)) {
          selectedSongs.remove(song);
        }
      }
      selectedGenres.remove(genre);
    } else {
      selectedGenres.add(genre);
      selectedSongs.addAll(songs);
    }

    // After the last genre is deselected both lists are empty, so resetSelection runs.
    if (selectedSongs.size() > 0 || selectedGenres.size() > 0) {
      showMultiChoiceBar();
    } else {
      resetSelection();
    }
    // The host activity receives the number of selected genres, not the number of songs.
    if (context instanceof SelectMultipleMPActivity) {
      ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedGenres.size());
    }
  }

  /**
   * Asks for confirmation before moving the selected songs to the trash, or reports an empty
   * selection.
   */
  @OnClick(R.id.ll_quick_more_delete)
  void deleteSelectedSongs() {
    final List<Song> songs = getSelectedSongs();

    if (songs.size() > 0) {
      MusicUtils.confirmMoveToTrash(context, songs);
    } else {
      MusicUtils.showEmptySelectionDialog(context);
    }
  }

  /**
   * Opens the per-genre context menu as a child dialog.
   */
  @Override
  public void onGenreMenuClicked(View view, Genre genre, int adapterPosition) {
    ContextMenuHelper baseFragment = ContextMenuHelper.newInstance(genre);
    baseFragment.show(getChildFragmentManager(), baseFragment.getTag());
  }

  /**
   * Ensures the bar is shown and both lists exist, clears all ticks and selections, then reports
   * zero selected genres to the host.
   */
  public void resetSelection() {
    if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
      ll_multichoice_act.setVisibility(View.VISIBLE);
    }

    if (selectedSongs == null) {
      selectedSongs = new ArrayList<>();
    }
    if (selectedGenres == null) {
      selectedGenres = new ArrayList<>();
    }
    clearSelection();

    if (context instanceof SelectMultipleMPActivity) {
      ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedGenres.size());
    }
  }

  /**
   * Opens the song list screen for this genre and expects a result back; nothing starts when the
   * context is not an Activity.
   */
  @Override
  public void onGenrePlayClicked(Genre genre) {
    if (genre != null) {
      Intent intent = new Intent(context, CommonSelectorMPSongList.class);
      intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", genre);
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, 14);
      }
    }
  }

  /**
   * Shows the queue options popup anchored on the more button for the selected songs.
   */
  @OnClick(R.id.ll_quick_more_option)
  void moreSelectedSongs() {
    final List<Song> songs = getSelectedSongs();

    if (songs.size() > 0) {
      MusicUtils.showQueueOptionsPopup(context, null, songs, idMoreOption, menuHolder, false);
    } else {
      MusicUtils.showEmptySelectionDialog(context);
    }

  }

  /**
   * Runs the base view-created step itself before building the list, because the view comes
   * through onViewReady.
   */
  public void onViewReadyInternal(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  /**
   * Works in two steps: the first tap clears the text, and a tap on an already empty field
   * collapses the search box and hides the keyboard.
   */
  @OnClick(R.id.mp_btn_clear_search_text)
  void onClearSearch() {
    if (actvSearch.getText() != null && !actvSearch.getText().toString().isEmpty()) {
      // Clearing fires onSearchTextChanged; searchQuery is still non-empty then, so an empty
      // search is submitted and the list refilters.
      actvSearch.setText(null);
    } else {
      tvSearchTitle.setVisibility(View.VISIBLE);
      rlSearch.setVisibility(View.GONE);
      ibSearch.setClickable(true);
      MusicUtils.toggleKeyboard(getActivity(), false);
    }
  }

  /**
   * Keeps the context and builds the presenter and sort popup once per fragment instance, before
   * any view exists.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    presenter = new GenreListPresenter(context);
    presenter.attachView(this);
    sortHelper = new SortMenuPopup(context);
  }

  /**
   * Bindings are cleared first, so every bound view field is null after this method; the presenter
   * is then detached.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (adManager != null) {
      adManager.onDestroy();
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
    presenter.detachView();
  }

  @Override
  public void onSortChanged() {

  }

  /**
   * The inflated flag is saved only when a details fragment is open or search text is present;
   * otherwise the bundle lacks that key.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (detailsFragment == null && (actvSearch == null || actvSearch.getText() == null || actvSearch.getText().toString().isEmpty())) {
      return;
    }
    outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
  }

  /**
   * Toggles the search row: opening it focuses the field, shows the keyboard and disables the
   * search icon; closing hides the keyboard and shows the title again.
   */
  @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
  void onSearch() {
    if (rlSearch.getVisibility() == View.GONE) {
      rlSearch.setVisibility(View.VISIBLE);
      actvSearch.requestFocus();
      UtilsLib.showKeyboard(getContext(), actvSearch);
      tvSearchTitle.setVisibility(View.GONE);
      ibSearch.setClickable(false);
    } else {
      rlSearch.setVisibility(View.GONE);
      tvSearchTitle.setVisibility(View.VISIBLE);
      UtilsLib.hideKeyboard(getContext(), actvSearch);
    }
  }

  /**
   * Skips the event only while both the previous query and the new text are empty, such as the
   * first empty text event. Once a query exists, clearing the field still submits an empty search
   * so the full list returns.
   */
  @OnTextChanged(R.id.mp_actv_song_search_track)
  void  onSearchTextChanged(CharSequence s, int start, int before, int count) {
    if (searchQuery == null || searchQuery.isEmpty()) {
      if (s == null || s.length() == 0) {
        return;
      }
    }
    searchQuery = s.toString();
    searchGenres(s.toString());
  }

  /**
   * After state restore, finds an existing GenreDetailsFragment among child fragments and, if
   * present, hides the list under it. It also reopens the search row when text survived.
   */
  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null && inflated) {
      for (Fragment fragment : getChildFragmentManager().getFragments()) {
        if (fragment instanceof GenreDetailsFragment) {
          detailsFragment = (GenreDetailsFragment) fragment;
          break;
        }
      }
      if (detailsFragment != null) {
        listContainer.setVisibility(View.GONE);
      }
      if (actvSearch.getText() != null && !actvSearch.getText().toString().isEmpty()) {
        rlSearch.setVisibility(View.VISIBLE);
        tvSearchTitle.setVisibility(View.GONE);
        ibSearch.setClickable(false);
      }
    }
  }

      /**
       * Plays the selection from its first song, then clears the selection.
       */
      @OnClick(R.id.ll_quick_more_play)
    void playSelectedSongs() {
      final List<Song> songs = getSelectedSongs();

      if (songs.size() > 0) {
          MusicPlayerManager.playSongsFromIndex(context, songs, 0, true);
        resetSelection();
      } else {
        MusicUtils.showEmptySelectionDialog(context);
      }
    }

  /**
   * Only acts when the bar is not already shown; the delete button is hidden on this path.
   */
  public void showMultiChoiceBar() {
    if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
      llQuickMoreDelete.setVisibility(View.GONE);
      ll_multichoice_act.setVisibility(View.VISIBLE);
    }
  }

  private void searchGenres(String query) {
    presenter.submitSearch(query);
  }

  private void reloadGenres() {
    presenter.reloadGenres();
  }

  private void focusSearchField() {
    actvSearch.requestFocus();
  }

  @Override
  @LayoutRes
  public int getLayoutResource() {
    return R.layout.fragment_mp_genre_list;
  }

  /**
   * Reports the base class's inflated flag as this page's active state.
   */
  @Override
  public boolean isActive() {
    return inflated;
  }

  /**
   * Fills the bottom banner with the cached native ad in the song-list ad layout.
   */
  @Override
  public void refreshBannerAds() {
    AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * Opens the sort menu anchored on the sort button, using the "GENRE" key.
   */
  @OnClick(R.id.mp_btn_sort_list)
  void sortList() {
    sortHelper.showSortMenu(btnSortList, "GENRE");
  }
}
