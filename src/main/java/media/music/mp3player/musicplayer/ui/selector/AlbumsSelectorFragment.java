/*
 * Lets the user pick whole albums in a multi-select screen and act on all their songs at once.
 * onCreate builds the AlbumPresenter. onViewReady binds the views and runs setupAlbumList, which
 * wraps the shared albums list in an AlbumAdapter and asks the presenter to load; loaded albums
 * arrive in showAlbums, which replaces the list contents and clears any selection. Album picks go
 * through toggleAlbumSelection, which keeps selectedAlbums and the songs of those albums in
 * selectedSongs in step. The add, delete, play and more buttons all work on selectedSongs, and
 * typed search text is passed to presenter.searchAlbums.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.album.details.AlbumDetailsFragment;
import media.music.mp3player.musicplayer.ui.album.list.AlbumAdapter;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;

import app.prefs.AppPreferences;

import album.AlbumView;
import album.AlbumPresenter;

import lifecycle.LifecycleHelper;

import app.media.SortMenuPopup;

import com.afollestad.materialdialogs.MaterialDialog;

import app.base.BaseLazyFragment;

import dialog.PlaylistPickerDialog;

import database.DatabaseManager;

import events.EventType;

public class AlbumsSelectorFragment extends BaseLazyFragment implements AlbumView {

    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup albumListContainer;

    @BindView(R.id.mp_rv_albums)
    FastScrollRecyclerView rvAlbums;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;

    @BindView(R.id.mp_ib_song_search)
    ImageView ibAlbumSearch;

    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;

    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;

    @BindView(R.id.mp_box_search)
    View boxAlbumSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    @BindView(R.id.mp_swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;

    @BindView(R.id.mp_tv_no_data)
    TextView tvAlbumNoAlbum;

    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyAlbum;

    /**
     * Bar holding the multi-select action buttons; several methods make it visible again if it is
     * not shown.
     */
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;

    @BindView(R.id.mp_fr_album_details)
    FrameLayout fralbumDetails;

    /**
     * May be null, so every access is guarded.
     */
    @BindView(R.id.mp_ll_banner_bottom)
    RelativeLayout llBannerBottom;

    private Unbinder unbinder;
    private Context context;
    private SortMenuPopup sortPopup;
    private AlbumPresenter presenter;
    private AlbumAdapter albumAdapter;
    private AlbumDetailsFragment albumDetailsFragment;

    /**
     * The same list instance is handed to the adapter, so it is only changed in place (clear and
     * addAll) followed by notifyDataSetChanged.
     */
    private List<Album> albums = new ArrayList<>();
    /**
     * Last text passed on by onAlbumTextChanged. While it is empty, showAlbums puts the album
     * count into the search title.
     */
    private String searchQuery = "";
    int spanCount = 0;
    private boolean isGridMode = false;

    /**
     * Chooses the empty or non-empty layout from the current album list.
     */
    private void updateEmptyState() {
        if (albums.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_albums;
    }

    /**
     * Unchecks every album row, clears both selection lists and reports the new count of zero to a
     * SelectMultipleMPActivity host.
     */
    private void clearSelection() {
        if (albums != null) {
            for (Album album : albums) {
                album.isCheckBoxSelected = false;
            }
            if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
        }
        if (selectedSongs != null) selectedSongs.clear();
        if (selectedAlbums != null) {
            selectedAlbums.clear();
            if (context instanceof SelectMultipleMPActivity) {
                ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedAlbums.size());
            }
        }
    }

    /**
     * Created lazily, so it stays null until the first selection, reset or getSelectedSongs call.
     * It can hold the same song twice if two selected albums share it.
     */
    private List<Song> selectedSongs;
    private List<Album> selectedAlbums;
    LifecycleHelper disposableRef;
    private MaterialDialog actionHost;

    /**
     * Returns the live field, not a copy, so a later resetSelection empties the list the caller
     * holds.
     */
    private List<Song> getSelectedSongs() {
        if (selectedSongs != null) {
            return selectedSongs;
        }
        selectedSongs = new ArrayList<>();
        return selectedSongs;
    }

    /**
     * Must run after views are bound and the presenter exists. It reads grid mode from
     * preferences, picks a grid or linear layout manager, then starts the first load.
     */
    private void setupAlbumList() {
        tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
        isGridMode = AppPreferences.isGridAlbum(context);
        albumAdapter = new AlbumAdapter(context, albums, this, true);
        // The span is only used in grid mode; in list mode a LinearLayoutManager ignores it.
        int spanCount = calculateGridSpan(getResources().getConfiguration().orientation);
        rvAlbums.setLayoutManager(isGridMode ? new GridLayoutManager(context, spanCount) : new LinearLayoutManager(context));
        rvAlbums.setAdapter(albumAdapter);
        albumAdapter.setGridMode(isGridMode);
        presenter.loadAlbums();
        // Pull-to-refresh starts disabled; the listener reloads through the presenter whenever a
        // refresh gesture does fire.
        swipeRefreshAlbums.setEnabled(false);
        AlbumsSelectorFragment albumsSelectorFragment = this;
        swipeRefreshAlbums.setOnRefreshListener(() -> {
            albumsSelectorFragment.refreshAlbums();
        });
        setupSearch();
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    private void setupSearch() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        // Tints the search field's background white with SRC_IN, which keeps the drawable's shape
        // but replaces its colours.
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            return onSearchEditorAction(textView, actionId, keyEvent);
        });
    }

    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any of the done, search, send, next or go keys submits the search.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
            performSearch(actvAlbumSearch.getText().toString());
            // The keyboard is hidden first, and focus is requested back on the field 200 ms later
            // so the cursor stays in the search box.
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            AlbumsSelectorFragment fragment = this;
            new Handler().postDelayed(() -> {
                fragment.focusSearchInput();
            }, 200);

        }
        // Returning false leaves the event unconsumed, so the editor's default handling for the
        // action still runs.
        return false;
    }

    public static AlbumsSelectorFragment newInstance() {
        final Bundle args = new Bundle();
        final AlbumsSelectorFragment fragment = new AlbumsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only acts in grid mode. Removing the adapter and layout manager before attaching a new
     * GridLayoutManager forces every row to be laid out again with the new span.
     */
    private void updateGridLayout(int orientation) {
        if (rvAlbums != null && albumAdapter != null) {
            if (AppPreferences.isGridAlbum(context)) {
                rvAlbums.setAdapter(null);
                rvAlbums.setLayoutManager(null);
                rvAlbums.setLayoutManager(new GridLayoutManager(context, calculateGridSpan(orientation)));
                rvAlbums.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty state hides the sort button and bottom banner and shows the no-data text and the
     * empty-list ad container; the non-empty state does the reverse.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);
            tvAlbumNoAlbum.setVisibility(View.VISIBLE);
            llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
            if (llBannerBottom != null) llBannerBottom.setVisibility(View.GONE);
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvAlbumNoAlbum.setVisibility(View.GONE);
            llAdsContainerEmptyAlbum.setVisibility(View.GONE);
            if (llBannerBottom != null) llBannerBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Span equals screen width divided by one cover plus its margin on both sides. For example,
     * 1080 px with a 300 px cover and 10 px margin gives 1080 / 320 = 3 after integer division. It
     * returns 3 when grid mode is off or any lookup throws.
     */
    private int calculateGridSpan(int orientation) {
        if (AppPreferences.isGridAlbum(context)) {
            try {
                Display mWindowManager = getBaseActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                mWindowManager.getMetrics(displayMetrics);
                int itemMarginInAlbumGrid = (int) getResources().getDimension(R.dimen.padding_in_album_grid);
                int albumWidthInGrid = (int) getResources().getDimension(R.dimen.album_cover_in_grid_width);

                return displayMetrics.widthPixels / (albumWidthInGrid + 2 * itemMarginInAlbumGrid);
            } catch (Exception e) {
                // fall back to the default span count
            }
        }
        return 3;
    }

    /**
     * Replaces the album list with the given results and clears any selection, so a reload or a
     * search drops what was picked. A null list is treated as empty.
     */
    @Override
    public void showAlbums(List<Album> albums) {
        // Inherited flag, reset to false in onViewCreated2 and set once results arrive.
        adsLoaded = true;
        if (swipeRefreshAlbums.isRefreshing()) {
            swipeRefreshAlbums.setRefreshing(false);
        }
        this.albums.clear();
        resetSelection();
        if (albums != null) {
            this.albums.addAll(albums);
        }
        refreshUi();
        albumAdapter.notifyDataSetChanged();
        if (this.albums.isEmpty()) {
            // The title and hint show the count only when no search is active; for example, 25
            // albums gives the hint text followed by " (25)".
            if (TextUtils.isEmpty(searchQuery)){
                tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
            showEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchQuery)){
                tvAlbumSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.albums.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.albums.size() + ")");
            }
            updateEmptyState();
        }
        // Inherited flag. The ready event is posted once and the flag is cleared, so later loads
        // do not post it again until the flag is set again.
        if (hidden) {
            hidden = false;
            EventBus.getDefault().post(EventType.ALBUM_LIST_READY);
        }
    }

    /**
     * Rebuilds the layout manager for the requested mode and re-attaches the same adapter; unlike
     * setupAlbumList, the mode passed in is used and preferences are not read.
     */
    @Override
    public void setGridMode(boolean isGridMode) {
        this.isGridMode = isGridMode;
        int spanCount = calculateGridSpan(getResources().getConfiguration().orientation);
        rvAlbums.setLayoutManager(isGridMode ? new GridLayoutManager(getContext(), spanCount) : new LinearLayoutManager(getContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        rvAlbums.setAdapter(albumAdapter);
        albumAdapter.setGridMode(isGridMode);
        refreshUi();
    }

    /**
     * Passes the shown callback on to an open details fragment only.
     */
    @Override
    public void onShown() {
        if (this.albumDetailsFragment != null) {
            this.albumDetailsFragment.onShown();
        }
    }

    @Override
    public void showAlbumContextMenu(View anchor, Album album, int position) {
        ContextMenuHelper contextMenuHelper = ContextMenuHelper.newInstance(album);
        contextMenuHelper.show(getChildFragmentManager(), contextMenuHelper.getTag());
    }

    /**
     * Forwards to the presenter only once the selection lists exist, as they do after showAlbums
     * has run resetSelection.
     */
    @Override
    public void playAlbum(Album album) {
        if (selectedSongs != null && presenter != null) {
            presenter.handleAlbum(album);
        }
    }

    /**
     * Closes an open details fragment and switches back to the list before the inherited pop runs.
     * A failure while hiding is swallowed, so the views are still reset.
     */
    @Override
    public synchronized boolean popChildFragments() {
        if (albumDetailsFragment != null) {
            try {
                albumDetailsFragment.hideRootContainer();
            } catch (Exception e) {
                // ignore release failures
            }
            albumDetailsFragment = null;
            albumListContainer.setVisibility(View.VISIBLE);
            fralbumDetails.setVisibility(View.GONE);
        }
        return super.popChildFragments();
    }

    /**
     * Makes sure the album list exists before the presenter handles the pick.
     */
    @Override
    public void selectAlbum(Album album) {
        if (selectedAlbums == null) {
            selectedAlbums = new ArrayList<>();
        }
        presenter.handleAlbum(album);
    }

    /**
     * Runs for every new view. The presenter is attached again here because onDestroyView detaches
     * it, while onCreate runs only once per fragment.
     */
    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        presenter.attachView(this);
        sortPopup = new SortMenuPopup(context);
        onViewCreated2(view, savedInstanceState);
    }

    /**
     * Offers a playlist picker listing playlists in the stored sort order. With nothing selected
     * it shows the empty-selection dialog instead.
     */
    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {
        List<Song> sis = getSelectedSongs();

        if (sis.size() > 0) {
            PlaylistPickerDialog pickDialog = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(
                    AppPreferences.getPlaylistSortBy(context),
                    AppPreferences.isPlaylistSortAscending(context), false));
            pickDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {

                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    // The songs are copied before resetSelection, because sis is the live
                    // selectedSongs list and the reset empties it.
                    final ArrayList<Song> saddPayloads = new ArrayList<>(sis);
                    final String plname = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, saddPayloads, plname);
                    resetSelection();
                }

                @Override
                public void onNewPlaylistRequested() {
                    final ArrayList<Song> saddPayloads = new ArrayList<>(sis);
                    MusicUtils.showAddPlaylistDialog(context, actionHost, saddPayloads);
                    resetSelection();
                }

            });

            pickDialog.show(getChildFragmentManager(), "pick_playlist");

        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Passes the live selection to the trash confirmation without clearing it.
     */
    @OnClick(R.id.ll_quick_more_delete)
    void deleteSelectedSongs() {
        List<Song> sis = getSelectedSongs();

        if (sis.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, sis);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Ensures both selection lists exist, then clears them, unchecks all rows and reports a count
     * of zero to the host activity.
     */
    public void resetSelection() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown())
            ll_multichoice_act.setVisibility(View.VISIBLE);
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }
        if (selectedAlbums == null) {
            selectedAlbums = new ArrayList<>();
        }
        clearSelection();
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedAlbums.size());
        }
    }

    /**
     * Opens the queue options popup anchored at the more button, using a copy of the current
     * selection.
     */
    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        List<Song> sis = getSelectedSongs();

        if (sis.size() > 0) {
            final ArrayList<Song> saddPayloads = new ArrayList<Song>(sis);
            MusicUtils.showQueueOptionsPopup(context, null, saddPayloads, idMoreOption, actionHost, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Toggles the search row. When it opens, the input takes focus, the keyboard shows, and the
     * title and search icon stop responding.
     */
    @OnClick({R.id.mp_btn_search, R.id.mp_txt_search_title})
    void onAlbumSearch() {
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvAlbumSearch);
            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvAlbumSearch);
        }
    }

    /**
     * Searches whenever the old query or the new text is non-empty, and skips only when both are
     * empty, such as the initial empty text. Clearing "ab" to "" still sends a search with the
     * empty string.
     */
    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onAlbumTextChanged(CharSequence text, int start, int before, int count) {
        if ((searchQuery != null && !searchQuery.isEmpty()) || (text != null && text.length() != 0)) {
            searchQuery = text.toString();
            performSearch(text.toString());
        }
    }

    /**
     * First tap clears the text, which fires onAlbumTextChanged. A tap on an already empty field
     * closes the search row and restores the title.
     */
    @OnClick(R.id.mp_ib_clear_search_track)
    void onClearAlbumSearch() {
        if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
            actvAlbumSearch.setText(null);
        } else {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    /**
     * Only landscape and portrait rebuild the grid; an undefined orientation is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateGridLayout(orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateGridLayout(orientation);
        }
    }

    /**
     * Takes the context once; the presenter and many later calls use this cached value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        presenter = new AlbumPresenter(context);
        presenter.attachView(this);
    }

    /**
     * Releases the lifecycle helper if set, clears the view bindings and detaches the presenter;
     * onViewReady reattaches it for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposableRef != null) {
            disposableRef.onDestroy();
        }
        if (unbinder != null)
            unbinder.unbind();
        presenter.detachView();
    }

    /**
     * The inflated flag is stored only when a details fragment is open or search text is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (albumDetailsFragment != null || (actvAlbumSearch != null && actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty())) {
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
        }
    }

    /**
     * With a saved state and the inflated flag set, it picks the first AlbumDetailsFragment among
     * the child fragments and shows its container in place of the list. It also reopens the search
     * row if restored search text is present.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && inflated) {
            // Restore last state
            for (Fragment fragment : getChildFragmentManager().getFragments())
                if (fragment instanceof AlbumDetailsFragment) {
                    albumDetailsFragment = (AlbumDetailsFragment) fragment;
                    break;
                }
            if (albumDetailsFragment != null) {
                albumListContainer.setVisibility(View.GONE);
                fralbumDetails.setVisibility(View.VISIBLE);
            }
            if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
                rlAlbumSearch.setVisibility(View.VISIBLE);
                tvAlbumSearchTitle.setVisibility(View.GONE);
                ibAlbumSearch.setClickable(false);
            }
        }
    }

    /**
     * Called from onViewReady after binding, so setupAlbumList can use the bound views.
     */
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adsLoaded = false;
        setupAlbumList();
    }

    /**
     * Plays the selected songs from the first one, then clears the selection.
     */
    @OnClick(R.id.ll_quick_more_playlist)
    void playSelectedSongs() {
        List<Song> sis = getSelectedSongs();
        if (sis.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, sis, 0, true);
            resetSelection();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Toggles one album. Deselecting removes the album and each of its songs, one occurrence
     * apiece; selecting adds the album and all its songs. For example, picking an album of 3 songs
     * gives 1 album and 3 songs, and picking it again empties both and triggers resetSelection.
     * The host is told the number of albums, not songs.
     */
    @Override
    public void toggleAlbumSelection(List<Song> songs, Album callback) {
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }
        if (selectedAlbums == null) {
            selectedAlbums = new ArrayList<>();
        }
        if (selectedAlbums.contains(callback)) {
            for (Song si : songs) {
                if (selectedSongs.contains(si)) {
                    selectedSongs.remove(si);
                }
            }
            selectedAlbums.remove(callback);
        } else {
            selectedAlbums.add(callback);
            selectedSongs.addAll(songs);
        }

        if (selectedSongs.size() > 0 || selectedAlbums.size() > 0) {
            showMultiChoiceBar();
        } else {
            resetSelection();
        }

        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedAlbums.size());
        }
    }

    public void showMultiChoiceBar(){
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown())
            ll_multichoice_act.setVisibility(View.VISIBLE);
    }

    /**
     * Closes any open details view, then opens the album's song list in CommonSelectorMPSongList
     * for result with request code 14. It launches only when the cached context is an Activity and
     * the album is not null.
     */
    @Override
    public void openAlbum(Album album) {
        if (albumDetailsFragment != null) {
            albumDetailsFragment.hideRootContainer();
            albumDetailsFragment = null;
            fralbumDetails.setVisibility(View.GONE);
            albumListContainer.setVisibility(View.VISIBLE);
        }
        showEmptyState(false);
        if (album != null) {
            Intent intent = new Intent(context, CommonSelectorMPSongList.class);
            intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", album);
            if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, 14);
        }
    }

    private void performSearch(String query) {
        presenter.searchAlbums(query);
    }

    private void refreshAlbums() {
        presenter.loadAlbums();
    }

    private void focusSearchInput() {
        actvAlbumSearch.requestFocus();
    }

    /**
     * Shows the shared sort popup for the "ALBUM" list, anchored at the sort button.
     */
    @OnClick(R.id.mp_btn_sort_list)
    void sortListAlbum() {
        sortPopup.showSortMenu(btnSortList, "ALBUM");
    }

    @Override
    public void refreshUi() {
    }

    @Override
    public boolean isViewInflated() {
        return inflated;
    }

    /**
     * Fills the bottom banner with the cached native ad using the song-list ad layout.
     */
    @Override
    public void loadBannerAd() {
        AdsHelper.showNativeAdWithIcon(getActivity(), AdCache.nativeAd, R.layout.layout_ads_mp_item_song_list, llBannerBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
