/*
 * Shows the music folders as a filterable vertical list plus a horizontal row of recently played
 * folders, and can swap that list for a folder-tree child fragment or a folder-details child
 * fragment. A FolderPresenter created in onCreate loads the data and calls back showFolders and
 * showRecentFolders, which refill the two lists the adapters were built over and then notify those
 * adapters. Setup depends on binding order: onViewReady binds the views, attaches the presenter,
 * then onViewReady2 builds the adapters and starts loading. Search text is passed to
 * presenter.search, while the visibility of the three containers and rootVisible record which view
 * is current, and save and restore carry that choice across recreation.
 */
package media.music.mp3player.musicplayer.ui.folder.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import app.base.BaseLazyFragment;
import app.ui.MusicUtils;
import app.ui.UiHelper;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import folder.FolderPresenter;
import folder.FolderView;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.folder.details.FolderDetailsFragment;
import media.music.mp3player.musicplayer.ui.folder.tree.AudioFragment;
import media.music.mp3player.musicplayer.ui.main.CommonMPSongList;

public class FolderFragment extends BaseLazyFragment implements FolderView {

    private FolderAdapter adapter;
    private RecentFolderAdapter recentAdapter;
    /**
     * Both lists are handed to the adapters in setupRecyclerViews and are afterwards only cleared
     * and refilled, never reassigned, so the adapters keep seeing the current contents.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Folder> recentFolders = new ArrayList<>();

    /**
     * Current filter text from the search box; while it is empty, showFolders writes the folder
     * total into the search title and hint, and while it is non-empty those texts are left as they
     * were.
     */
    private String searchQuery = "";

