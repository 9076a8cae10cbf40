/*
 * Lists the stored playlists with checkboxes so the user can check several at once, and gathers
 * the songs of every checked playlist for the play, add-to-playlist and queue actions. A
 * PlaylistPresenter, created in onCreate, is asked for data, and results arrive in the
 * PlaylistView methods. showPlaylists refills the adapter's list. onPlaylistSelected requests a
 * playlist's songs, and onSongsAdded toggles that playlist and its songs in or out of the shared
 * selectedSongs and selectedPlaylists lists. Each selection change reports the checked-playlist
 * count to a SelectMultipleMPActivity host. Typed search text goes to the presenter for filtering,
 * and a found-playlists dialog can copy playlists returned by the presenter's query.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseLazyFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.media.ItemActionHandler;
import app.media.SortMenuPopup;
import app.prefs.AppPreferences;
import dialog.PlaylistPickerDialog;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;
import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistAdapter;

import playlist2.PlaylistPresenter;
import playlist2.PlaylistView;

public class PlaylistsSelectorFragment extends BaseLazyFragment implements PlaylistView {
    /**
     * Captured once in onCreate and used for every resource, preference and dialog call; the
     * instanceof checks in onPlaylistClick and the count updates decide whether it is an Activity
     * or a SelectMultipleMPActivity.
     */
    private Context context;

    private Unbinder unbinder;

    @BindView(R.id.mp_btn_add_new_pl)
    View btnAddNewPL;
    /**
     * Built by showFoundPlaylistsDialog and passed, possibly still null, to the add-playlist and
     * queue-options helpers.
     */
    private MaterialDialog dialog;
    MaterialDialog activeDialog = null;
    private ItemActionHandler listHelper;

    private SortMenuPopup sortHelper;
    private PlaylistAdapter adapter;
    private PlaylistPresenter presenter;

    /**
     * Songs of every checked playlist, appended in selection order, so a song in two checked
     * playlists appears twice. It is null until the first selection or reset creates it.
     */
    private List<Song> selectedSongs;

    /**
     * Checked playlists, toggled with contains and remove, so selection depends on Playlist
     * equality, while showPlaylists restores checkmarks by name.
     */
    private List<Playlist> selectedPlaylists;

    /**
     * Backs the adapter; showPlaylists and clearSelections change it in place and never assign a
     * new list, so the adapter built in setupViews keeps the current rows.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /*
     * Search
     */
    private String searchText = "";
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlPlayListSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvPlayListSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibPlayListSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvPlayListSearchTitle;
    private List<Playlist> filteredPlaylists = new ArrayList<>();
    /*
     * Actions
     */
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;

    @BindView(R.id.mp_box_search)
    View boxPlayListSearch;
    @BindView(R.id.mp_tv_no_data)
    TextView tvPlaylistNoPlaylist;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlaylist;
    @BindView(R.id.mp_rv_playlist)
    FastScrollRecyclerView rvPlaylist;
    @BindView(R.id.mp_swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshPlaylist;
    @BindView(R.id.mp_rl_read_shared_playlists)
    RelativeLayout rl_read_shared_playlists;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;
    @BindView(R.id.mp_ll_ads_root)
    ViewGroup ll_ads_root;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    /**
     * Key written by onSaveInstanceState, only while the search field holds text.
     */
    private static final String SAVED_PARAM_HAS_INFLATED = "SAVED_PARAM_HAS_INFLATED";

    /**
     * Unchecks every loaded row and empties both selection lists in place, but does not report the
     * new count to the host; resetSelectionState calls this and then reports it.
     */
    private void clearSelections() {
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                playlist.isCheckBoxSelected = false;
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (selectedSongs != null) {
            selectedSongs.clear();
        }
        if (selectedPlaylists != null) {
            selectedPlaylists.clear();
        }
    }

    /**
     * Lazily creates the list and returns the field itself, not a copy, so callers that keep it
     * see later selection changes.
     */
    private List<Song> getSelectedSongs() {
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }
        return selectedSongs;
    }

    /**
     * Runs from initViews after ButterKnife has bound the views, and relies on the presenter
     * already created in onCreate.
     */
    private void setupViews() {
        tvPlayListSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvPlayListSearch.setHint(R.string.mp_tab_song_filter_hint);

        // Built over the playlists field itself, which is why showPlaylists refills that list
        // instead of replacing it.
        adapter = new PlaylistAdapter(context, playlists,
                this, 2, true);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(adapter);

        // Pull-to-refresh is turned off; the listener stays registered, but a swipe will not
        // trigger it while the layout is disabled.
        swipeRefreshPlaylist.setEnabled(false);
        swipeRefreshPlaylist.setOnRefreshListener(this::refreshPlaylists);

        // The initial load happens here only when this preference is set; otherwise the list stays
        // empty until loadData is called elsewhere.
        if (AppPreferences.isPlaylistGotSongEvent(context)) {
            presenter.loadData();
        }
        setupSearchView();

        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    private void setupSearchView() {
        // Starts with the keyboard closed and tints the field's background white.
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvPlayListSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvPlayListSearch.setOnEditorActionListener(this::onEditorAction);
    }

    private void refreshPlaylists() {
        presenter.loadData();
    }

    /**
     * Every listed IME action runs the search. handledAction stays false, so the listener never
     * consumes the event and the editor's default handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handledAction = false;

        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            searchPlaylists(actvPlayListSearch.getText().toString());
            // The keyboard is hidden first, and the refocus is posted 200 ms later on this
            // thread's looper so it runs after the hide.
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);

            // re-focus the search field
            new Handler().postDelayed(this::focusSearchField, 200);
        }

        return handledAction;
    }

    private void focusSearchField() {
        actvPlayListSearch.requestFocus();
    }

    /**
     * Filtering is done by the presenter, not locally; this path does not update searchText, so
     * only typing through onPlayListTextChanged changes the title logic in showPlaylists.
     */
    private void searchPlaylists(String query) {
        presenter.onSearchTextChanged(query);
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static PlaylistsSelectorFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistsSelectorFragment fragment = new PlaylistsSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * While there is nothing to sort, the sort button is hidden and the empty message and its ad
     * container are shown; otherwise the reverse.
     */
    private void updateEmptyState(boolean isNoData) {
        if (isNoData) {
            btnSortList.setVisibility(View.GONE);
            tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvPlaylistNoPlaylist.setVisibility(View.GONE);
            llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        if (swipeRefreshPlaylist.isRefreshing()) {
            swipeRefreshPlaylist.setRefreshing(false);
        }
        this.playlists.clear();
        // Selection is matched by playlist name, not by object, so a reloaded list keeps the
        // checkmarks for every loaded playlist whose name is still selected, including same-named
        // duplicates. Before the first selection there is no list yet, and the reset below makes
        // it.
        if (selectedPlaylists != null && selectedPlaylists.size() > 0) {
            for (Playlist loaded : playlists) {
                for (Playlist selected : selectedPlaylists) {
                    if (selected.getPlaylistName().equals(loaded.getPlaylistName())) {
                        loaded.isCheckBoxSelected = true;
                        break;
                    }
                }
            }
        } else {
            resetSelectionState();
        }
        if (playlists != null) {
            this.playlists.addAll(playlists);
        }

        postWhenLaidOut(rvPlaylist, adapter);
        // The count suffix is added only while no search text is active, so a filtered result
        // keeps the plain hint. For 5 playlists the title and hint read the filter hint followed
        // by " (5)".
        if (this.playlists.isEmpty()) {
            tvPlayListSearchTitle.setText(R.string.mp_tab_song_filter_hint);
            actvPlayListSearch.setHint(R.string.mp_tab_song_filter_hint);
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
            if (TextUtils.isEmpty(searchText)) {
                tvPlayListSearchTitle.setText(
                        context.getString(R.string.mp_tab_song_filter_hint) +
                                " (" + this.playlists.size() + ")");
                actvPlayListSearch.setHint(
                        context.getString(R.string.mp_tab_song_filter_hint) +
                                " (" + this.playlists.size() + ")");
            }
        }
        if (AppPreferences.isGoogleImportedPlaylist(context) || AppPreferences.getCloseImportPlaylistHint(context) >= 2) {
            rl_read_shared_playlists.setVisibility(View.GONE);
        }

        rl_read_shared_playlists.setVisibility(View.GONE);
    }

    @Override
    public synchronized boolean popChildFragments() {
        return super.popChildFragments();
    }

    @Override
    public void onPlaylistSelected(Playlist playlist) {
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }

        if (selectedPlaylists == null) {
            selectedPlaylists = new ArrayList<>();
        }

        presenter.loadSongs(playlist);
    }

    @Override
    public void onPlaylistDeleted(Playlist playlist) {
        // This only acts on a playlist that is currently selected, once the presenter exists.
        if (selectedSongs != null && presenter != null
                && selectedPlaylists != null && selectedPlaylists.contains(playlist)) {
            presenter.loadSongs(playlist);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_playlist_selector;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        btnAddNewPL.setVisibility(View.GONE);
        if (AppPreferences.isGoogleImportedPlaylist(context) || AppPreferences.getCloseImportPlaylistHint(context) >= 2) {
            rl_read_shared_playlists.setVisibility(View.GONE);
        }

        initViews(view, savedInstanceState);
    }

    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {

        final List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() > 0) {
            PlaylistPickerDialog d = PlaylistPickerDialog.newInstance(
                    DatabaseManager.getInstance().getDaoHelper().getPlaylistList(
                            AppPreferences.getPlaylistSortBy(context),
                            AppPreferences.isPlaylistSortAscending(context),
                            false)
            );

            d.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String playlistName = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, selectedSongs, playlistName);
                }

                @Override
                public void onNewPlaylistRequested() {
                    MusicUtils.showAddPlaylistDialog(context, dialog, selectedSongs);
                }
            });

            d.show(getChildFragmentManager(), "pick_playlist");
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @Override
    public void onItemClick(View view, Playlist playlist, int position) {
        ContextMenuHelper fragment = ContextMenuHelper.newInstanceForPlaylist(playlist);
        fragment.show(getChildFragmentManager(), fragment.getTag());
    }

    @OnClick(2131362182)
    void deleteSelectedSongs() {
        if (selectedPlaylists != null && selectedPlaylists.size() > 0) {
            MusicUtils.confirmDeletePlaylists(context, selectedPlaylists);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @Override
    public void onSongsAdded(List<Song> songList, Playlist playlist) {
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }

        if (selectedPlaylists == null) {
            selectedPlaylists = new ArrayList<>();
        }

        if (selectedPlaylists.contains(playlist)) {
            for (Song song : songList) {
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                }
            }
            selectedPlaylists.remove(playlist);
        } else {
            selectedPlaylists.add(playlist);
            selectedSongs.addAll(songList);
        }

        if (selectedSongs.size() > 0 || selectedPlaylists.size() > 0) {
            showMultiChoiceBar();
        } else {
            resetSelectionState();
        }
        // The host is given the number of checked playlists, not the number of songs.
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedPlaylists.size());
        }
    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        if (playlist == null) return;
        if (playlist.getId() == null) return;
        Intent intent = new Intent(context, CommonSelectorMPSongList.class);
        intent.putExtra("PLAYLIST_DETAILS", playlist.getId().longValue());
        intent.putExtra("PLAYLIST_DETAILS_NAME", playlist.getShowedPlaylistName());

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 14);
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press, so both handlers dismiss it
     * themselves; cancelable(false) blocks back and outside taps, leaving the two buttons as the
     * only way to close it.
     */
    void showFoundPlaylistsDialog(String body, List<Playlist> foundPlaylists) {
        if (activeDialog != null && activeDialog.isShowing()) return;
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_found_pl_tx)
                .cancelable(false)
                .content(body)

                .negativeText(R.string.mp_msg_cancel)
                .onNegative(PlaylistsSelectorFragment::dismissDialog)

                .positiveText(R.string.mp_cp_save)
                .negativeColor(colorAccent)
                .positiveColor(colorAccent)
                .autoDismiss(false)
                .onPositive((dialog, which) -> savePlaylists(foundPlaylists, dialog, which))
                .build();
        dialog.show();
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Copies the found playlists through the presenter and records the import; that preference
     * keeps the shared-playlists hint hidden in onViewReady and showPlaylists.
     */
    private void savePlaylists(List<Playlist> foundPlaylists, MaterialDialog dialog, DialogAction which) {
        presenter.duplicatePlaylists(foundPlaylists, true);
        AppPreferences.setGoogleImportedPlaylist(context, true);
        dialog.dismiss();
    }

    /**
     * Shows the action bar, makes both selection lists non-null, clears them, and reports the
     * resulting zero count. After this call the size checks in the action handlers never meet a
     * null list.
     */
    public void resetSelectionState() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }

        if (selectedPlaylists == null) {
            selectedPlaylists = new ArrayList<>();
        }

        clearSelections();
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedPlaylists.size());
        }
    }

    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() > 0) {
            MusicUtils.showQueueOptionsPopup(context, null,
                    selectedSongs, idMoreOption, dialog, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }


    @OnClick(R.id.mp_ib_song_search_clear)
    void onCleaPlayListSearch() {
        if (actvPlayListSearch.getText() != null && !actvPlayListSearch.getText().toString().isEmpty()) {
            actvPlayListSearch.setText(null);
        } else {
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            rlPlayListSearch.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(true);

            MusicUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnClick(R.id.mp_btn_close_hint_read_shared_playlists)
    void onCloseImportSharePlaylistHint() {
        rl_read_shared_playlists.setVisibility(View.GONE);
        // count how often the import hint has been closed
        int hintClose = AppPreferences.getCloseImportPlaylistHint(context);
        hintClose++;
        // Once this count reaches 2, onViewReady and showPlaylists keep the import hint
        // hidden.
        AppPreferences.setCloseImportPlaylistHint(context, hintClose);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new PlaylistPresenter(context);
        presenter.attachView(this);

        sortHelper = new SortMenuPopup(context);
    }

    @Override
    public boolean isActive() {
        return inflated;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null)
            unbinder.unbind();
        presenter.clearView();
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_ll_search_box})
    void onPlayListSearch() {
        if (rlPlayListSearch.getVisibility() == View.GONE) {
            rlPlayListSearch.setVisibility(View.VISIBLE);
            actvPlayListSearch.requestFocus();
            UtilsLib.showKeyboard(getContext(), actvPlayListSearch);
            tvPlayListSearchTitle.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(false);
        } else {
            rlPlayListSearch.setVisibility(View.GONE);
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(getContext(), actvPlayListSearch);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onPlayListTextChanged(CharSequence text, int start, int before, int count) {
        if ((searchText == null || searchText.isEmpty()) && (text == null || text.length() == 0))
            return;

        searchText = text.toString();
        searchPlaylists(text.toString());
    }

    /**
     * Called from onViewReady after binding. The item action helper is created and the presenter
     * attached before setupViews, because setupViews may call loadData.
     */
    public void initViews(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listHelper = new ItemActionHandler(context);
        presenter.attachView(this);
        setupViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (actvPlayListSearch != null && actvPlayListSearch.getText() != null
                && !actvPlayListSearch.getText().toString().isEmpty()) {
            outState.putBoolean(SAVED_PARAM_HAS_INFLATED, inflated);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (inflated) {
                listContainer.setVisibility(View.GONE);
                ll_ads_root.setVisibility(View.GONE);

                if (actvPlayListSearch.getText() != null
                        && !actvPlayListSearch.getText().toString().isEmpty()) {
                    rlPlayListSearch.setVisibility(View.VISIBLE);
                    tvPlayListSearchTitle.setVisibility(View.GONE);
                    ibPlayListSearch.setClickable(false);
                }
            }
        }
    }

    @OnClick(R.id.mp_btn_add_new_pl)
    void openReadSharedPlaylistAct() {
        List<Playlist> foundPlaylists = presenter.queryPlaylists();
        StringBuilder body = new StringBuilder("");
        if (foundPlaylists != null && foundPlaylists.size() != 0) {
            for (Playlist playlist : foundPlaylists) {
                body.append(playlist.getPlaylistName())
                        .append("(")
                        .append(playlist.getNoOfTracks())
                        .append("), ");
            }
        } else {
            body.append(getString(R.string.mp_not_found_pl_tx));
            AppPreferences.setGoogleImportedPlaylist(context, true);
            rl_read_shared_playlists.setVisibility(View.GONE);
        }
        showFoundPlaylistsDialog(body.toString(), foundPlaylists);
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListPlayList() {
        // The sort menu works on the "PLAYLIST" list type, anchored on the sort button.
        sortHelper.showSortMenu(btnSortList, "PLAYLIST");
    }

    @OnClick(R.id.ll_quick_more_play)
    void playSelectedSongs() {

        List<Song> selectedSongs = getSelectedSongs();
        if (selectedSongs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, selectedSongs, 0, true);

            resetSelectionState();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * isShown is also false when an ancestor is hidden, so this may set the bar VISIBLE while it
     * stays off screen.
     */
    public void showMultiChoiceBar() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) {
            ll_multichoice_act.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSystemPlaylists(List<Playlist> playlists) {
    }

    @Override
    public void onShown() {

    }
}
