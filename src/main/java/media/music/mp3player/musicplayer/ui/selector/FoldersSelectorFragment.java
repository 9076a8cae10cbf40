/*
 * Shows a checkable list of music folders inside a multi-select screen and lets the user act on
 * the songs in the checked folders. A FolderPresenter loads and searches folders and answers
 * through the FolderView callbacks. onFoldersLoaded refills the folders list and clears any
 * selection, while onFolderChecked toggles a folder and its songs in selectedFolders and
 * selectedSongs. The bottom action bar buttons (play, add to playlist, delete, more) all read the
 * checked songs through getSelectedSongs. Views must be bound in onViewReady before setupList
 * runs, and the presenter is detached again in onDestroyView.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import app.base.BaseLazyFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import dialog.PlaylistPickerDialog;

import folder.FolderPresenter;
import folder.FolderView;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.folder.details.FolderDetailsFragment;
import media.music.mp3player.musicplayer.ui.folder.list.FolderAdapter;
import media.music.mp3player.musicplayer.ui.folder.list.RecentFolderAdapter;
import media.music.mp3player.musicplayer.ui.folder.tree.AudioSelectorFragment;
import media.music.mp3player.musicplayer.ui.main.CommonSelectorMPSongList;

/**
 * When the host context is a SelectMultipleMPActivity, every selection change reports the checked
 * folder count to it; otherwise only the local lists change.
 */
public class FoldersSelectorFragment extends BaseLazyFragment implements FolderView {

    private MaterialDialog moreMenuCallback;
    @BindView(R.id.mp_swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.mp_rv_folders)
    FastScrollRecyclerView rvFolders;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyFolder;
    @BindView(R.id.mp_tv_no_data)
    TextView tvNoFolders;
    @BindView(R.id.mp_fr_tree_folder)
    FrameLayout frTreeFolder;
    @BindView(R.id.mp_fr_folder_details)
    FrameLayout frfolderDetail;
    @BindView(R.id.mp_box_search)
    View rootOnAccess;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;
    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    /**
     * Bottom action bar for the checked songs; setupList, resetSelection and showMultiChoiceBar
     * set it visible when it is not already shown.
     */
    @BindView(R.id.pnl_quick_more_option)
    View ll_multichoice_act;
    @BindView(R.id.ll_quick_more_addplaylist)
    View idAddOption;
    @BindView(R.id.ll_quick_more_option)
    View idMoreOption;
    private FolderPresenter presenter;
    private FolderAdapter folderAdapter;
    private RecentFolderAdapter recentFolderAdapter;
    private FolderDetailsFragment folderDetailsFragment;
    private AudioSelectorFragment audioSelectorFragment;
    private Unbinder unbinder;
    /**
     * Songs of the checked folders, in the order they were checked. Created lazily, so it is null
     * until the first check, reset or action-bar tap.
     */
    private List<Song> selectedSongs;
    /**
     * Checked folders; its size is the number reported to SelectMultipleMPActivity.
     */
    private List<Folder> selectedFolders;
    /**
     * List handed to FolderAdapter in setupList; onFoldersLoaded clears and refills it in place
     * rather than replacing it, so the list given to the adapter stays the one being updated.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Folder> recentFolders = new ArrayList<>();
    /**
     * Last text typed in the search field; while it is non-empty, onFoldersLoaded leaves the title
     * and hint count unchanged.
     */
    private String searchQuery = "";
    /**
     * True while the flat folder list is shown; set to false when a restored state shows the tree
     * view instead.
     */
    public boolean listMode = true;
    private Context context;

    /**
     * The no-data text and its container appear only when the folder list has no entries, for
     * example after a search that matches nothing.
     */
    private void updateEmptyState() {
        if (folders.isEmpty()) {
            setEmptyViewVisible(true);
        } else {
            setEmptyViewVisible(false);
        }
    }

    /**
     * Unchecks every folder flag and empties both selection lists without creating them. The
     * adapter redraw is needed because the checkbox state lives on the Folder objects themselves.
     */
    private void clearSelection() {
        if (folders != null) {
            for (Folder folder : folders) {
                folder.isCheckBoxSelected = false;
            }
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            }
        }
        if (selectedSongs != null) {
            selectedSongs.clear();
        }