    /**
     * Child fragments shown inside frfolderDetail and frTreeFolder; held so they are reused
     * instead of recreated, and recovered from the child fragment manager in onViewStateRestored
     * after recreation.
     */
    private FolderDetailsFragment folderDetailsFragment;
    private AudioFragment audioFragment;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.mp_fr_tree_folder)
    FrameLayout frTreeFolder;
    @BindView(R.id.mp_fr_folder_details)
    FrameLayout frfolderDetail;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.mp_coordinator_layout_main)
    ViewGroup listContainer;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyFolder;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.mp_box_search)
    View rootOnAccess;
    @BindView(R.id.mp_rv_folders)
    FastScrollRecyclerView rvFolders;
    @BindView(R.id.mp_rv_recent_folders)
    RecyclerView rvRecentFolders;
    @BindView(R.id.mp_btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.mp_swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.mp_tv_no_data)
    TextView tvNoFolders;
    @BindView(R.id.mp_txt_album_title)
    TextView tvRecentlyPlayer;
    
    private Unbinder unbinder;
    private Context context;
    private FolderPresenter presenter;

    /**
     * True while the flat folder list is the visible view, false while the folder tree in
     * frTreeFolder is shown; set by showFolderList, switchStatus and onViewStateRestored.
     */
    public boolean rootVisible = true;

    /**
     * The empty placeholder text and its ad container appear together, and only when no folder is
     * loaded.
     */
    private void updateEmptyState() {
        if (folders.isEmpty()) {
            setEmptyViewsVisible(true);
        } else {
            setEmptyViewsVisible(false);
        }
    }

    /**
     * Needs bound views, so it runs from onViewReady2; each adapter is created before its matching
     * load call because the presenter's callbacks notify that adapter. Pull-to-refresh is disabled
     * here, so refreshFolders runs only if the layout is enabled again.
     */
    private void setupRecyclerViews() {
        adapter = new FolderAdapter(context, folders, this);
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setAdapter(adapter);
        swipeRefreshFolders.setEnabled(false);
        swipeRefreshFolders.setOnRefreshListener(this::refreshFolders);
        presenter.loadFolders();

        recentAdapter = new RecentFolderAdapter(context, recentFolders, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvRecentFolders.setLayoutManager(layoutManager);
        rvRecentFolders.setAdapter(recentAdapter);
        presenter.loadRecentFolders();
        // Runs right after the request, so with an empty adapter the recent row starts hidden and
        // showRecentFolders reveals it once items arrive.
        updateRecentFoldersVisibility();

        setupSearch();

        // Shrinks the list while scrolling up and restores its full height while scrolling down
        rvFolders.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The height checks make each change happen once per direction: with a 1000 px
                // container and a 120 px dimension, the first upward scroll sets 880 px, after
                // which the heights differ and further upward scrolls do nothing until a downward
                // scroll restores 1000 px.
                if (dy < 0 && rvFolders.getHeight() == listContainer.getHeight()) {
                    // Layout params are changed in a posted task instead of inside the scroll
                    // callback, deferring the relayout to the next main-thread message.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = rvFolders.getLayoutParams();
                            params.height = (listContainer.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.mg_artist_details));
                            rvFolders.setLayoutParams(params);
                        }
                    });
                } else if (dy > 0 && rvFolders.getHeight() != listContainer.getHeight()) {
                    Handler handler = new Handler();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = rvFolders.getLayoutParams();
                            params.height = listContainer.getHeight();
                            rvFolders.setLayoutParams(params);
                        }
                    });
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        });
    }

    private void setupSearch() {
        // Keeps the keyboard closed when the list first appears; the search box is opened only
        // through onAlbumSearch.
        MusicUtils.toggleKeyboard(getActivity(), false);

        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    /**
     * Any of the five listed IME actions runs the search and closes the keyboard; returning false
     * lets the text view still apply its default handling of the action.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {
            filterFolders(actvAlbumSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
            // Focus is requested again 200 ms after the keyboard is hidden, so the field keeps
            // focus after the keyboard closes.
            new Handler().postDelayed(this::focusSearch, 200);
        }
        return false;
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_folders;
    }

    private void setEmptyViewsVisible(boolean visible) {
        if (visible) {
            tvNoFolders.setVisibility(View.VISIBLE);
            llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);
        } else {
            tvNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
        }
    }

    /**
     * A null adapter counts as non-empty, so the row is shown if this runs before
     * setupRecyclerViews.
     */
    private void updateRecentFoldersVisibility() {
        if (recentAdapter != null && recentAdapter.getItemCount() == 0) {
            tvRecentlyPlayer.setVisibility(View.GONE);
            rvRecentFolders.setVisibility(View.GONE);
        } else {
            tvRecentlyPlayer.setVisibility(View.VISIBLE);
            rvRecentFolders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFolders(List<Folder> folders) {
        // Stops the refresh spinner when results arrive after a pull-to-refresh.
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        // A null list from the presenter is treated like an empty one.
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        if (this.folders.isEmpty()) {
            if (TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                // For example, 12 loaded folders with no query give the hint text followed by "
                // (12)" in both the title and the field hint.
                tvAlbumSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.folders.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.folders.size() + ")");
            }
        }
        onFoldersUpdated();
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void showRecentFolders(List<Folder> recentFolders) {
        this.recentFolders.clear();
        if (recentFolders != null) {
            this.recentFolders.addAll(recentFolders);
        }
        recentAdapter.notifyDataSetChanged();
        // Visibility is re-checked only while the row is hidden, so this path can reveal the
        // recent row but does not hide it when a later list is empty.
        if (rvRecentFolders.getVisibility() == View.GONE) {
            updateRecentFoldersVisibility();
        }
    }

    @Override
    public boolean isActive() {
        // inflated comes from BaseLazyFragment and reports whether the lazy layout has been
        // created.
        return inflated;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field and detaches their listeners; the presenter is
        // detached afterwards.
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detach();
    }

    @Override
    public synchronized boolean popChildFragments() {
        DebugLog.loge("");
        if (folderDetailsFragment != null) {
            try {
                folderDetailsFragment.hideRootContainer();
            } catch (Exception e) {
            }
            folderDetailsFragment = null;
            listContainer.setVisibility(View.VISIBLE);
            frfolderDetail.setVisibility(View.GONE);
        }
        try {
            return super.popChildFragments();
        } catch (Exception e) {
            return true;
        }

    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Binding has to come before onViewReady2 because setupRecyclerViews touches the bound
        // views.
        presenter.attach(this);
        onViewReady2(view, savedInstanceState);
    }

    @Override
    public void onSongsLoaded(List<Song> songs, Folder folder) {
    }

    @Override
    public void onFolderSelected(Folder folder) {
    }

    @Override
    public void onFolderDeleted(Folder folder) {
    }

    @Override
    public void showContextMenu(View rowView, Folder folder, int adapterPosition) {
        // The menu is built from the folder alone; rowView and adapterPosition are not used.
        ContextMenuHelper menu = ContextMenuHelper.newInstance(folder);
        menu.show(getChildFragmentManager(), menu.getTag());
    }

    public void onViewReady2(View view, Bundle savedInstanceState) {
        // Calls the base onViewCreated before building the lists, because setup runs from
        // onViewReady rather than from an onViewCreated override in this class.
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerViews();
    }

    @Override
    public void onShown() {
        // When the tab comes back into view, an open details child is told to refresh its data.
        if (folderDetailsFragment != null) {
            folderDetailsFragment.onDataChanged();
        }
    }

    /**
     * Returns from the tree or details view to the flat list and derives the empty placeholder
     * again from the current folders.
     */
    public void showFolderList() {
        frTreeFolder.setVisibility(View.GONE);
        frfolderDetail.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        if (folders != null) {
            updateEmptyState();
        }
        rootVisible = true;
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onAlbumSearch() {
        // Toggles between the collapsed title and the open search box; opening also makes the icon
        // unclickable, and onClearAlbumSearch makes it clickable again when it closes an empty
        // box.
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

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onAlbumTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every change, including clearing the text, stores the query and asks the presenter to
        // filter; an empty string resets searchQuery, so showFolders shows the count again.
        searchQuery = charSequence.toString();
        filterFolders(charSequence.toString());
    }

    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearAlbumSearch() {
        // Two-step clear: with text present it only empties the field, which fires
        // onAlbumTextChanged with an empty query; a second press on the empty field closes the box
        // and hides the keyboard.
        if (actvAlbumSearch.getText() == null || actvAlbumSearch.getText().toString().isEmpty()) {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            MusicUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvAlbumSearch.setText(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is captured once here and later used by the adapters, the resource lookups and
        // openFolderSongs.
        context = getContext();
        presenter = new FolderPresenter(context);
        presenter.attach(this);
    }

    @OnTouch(R.id.mp_btn_show_root)
    public boolean switchStatus(SwitchCompat button, MotionEvent motionEvent) {
        // Acts only on finger release; returning true for every event consumes the touch, and
        // setChecked(false) keeps the switch unchecked, so it works as a button that opens the
        // folder tree.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            try {
                MusicUtils.toggleKeyboard(getActivity(), false);
            } catch (Exception ignored) {
            }
            rootVisible = false;
            swShowRoot.setChecked(false);
            frTreeFolder.setVisibility(View.VISIBLE);
            frfolderDetail.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            tvNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
            // The tree fragment is created and placed in frTreeFolder once; later presses reuse it
            // and call its onHidden.
            if (audioFragment == null) {
                audioFragment = AudioFragment.newInstance();
                UiHelper.replaceFragment(audioFragment, false, "FOLDER_TREES", getChildFragmentManager(), R.id.mp_fr_tree_folder);
            } else {
                audioFragment.onHidden();
            }
        }
        return true;
    }

    @Override
    public void openFolderSongs(Folder folder) {
        if (folder == null) {
            return;
        }
        // The folder path travels under the FOLDER_DETAILS extra; the result for request code 14
        // goes to the hosting activity rather than this fragment, and nothing starts when the
        // context is not an activity.
        Intent detailsIntent = new Intent(this.context, CommonMPSongList.class);
        detailsIntent.putExtra("FOLDER_DETAILS", folder.getPath());

        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            activity.startActivityForResult(detailsIntent, 14);
        }
    }

    private void filterFolders(String query) {
        presenter.search(query);
    }

    public void onFoldersUpdated() {
    }

    private void refreshFolders() {
        presenter.loadFolders();
    }

    private void focusSearch() {
        if (actvAlbumSearch != null) {
            actvAlbumSearch.requestFocus();
        }
    }

    @OnClick(R.id.mp_box_search)
    public void fakeClick(View view) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ROOT_FOLDER_VISIBLE is written only while the tree is showing; on restore, a missing key
        // reads as false.
        if (audioFragment != null) {
            if (frTreeFolder.getVisibility() == View.VISIBLE) {
                outState.putBoolean("ROOT_FOLDER_VISIBLE", true);
            }
        }

        if (folderDetailsFragment != null || audioFragment != null) {
            outState.putBoolean("SAVED_PARAM_HAS_INFLATED", inflated);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            if (inflated) {
                // After recreation the child fragment manager has restored the children, so the
                // references are recovered from it by type, and a details child takes precedence
                // over the tree.
                List<Fragment> childFragment = getChildFragmentManager().getFragments();
                for (Fragment fragment : childFragment) {
                    if (fragment instanceof FolderDetailsFragment) {
                        folderDetailsFragment = (FolderDetailsFragment) fragment;
                    } else if (fragment instanceof AudioFragment) {
                        audioFragment = (AudioFragment) fragment;
                    }
                }

                if (folderDetailsFragment != null) {
                    frTreeFolder.setVisibility(View.GONE);
                    frfolderDetail.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                } else if (audioFragment != null && savedInstanceState.getBoolean("ROOT_FOLDER_VISIBLE")) {
                    frTreeFolder.setVisibility(View.VISIBLE);
                    frfolderDetail.setVisibility(View.GONE);
                    listContainer.setVisibility(View.GONE);
                    rootVisible = false;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
