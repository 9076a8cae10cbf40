/*
 * Lists the music folders so the user can pick one and open its song checklist in
 * BrowFolderDetailsMPAct, to add songs to a playlist, the playing queue or audiobooks. onCreate
 * binds the views and reads the intent extras into the mode fields. init then attaches
 * FolderAdapter and a horizontal RecentFolderAdapter and asks BrowFolderPresenter for both lists.
 * The presenter answers through onFoldersLoaded and onRecentFoldersLoaded, which refill the shared
 * lists in place. Each change in the search box goes to presenter.search, and onFolderClicked
 * passes the current mode on to the details screen.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import folderlist.BrowFolderPresenter;
import folderlist.BrowFolderView;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.ui.addfromfolder.details.BrowFolderDetailsMPAct;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import com.google.android.gms.ads.AdView;

public class BrowFolderMPAct extends BaseActivity implements BrowFolderView {

    private Context context;

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_rv_folders)
    FastScrollRecyclerView rvFolders;
    @BindView(R.id.mp_rv_recent_folders)
    RecyclerView rvRecentFolders;
    @BindView(R.id.mp_fr_tree_folder)
    FrameLayout frTreeFolder;
    @BindView(R.id.mp_fr_folder_details)
    FrameLayout frfolderDetail;
    @BindView(R.id.mp_swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.mp_tv_no_data)
    TextView tvNoFolders;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivNoFolders;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyFolder;
    @BindView(R.id.mp_ll_banner_bottom2)
    LinearLayout llBannerBottom;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.mp_box_search)
    View boxAlbumSearch;

    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.mp_ll_recent_played_folder)
    LinearLayout llRecentPlayedFolder;

    /**
     * Shared with folderAdapter and refilled in place by onFoldersLoaded; updateEmptyState reads
     * it to switch the empty view on or off.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Folder> recentFolders = new ArrayList<>();
    private BrowFolderPresenter presenter;
    private FolderAdapter folderAdapter;
    private RecentFolderAdapter recentAdapter;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ib_song_search;
    private GreenDAOHelper daoHelper;

    AdView lifecycleHelper;
    /**
     * Text last typed in the search box; onFoldersLoaded writes the folder count into the title
     * and hint only while this is empty.
     */
    private String searchQuery = "";

    int sortMode = 0;
    public boolean isAudiobooks = false;
    /**
     * Stays -1 unless PLAYLIST_ID arrives; in playlist mode onFolderClicked forwards it unchanged.
     */
    public long playlistId = -1;
    private boolean isPlayingQueue = false;



    public Playlist playlist;
    public boolean isActive = true;

    private void setPlaylistTitle(Playlist playlist) {
        String mTitle = context.getString(R.string.mp_mi_add_to_playlist) + " \"" + playlist.getShowedPlaylistName() + "\"";

        setToolbarTitle(mTitle);
    }

    private void setQueueTitle() {
        String mTitle = context.getString(R.string.mp_add_song_to_queue) + "";
        setToolbarTitle(mTitle);
    }

    private void setAudiobooksTitle() {
        String mTitle = context.getString(R.string.mp_add_to_audiobooks) + "";
        setToolbarTitle(mTitle);
    }

    private void updateEmptyState() {
        if (folders.isEmpty()) {
            setEmptyViewVisible(true);
        } else {
            setEmptyViewVisible(false);
        }
    }


    private void setupSearchBox() {


        MusicUtils.toggleKeyboard(this, false);

        // Tints the field's background white with SRC_IN, which replaces its colour but keeps its
        // shape.
        actvAlbumSearch.getBackground().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Run the search on any confirming keyboard action
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {

            // Searches again with the typed text and hides the keyboard. After 200 ms it puts
            // focus back in the field so typing can continue.
            filterFolders(actvAlbumSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(this, false);

            new Handler().postDelayed(() -> requestSearchFocus(), 200);
        }
        // Returning false leaves the action unconsumed, so the widget's default handling of it
        // still runs.
        return false;
    }

    /**
     * The image view stays hidden in both states; only the text and the ad container change.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            tvNoFolders.setVisibility(View.VISIBLE);
            ivNoFolders.setVisibility(View.GONE);

            llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);

        } else {
            tvNoFolders.setVisibility(View.GONE);
            ivNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
        }
    }

    private void init() {
        folderAdapter = new FolderAdapter(context, folders, this);
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setAdapter(folderAdapter);
        // The pull-to-refresh gesture is off; the listener still reloads the folders if a refresh
        // is started.
        swipeRefreshFolders.setEnabled(false);
        swipeRefreshFolders.setOnRefreshListener(() -> reloadFolders());
        presenter.loadFolders();

        recentAdapter = new RecentFolderAdapter(context, recentFolders, this);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvRecentFolders.setLayoutManager(manager);
        rvRecentFolders.setAdapter(recentAdapter);
        presenter.loadRecentFolders();
        // The screen starts with the recent-folders row shown and the search box hidden.
        showRecentFoldersView();


        btnSortList.setVisibility(View.GONE);
        // The search icon becomes a back arrow. Clicking it clears the query, or closes the field
        // when it is already empty, and shows the recent-folders row again.
        ib_song_search.setImageResource(R.drawable.ic_back_white_24);
        ib_song_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClearAlbumSearch();
                showRecentFoldersView();
            }
        });
    }

    /**
     * Forwards the raw query text as it stands; any matching is left to the presenter.
     */
    private void filterFolders(String path) {
        presenter.search(path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_folders_mp_act);
        ButterKnife.bind(this);
        context = this;
        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        ivNoFolders.setImageResource(R.drawable.ic_no_folders);
        tvNoFolders.setText(R.string.mp_lbl_no_folders);

        presenter = new BrowFolderPresenter(context);
        presenter.setView(this);

        initContainerView();
        // The extras must be read before init so the mode flags are set; daoHelper is assigned
        // earlier because handleIntentExtras uses it to load the playlist.
        handleIntentExtras(getIntent().getExtras());
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearView();

        if (lifecycleHelper != null) {
            lifecycleHelper.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onFoldersLoaded(List<Folder> folders) {
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        // Clears and then copies, so a null result shows an empty list.
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        folderAdapter.notifyDataSetChanged();

        // With no query typed, the title and hint carry the count: 12 folders give the hint text
        // followed by " (12)", and an empty list shows the hint without a count. While a query is
        // typed, both are left as they were.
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
        updateEmptyState();
    }


    @Override
    public void onRecentFoldersLoaded(List<Folder> folders) {
        // Same clear-then-copy refill as the main list, with null treated as empty.
        recentFolders.clear();
        if (folders != null) {
            this.recentFolders.addAll(folders);
        }
        recentAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.mp_ib_song_search)
    public void showSearch(View view) {
        boxAlbumSearch.setVisibility(View.VISIBLE);
        llRecentPlayedFolder.setVisibility(View.GONE);
        setupSearchBox();
    }

    /**
     * Swaps the search box for the recent-folders row; the query text itself is not touched.
     */
    public void showRecentFoldersView() {
        boxAlbumSearch.setVisibility(View.GONE);
        llRecentPlayedFolder.setVisibility(View.VISIBLE);
    }


    /**
     * The details screen needs PLAYING_QUEUE, AUDIOBOOKS_ID or PLAYLIST_ID. Only the key's presence
     * matters there, not the value 1. PLAYLIST_ID is -1 when none came in.
     */
    @Override
    public void onFolderClicked(Folder folder) {

        Intent intent = new Intent(context, BrowFolderDetailsMPAct.class);
        // Queue mode takes priority over audiobooks and playlist. In audiobooks mode all of this
        // screen's incoming extras are copied, which carries AUDIOBOOKS_ID along.
        if (isPlayingQueue) {
            intent.putExtra("PLAYING_QUEUE", 1);
        } else if (isAudiobooks) {
            intent.putExtras(getIntent());
        } else {
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        // Added last, so it replaces any FOLDER_PATH copied from the incoming extras.
        intent.putExtra("FOLDER_PATH", folder.getPath());
        context.startActivity(intent);
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onAlbumTextChanged(CharSequence c, int start, int before, int count) {
        searchQuery = c.toString();
        filterFolders(c.toString());
    }

    @OnClick(R.id.mp_btn_search)
    void onAlbumSearch() {
        // Each click toggles between the open search row with the keyboard shown and the plain
        // title with the keyboard hidden.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showKeyboard(this, actvAlbumSearch);
            tvAlbumSearchTitle.setVisibility(View.GONE);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(this, actvAlbumSearch);
        }
    }

    @OnClick(R.id.mp_ib_clear_search)
    void onClearAlbumSearch() {
        // A press while text is present only empties the field; a press on an empty field closes
        // the search row and shows the title again.
        if (actvAlbumSearch.getText() == null || actvAlbumSearch.getText().toString().isEmpty()) {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);

            MusicUtils.toggleKeyboard(this, false);
        } else actvAlbumSearch.setText(null);
    }

    private void initContainerView() {
        applyThemeBackground(container);
    }

    private void reloadFolders() {
        presenter.loadFolders();
    }


    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    private void requestSearchFocus() {
        actvAlbumSearch.requestFocus();
    }

    /**
     * Unlike the details screen, no FOLDER_PATH is read here. Each key is checked on its own, so
     * when several are present the last matching block sets the title.
     */
    public void handleIntentExtras(Bundle bundle) {

        if (bundle != null && bundle.containsKey("PLAYLIST_ID")) {
            isAudiobooks = false;
            playlistId = bundle.getLong("PLAYLIST_ID");
            // Needs daoHelper, which onCreate sets before this call; the playlist supplies the
            // name shown in the toolbar.
            playlist = daoHelper.getPlaylist(playlistId);
            setPlaylistTitle(playlist);
        }

        if (bundle != null && bundle.containsKey("AUDIOBOOKS_ID")) {
            isAudiobooks = true;

            setAudiobooksTitle();
        }

        if (bundle != null && bundle.containsKey("PLAYING_QUEUE")) {
            isPlayingQueue = true;
            setQueueTitle();
        }
    }
}
