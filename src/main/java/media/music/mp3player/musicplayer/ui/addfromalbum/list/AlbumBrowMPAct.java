/*
 * Lists albums under a toolbar title chosen from the launch extras (add to a playlist, add to
 * audiobooks or add to the playing queue), and opens an album's detail screen carrying the
 * matching target. onCreate binds the views, creates the presenter and the sort popup, reads the
 * extras to set the mode and title, then builds the adapter and asks the presenter to load.
 * showAlbums, the AlbumListView callback, refills the list shared with the adapter and updates the
 * empty view and search title. Typing in the search box sends each query to the presenter, and
 * onDestroy detaches the activity from the presenter.
 */
package media.music.mp3player.musicplayer.ui.addfromalbum.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import app.album.presenter.AlbumListView;
import app.album.presenter.AlbumListPresenter;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.addfromalbum.details.AlbumDetailsMPAct;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import com.google.android.gms.ads.AdView;

import app.media.SortMenuPopup;

import database.DatabaseManager;

public class AlbumBrowMPAct extends BaseActivity implements AlbumListView {

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;
    @BindView(R.id.mp_rv_albums)
    FastScrollRecyclerView rvAlbums;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivAlbumNoAlbum;
    @BindView(R.id.mp_tv_no_data)
    TextView tvAlbumNoAlbum;
    @BindView(R.id.mp_swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;
    @BindView(R.id.mp_box_search)
    View boxAlbumSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyAlbum;
    @BindView(R.id.mp_container)
    View container;
    @Nullable
    @BindView(R.id.mp_ll_banner_bottom2)
    LinearLayout llBannerBottom;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    private Context context;
    private AlbumListPresenter presenter;
    private SortMenuPopup sortPrefs;
    private GreenDAOHelper dataHelper;
    private AlbumAdapter albumAdapter;
    /**
     * The adapter holds this same list, so showAlbums must refill it in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old contents.
     */
    private List<Album> albumList = new ArrayList<>();
    /**
     * Holds the last text typed in the search box; while it is non-empty, showAlbums leaves the
     * search title and hint unchanged.
     */
    private String searchText = "";
    int searchPosition = 0;
    @SuppressWarnings("FieldCanBeLocal")
    AdView lifecycleCallbacks;
    public Playlist playlist;
    public boolean audiobooksMode = false;
    /**
     * Stays -1 until a PLAYLIST_ID extra is read, and is forwarded to the details screen in the
     * default mode.
     */
    public long playlistId = -1;
    private boolean playingQueueMode = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_albums_mp_act);
        ButterKnife.bind(this);
        context = this;
        dataHelper = DatabaseManager.getInstance().getDaoHelper();
        ivAlbumNoAlbum.setImageResource(R.drawable.ic_no_album);
        tvAlbumNoAlbum.setText(R.string.mp_tab_album_no_artist);
        sortPrefs = new SortMenuPopup(context);
        presenter = new AlbumListPresenter(context);
        presenter.setView(this);

        initAds();
        // This call needs the views already bound and dataHelper already set, since it sets the
        // toolbar title and looks up the playlist. init comes after it and relies on the presenter
        // created above.
        readIntentExtras(getIntent().getExtras());
        init();