        if (selectedFolders != null) {
            selectedFolders.clear();
        }
    }

    /**
     * Never returns null, so the action-bar handlers can test size() directly even before any
     * folder is checked.
     */
    private List<Song> getSelectedSongs() {
        if (selectedSongs == null) {
            selectedSongs = new ArrayList<>();
        }
        return selectedSongs;
    }

    /**
     * Runs after view binding because it touches bound views. The adapter is set up before loading
     * starts because onFoldersLoaded calls folderAdapter.notifyDataSetChanged().
     */
    private void setupList() {
        folderAdapter = new FolderAdapter(context, folders, this, true);
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setAdapter(folderAdapter);
        // The pull-to-refresh gesture is switched off; while the layout is disabled, a swipe does
        // not reach the listener below.
        swipeRefreshFolders.setEnabled(false);
        swipeRefreshFolders.setOnRefreshListener(this::reloadFolders);
        presenter.loadFolders();
        setupSearch();
        // This screen offers no sort button.
        if (btnSortList != null) btnSortList.setVisibility(View.GONE);
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown())
            ll_multichoice_act.setVisibility(View.VISIBLE);

    }

    /**
     * Closes the keyboard, tints the search field's background white and routes keyboard actions
     * to onSearchEditorAction.
     */
    private void setupSearch() {
        MusicUtils.toggleKeyboard(getActivity(), false);
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener(this::onSearchEditorAction);
    }

    /**
     * Treats search, done, go, send and next alike: each runs the search with the current text,
     * hides the keyboard and, after 200 ms, puts focus back on the field so typing can continue.
     * Returns false in every case, so the editor's default action handling still runs.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_ACTION_DONE||actionId ==EditorInfo.IME_ACTION_GO||actionId ==EditorInfo.IME_ACTION_SEND||actionId ==EditorInfo.IME_ACTION_NEXT) {
            searchFolders(actvAlbumSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            new Handler().postDelayed(this::focusSearchInput, 200);
        }
        return false;
    }

    public static FoldersSelectorFragment newInstance() {

        Bundle args = new Bundle();

        FoldersSelectorFragment fragment = new FoldersSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            tvNoFolders.setVisibility(View.VISIBLE);
            llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);
        } else {
            tvNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles one folder. Example: checking folder A with 3 songs gives 1 folder and 3 songs, so
     * the bar is shown. Checking A again removes those 3 songs and the folder, both lists become
     * empty, and resetSelection clears every checkbox.
     */
    @Override
    public void onFolderChecked(List<Song> songs, Folder folder) {
        if (selectedSongs == null)
            selectedSongs = new ArrayList<>();

        if (selectedFolders == null)
            selectedFolders = new ArrayList<>();

        // Already checked, so this tap unchecks it: List.remove drops the first matching entry
        // from selectedSongs for each of the folder's songs.
        if (selectedFolders.contains(folder)) {
            for (Song song : songs) {
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                }

            }
            selectedFolders.remove(folder);
        } else {
            selectedFolders.add(folder);
            selectedSongs.addAll(songs);
        }


        if (selectedSongs.size() > 0 || selectedFolders.size() > 0) {
            showMultiChoiceBar();
        } else {
            resetSelection();
        }

        // The activity is given the folder count, not the song count.
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedFolders.size());
        }
    }

    /**
     * Called by onFoldersLoaded after the list is refilled and before the adapter is notified.
     */
    public void onItemsChanged() {
        // Default empty - can be overridden if needed
    }

    /**
     * Receives the presenter's results for both full loads and searches.
     */
    @Override
    public void onFoldersLoaded(List<Folder> folders) {
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        this.folders.clear();
        // Every reload or search result drops the current selection, because resetSelection
        // empties both selection lists before the new folders are copied in.
        resetSelection();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        // The count suffix is shown only for an unfiltered list. For example, 12 folders give the
        // hint text followed by " (12)". While a query is active, the title and hint keep their
        // previous text.
        if (this.folders.isEmpty()) {
            if (TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.folders.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.folders.size() + ")");
            }
        }
        onItemsChanged();
        folderAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public boolean isInflated() {
        return inflated;
    }

    /**
     * Lets an open folder detail view refresh its data when this page is shown again.
     */
    @Override
    public void onShown() {
        if (folderDetailsFragment != null) {
            folderDetailsFragment.onDataChanged();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_folders_selector;
    }

    /**
     * Opening a folder is handed to the presenter, which answers through a FolderView callback.
     */
    @Override
    public void onFolderClicked(Folder folder) {
        if (selectedFolders == null) {
            selectedFolders = new ArrayList<>();
        }
        presenter.loadFolder(folder);

    }

    /**
     * Ignored until selectedSongs exists. It is first created by the first onFoldersLoaded,
     * through resetSelection, or by the first check.
     */
    @Override
    public void onFolderCheckToggled(Folder folder) {
        if (selectedSongs != null && presenter != null) {
            presenter.loadFolder(folder);
        }
    }

    /**
     * Closes the folder detail view if one is open and shows the list again, then defers to the
     * base back handling. Failures from hiding the detail view are swallowed. If the base call
     * throws, the method returns true.
     */
    @Override
    public synchronized boolean popChildFragments() {
        DebugLog.loge("");
        if (folderDetailsFragment != null) {
            try {
                folderDetailsFragment.hideRootContainer();
            } catch (Exception ignored) {
            }

            // The reference is cleared even if hiding failed, so the next call goes straight to
            // the base handling.
            folderDetailsFragment = null;
            listContainer.setVisibility(View.VISIBLE);
            frfolderDetail.setVisibility(View.GONE);
        }

        try {
            return super.popChildFragments();
        } catch (Exception ignored) {
            return true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters: views are bound first because onViewCreatedCore calls setupList, which needs
     * both the bound views and the attached presenter.
     */
    @Override
    public void onViewReady(View inRoot, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, inRoot);
        // Attached again for each new view, since onDestroyView detaches it.
        presenter.attach(this);
        onViewCreatedCore(inRoot, savedInstanceState);

    }



    /**
     * For the checked songs, offers the saved playlists, sorted by the user's playlist sort key
     * and direction. Picking one adds the songs by playlist name; the new-playlist entry opens the
     * create dialog with the same songs. With nothing checked, only the empty-selection dialog
     * appears.
     */
    @OnClick(R.id.ll_quick_more_addplaylist)
    void addSelectedSongs() {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            PlaylistPickerDialog picker = PlaylistPickerDialog.newInstance(DatabaseManager.getInstance().getDaoHelper().getPlaylistList(AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false));
            picker.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
                @Override
                public void onPlaylistPicked(Playlist playlist) {
                    String name = playlist.getPlaylistName();
                    MusicUtils.addSongsToPlaylistByName(context, songs, name);
                }

                @Override
                public void onNewPlaylistRequested() {
                    MusicUtils.showAddPlaylistDialog(context, moreMenuCallback, songs);
                }
            });
            picker.show(getChildFragmentManager(), "pick_playlist");
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * With songs checked, it asks for confirmation before moving them to trash and keeps the
     * selection. With none checked, it resets the selection, turns multi-choice back on in the
     * adapter and shows the empty-selection dialog.
     */
    @OnClick(R.id.ll_quick_more_delete)
    void deleteSelectedSongs() {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            MusicUtils.confirmMoveToTrash(context, songs);
        } else {
            resetSelection();
            folderAdapter.setMultiChoiceEnabled(true);
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    /**
     * Opens the per-folder context menu as a child dialog.
     */
    @Override
    public void onFolderMenuClicked(View view, Folder folder, int position) {
        ContextMenuHelper menu = ContextMenuHelper.newInstance(folder);
        menu.show(getChildFragmentManager(), menu.getTag());
    }


    /**
     * Makes sure both lists exist, shows the action bar, unchecks all folders and reports the
     * count. That count is always 0 here because clearSelection has just emptied selectedFolders.
     */
    public void resetSelection() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown()) ll_multichoice_act.setVisibility(View.VISIBLE);

        if (this.selectedSongs == null)
            this.selectedSongs = new ArrayList<>();

        if (this.selectedFolders == null)
            this.selectedFolders = new ArrayList<>();

        clearSelection();
        if (context instanceof SelectMultipleMPActivity) {
            ((SelectMultipleMPActivity) context).updateSelectedNumber(selectedFolders.size());
        }
    }

    /**
     * Shows the queue options popup for the checked songs, anchored to the more button.
     */
    @OnClick(R.id.ll_quick_more_option)
    void moreSelectedSongs() {
        final List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            MusicUtils.showQueueOptionsPopup(context, null, songs, idMoreOption, moreMenuCallback, false);
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }

    @OnClick(R.id.mp_box_search)
    public void fakeClick(View view) {
    } // ko xử lý gì hết , chỉ để chặn ko cho click vào view bên dưới đè dc

    /**
     * Switches between the search title and the search input row. Opening focuses the field,
     * raises the keyboard and makes the search icon unclickable; onClearAlbumSearch restores the
     * icon's clickability when it closes the row.
     */
    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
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
     * The query is stored before searching so that onFoldersLoaded, which reads searchQuery, knows
     * whether a filter is active. Each keystroke starts a new presenter search.
     */
    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onAlbumTextChanged(CharSequence text, int start, int before, int count) {
        this.searchQuery = text.toString();
        searchFolders(text.toString());

    }

    private void searchFolders(String query) {
        presenter.search(query);
    }

    /**
     * Clears in two steps. If the field has text, it is only emptied, which fires
     * onAlbumTextChanged with an empty query. A tap on an already empty field closes the search
     * row and hides the keyboard.
     */
    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearAlbumSearch() {
        if (actvAlbumSearch.getText() == null || actvAlbumSearch.getText().toString().isEmpty()) {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvAlbumSearch.setText(null);
        }
    }

    /**
     * The cached context is used by every handler afterwards. The presenter is created and
     * attached here, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new FolderPresenter(context);
        presenter.attach(this);
    }


    /**
     * Undoes the view binding and presenter attach done in onViewReady.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detach();
    }


    /**
     * Records whether the tree view was on screen and, when a child fragment is held, the inflated
     * flag; onViewStateRestored reads ROOT_FOLDER_VISIBLE back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (audioSelectorFragment != null && frTreeFolder.getVisibility() == View.VISIBLE) {
            outState.putBoolean("ROOT_FOLDER_VISIBLE", true);
        }
        if (folderDetailsFragment != null || audioSelectorFragment != null) {
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);

        }
    }

    /**
     * Acts only when the view was inflated. It finds the child fragments again in the child
     * fragment manager and restores which container is visible. A detail fragment takes precedence
     * over the tree fragment. The tree is shown only if ROOT_FOLDER_VISIBLE was saved, which also
     * sets listMode to false.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        if (inflated) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof FolderDetailsFragment) {
                    folderDetailsFragment = (FolderDetailsFragment) fragment;
                } else if (fragment instanceof AudioSelectorFragment) {
                    audioSelectorFragment = (AudioSelectorFragment) fragment;
                }
            }
            if (folderDetailsFragment != null) {
                frTreeFolder.setVisibility(View.GONE);
                frfolderDetail.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            } else if (audioSelectorFragment != null) {
                if (savedInstanceState.getBoolean("ROOT_FOLDER_VISIBLE")) {
                    frTreeFolder.setVisibility(View.VISIBLE);
                    frfolderDetail.setVisibility(View.GONE);
                    listContainer.setVisibility(View.GONE);
                    listMode = false;
                }
            }
        }
    }

    /**
     * Calls the base onViewCreated from here, then builds the list and starts the first load.
     */
    public void onViewCreatedCore(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList();
    }

    /**
     * Opens the song list screen for this folder's path, passed in the FOLDER_DETAILS extra. It is
     * started from the hosting activity with request code 14, so the result goes to that
     * activity's onActivityResult. Nothing starts if context is not an Activity.
     */
    @Override
    public void onFolderOpened(Folder folder) {
        if (folder == null) return;
        Intent i = new Intent(context, CommonSelectorMPSongList.class);
        i.putExtra("FOLDER_DETAILS", folder.getPath());
        if (context instanceof Activity) ((Activity) context).startActivityForResult(i, 14);
    }

    /**
     * Plays the checked songs starting at the first one, then clears the selection.
     */
    @OnClick(R.id.ll_quick_more_play)
    void playSelectedSongs() {
        List<Song> songs = getSelectedSongs();
        if (songs.size() > 0) {
            MusicPlayerManager.playSongsFromIndex(context, songs, 0, true);
            resetSelection();
        } else {
            MusicUtils.showEmptySelectionDialog(context);
        }
    }


    @Override
    public void onRecentFoldersLoaded(List<Folder> folders) {
        recentFolders.clear();
        if (folders != null) {
            recentFolders.addAll(folders);
        }
        recentFolderAdapter.notifyDataSetChanged();
    }

    private void reloadFolders() {
        presenter.loadFolders();
    }

    private void focusSearchInput() {
        actvAlbumSearch.requestFocus();
    }


    /**
     * Returns from the tree or detail view to the flat list and recomputes the empty state so the
     * no-data text matches the current list.
     */
    public void showFolderList() {
        frTreeFolder.setVisibility(View.GONE);
        frfolderDetail.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        // Update empty state when showing folder list
        if (folders != null) {
            updateEmptyState();
        }
        listMode = true;
    }


    public void showMultiChoiceBar() {
        if (ll_multichoice_act != null && !ll_multichoice_act.isShown())
            ll_multichoice_act.setVisibility(View.VISIBLE);
    }
}