        // Bottom ads load only when both flags allow it, and posting to a Handler runs
        // loadBottomAds on the main thread after onCreate returns.
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            new Handler().post(this::loadBottomAds);
        }

        notifyDataChanged();
    }

    private void showAddToPlaylistTitle(Playlist playlist) {
        // A playlist shown as Road Trip gives the add-to-playlist label followed by "Road Trip" in
        // quotes.
        String text = context.getString(R.string.mp_mi_add_to_playlist) +" \""+playlist.getShowedPlaylistName()+"\"";
        setToolbarTitle(text);
    }

    private void showPlayingQueueTitle() {
        String text = ""+context.getString(R.string.mp_add_song_to_queue);
        setToolbarTitle(text);
    }

    private void showAudiobooksTitle() {
        String text = ""+context.getString(R.string.mp_add_to_audiobooks);
        setToolbarTitle(text);
    }

    private void updateEmptyState() {
        if (albumList.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }

    private void setupSearchBox() {
        MusicUtils.toggleKeyboard(this, false);
        // Tints the search field's background white with SRC_IN, which keeps the drawable's shape
        // but replaces its colour.
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }



    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // For any of the five listed editor action ids, this sends the current text as the filter,
        // hides the keyboard and focuses the field again 200 ms later. Returning false lets the
        // text view carry on with its default handling of the action.
        if (actionId == 3 || actionId == 6 || actionId == 2
                || actionId == 5 || actionId == 4) {
            filterAlbums(actvAlbumSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(this, false);
            new Handler().postDelayed(this::focusSearchBox, 200);
        }
        return false;
    }

    private void filterAlbums(String searchKey) {
        presenter.setSearchQuery(searchKey);
    }

    private void loadBottomAds() {
        loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1}, R.layout.layout_ads_mp_common_bottom
                , (ViewGroup) findViewById(R.id.mp_ll_banner_bottom2));
    }



    private void initAds() {
        applyThemeBackground(container);
    }

    /**
     * llBannerBottom is only ever made visible here, on the non-empty path, and the empty path
     * leaves it as it was. It may be null because its binding is optional.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);
            tvAlbumNoAlbum.setVisibility(View.VISIBLE);
            ivAlbumNoAlbum.setVisibility(View.VISIBLE);
            llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvAlbumNoAlbum.setVisibility(View.GONE);
            ivAlbumNoAlbum.setVisibility(View.GONE);
            llAdsContainerEmptyAlbum.setVisibility(View.GONE);
            if (llBannerBottom != null) {
                llBannerBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void init() {
        tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
        albumAdapter = new AlbumAdapter(context, albumList, this);
        // Starts in list mode: the linear layout manager and setGridMode(false) agree, so list
        // rows are inflated.
        rvAlbums.setLayoutManager(new LinearLayoutManager(context));
        rvAlbums.setAdapter(albumAdapter);
        albumAdapter.setGridMode(false);
        presenter.loadSongs();
        // Pull-to-refresh is switched off; if it were enabled, the listener below would reload
        // through the presenter.
        swipeRefreshAlbums.setEnabled(false);
        swipeRefreshAlbums.setOnRefreshListener(this::reloadAlbums);

        setupSearchBox();
    }

    private void reloadAlbums() {
        presenter.loadSongs();
    }


    @Override
    public void showAlbums(List<Album> albums) {

        // Stops the spinner left running by a reload before showing the results.
        if (swipeRefreshAlbums.isRefreshing()) {
            swipeRefreshAlbums.setRefreshing(false);
        }
        albumList.clear();
        // A null result is treated as an empty list.
        if (albums != null) {
            albumList.addAll(albums);
        }
        notifyDataChanged();
        DebugLog.loge("mAlbumList: " + albumList.size());
        albumAdapter.notifyDataSetChanged();

        if (albumList.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                tvAlbumSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvAlbumSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
            showEmptyView(true);
        } else {
            // With no search text the count is appended, so 12 albums give the filter hint
            // followed by " (12)"; during a search the earlier title stays.
            if (TextUtils.isEmpty(searchText)) {
                tvAlbumSearchTitle.setText(context.getString(R.string.mp_tab_song_filter_hint) + " (" + albumList.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.mp_tab_song_filter_hint) + " (" + albumList.size() + ")");
            }
            updateEmptyState();
        }
    }

    @Override
    public void notifyDataChanged() {
    }

    @Override
    public void setGridView(boolean isGridLayout) {
        // The grid has 3 columns. The adapter is set again so the rows are recreated, and the grid
        // flag then decides which row layout onCreateViewHolder inflates.
        rvAlbums.setLayoutManager(isGridLayout ? new GridLayoutManager(getActivityContext(), 3) : new LinearLayoutManager(getActivityContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        rvAlbums.setAdapter(albumAdapter);
        albumAdapter.setGridMode(isGridLayout);
    }

    @Override
    public void onAlbumClick(View view, Album album, int position) {
        ContextMenuHelper contextMenuHelper = ContextMenuHelper.newInstance(album);
        contextMenuHelper.show(getSupportFragmentManager(), contextMenuHelper.getTag());
    }

    @Override
    public void onAlbumMoreClick(Album album) {
        Intent intent = new Intent(context, AlbumDetailsMPAct.class);
        // Queue mode sends PLAYING_QUEUE instead of a playlist id. Audiobooks mode passes on the
        // extras this screen was opened with. Otherwise playlistId is sent, which is -1 when no
        // PLAYLIST_ID extra was given.
        if(playingQueueMode){
            intent.putExtra("PLAYING_QUEUE", 1);
        }else if(audiobooksMode){
            intent.putExtras(getIntent());
        }else{
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        intent.putExtra("ALBUM_NAME", album.getAlbumName());
        context.startActivity(intent);
    }

    public void readIntentExtras(Bundle bundle) {
        // The three extras are checked independently, so when several are present the last
        // matching one sets the toolbar title, and AUDIOBOOKS_ID after PLAYLIST_ID leaves
        // audiobooksMode true. Without PLAYLIST_ID, playlist stays null.
        if (bundle != null && bundle.containsKey("PLAYLIST_ID")) {
            audiobooksMode = false;
            playlistId = bundle.getLong("PLAYLIST_ID");
            playlist = dataHelper.getPlaylist(playlistId);
            showAddToPlaylistTitle(playlist);
        }

        if (bundle != null && bundle.containsKey("AUDIOBOOKS_ID")) {
            audiobooksMode = true;
            showAudiobooksTitle();
        }

        if (bundle != null && bundle.containsKey("PLAYING_QUEUE")) {
            playingQueueMode = true;
            showPlayingQueueTitle();
        }
    }

    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onAlbumSearch() {
        // When the search row is hidden, this opens it, focuses it, shows the keyboard, hides the
        // title and makes the search icon unclickable until onClearAlbumSearch closes the row.
        // Otherwise it closes the row and hides the keyboard.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            UtilsLib.showKeyboard(this, actvAlbumSearch);
            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(this, actvAlbumSearch);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onAlbumTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change, clearing included, stores the text and sends it to the presenter as
        // the new filter.
        searchText = s.toString();
        filterAlbums(s.toString());
    }

    @OnClick(R.id.mp_ib_clear_search_track)
    void onClearAlbumSearch() {
        // Clearing takes two steps. When text is present, the first tap empties it, which fires
        // onAlbumTextChanged with an empty query; when the field is already empty, the tap closes
        // the search row and makes the search icon clickable again.
        if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
            actvAlbumSearch.setText(null);
        } else {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            MusicUtils.toggleKeyboard(this, false);
        }
    }

    @OnClick(R.id.mp_ib_back)
    public void btActionBack() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // lifecycleCallbacks is null unless it has been assigned, so each lifecycle hook checks it
        // before forwarding to the AdView.
        if (lifecycleCallbacks != null) lifecycleCallbacks.destroy();
        // Detaches this activity from the presenter.
        presenter.clearView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleCallbacks != null) lifecycleCallbacks.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleCallbacks != null) lifecycleCallbacks.resume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the back handling before returning the default result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void focusSearchBox() {
        actvAlbumSearch.requestFocus();
    }

    public void setToolbarTitle(String MyTitle) {
        toolbarTitle.setText(MyTitle);
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListAlbum() {
        // Opens the sort popup, anchored at the sort button, with the ALBUM key.
        sortPrefs.showSortMenu(btnSortList, "ALBUM");
    }
}
