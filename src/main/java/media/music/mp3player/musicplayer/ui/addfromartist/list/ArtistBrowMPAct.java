/*
 * Lists artists for an add-to flow whose target is a playlist, the play queue or audiobooks, taken
 * from the intent extras that opened the screen. onCreate binds the views, creates the presenter
 * and reads the extras, then init attaches the adapter and asks the presenter to load.
 * showFilteredArtists refills the list that the adapter shares. Each edit in the search box goes
 * to the presenter. Tapping an artist opens the artist details screen with extras that match the
 * current target.
 */
package media.music.mp3player.musicplayer.ui.addfromartist.list;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import app.artist.ui.ArtistListView;
import app.artist.ui.ArtistListPresenter;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.ContextMenuHelper;
import media.music.mp3player.musicplayer.ui.addfromartist.details.ArtistDetailsBrowMPAct;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import com.google.android.gms.ads.AdView;

import app.media.SortMenuPopup;

import database.DatabaseManager;

public class ArtistBrowMPAct extends BaseActivity implements ArtistListView {

    /**
     * Its pause, resume and destroy calls are forwarded only when this view is non-null.
     */
    AdView lifecycleHelper;

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_rv_artists)
    FastScrollRecyclerView rvArtists;
    @BindView(R.id.mp_swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;
    @BindView(R.id.mp_iv_no_data)
    ImageView ivArtistNoArtist;
    @BindView(R.id.mp_tv_no_data)
    TextView tvArtistNoArtist;
    @BindView(R.id.mp_ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyArtist;
    @BindView(R.id.mp_ib_song_search)
    ImageView ibArtistSearch;
    @BindView(R.id.mp_txt_search_title)
    TextView tvArtistSearchTitle;
    @BindView(R.id.mp_actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;
    @BindView(R.id.mp_rl_song_search)
    RelativeLayout rlArtistSearch;

    @BindView(R.id.mp_box_search)
    View boxArtistSearch;

    @BindView(R.id.mp_ll_banner_bottom2)
    LinearLayout llBannerBottom;

    @BindView(R.id.mp_btn_sort_list)
    View btnSortList;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    private Context context;
    private ArtistAdapter adapter;
    /**
     * This same list instance is handed to the adapter in init. It must be changed in place with
     * clear and addAll, not replaced, or the adapter keeps showing the old list.
     */
    private List<Artist> artists = new ArrayList<>();

    /**
     * Holds the last text typed in the search box. While it is empty, showFilteredArtists writes
     * the total artist count into the search title and hint.
     */
    private String searchText = "";
    private GreenDAOHelper daoHelper;
    public Playlist playlist;

    private ArtistListPresenter presenter;

    public boolean isAudiobooks = false;
    /**
     * Stays -1 until a PLAYLIST_ID extra is read; that value is what onArtistSelected forwards
     * when neither queue nor audiobooks mode is set.
     */
    public long playlistId = -1;
    private boolean isPlayingQueue = false;

    private SortMenuPopup sortHelper;

    int pendingCount = 0;

    /**
     * Builds the title from the add-to-playlist string, a space and the playlist's shown name in
     * double quotes. The playlist must be non-null here.
     */
    private void showPlaylistTitle(final Playlist playlist) {
        setToolbarTitle(context.getString(R.string.mp_mi_add_to_playlist) + " \""
            + playlist.getShowedPlaylistName() + "\"");
    }

    private void showQueueTitle() {
        setToolbarTitle("" + context.getString(R.string.mp_add_song_to_queue)
        );
    }

    private void showAudiobooksTitle() {
        setToolbarTitle("" + context.getString(R.string.mp_add_to_audiobooks)
        );
    }

    private void updateEmptyState() {
        if (artists.isEmpty()) {
            showEmptyState(true);

        } else {
            showEmptyState(false);
        }
    }

    private void setupSearch() {
        MusicUtils.toggleKeyboard(this, false);
        actvArtistSearch.getBackground()
            .setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        actvArtistSearch.setOnEditorActionListener(this::onSearchEditorAction);
    }

    /**
     * Any of the five listed keyboard actions runs the search, hides the keyboard and gives focus
     * back to the search box 200 ms later. Returning false leaves the action unconsumed, so the
     * editor's default handling still runs.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_SEND
            || actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_GO
            || actionId == EditorInfo.IME_ACTION_NEXT) {
            search(actvArtistSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(this, false);
            new Handler().postDelayed(this::focusSearch, 200);
        }
        return false;
    }

    private void showBannerAds() {

        loadNativeAd(
            new int[]{
                R.string.mp_native_ads_bottom_other_1
            }, R.layout.layout_ads_mp_item_song_list,
            findViewById(R.id.mp_ll_banner_bottom2));
    }

    /**
     * The sort button is hidden when the list is empty. Only the non-empty branch also hides the
     * empty-state ad container and shows the bottom banner; the empty branch leaves both as they
     * were.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);

            tvArtistNoArtist.setVisibility(View.VISIBLE);
            ivArtistNoArtist.setVisibility(View.VISIBLE);
        } else {
            btnSortList.setVisibility(View.VISIBLE);

            tvArtistNoArtist.setVisibility(View.GONE);
            ivArtistNoArtist.setVisibility(View.GONE);
            llAdsContainerEmptyArtist.setVisibility(View.GONE);
            if (llBannerBottom != null) {
                llBannerBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * loadAllSongs is called only after the adapter is created and attached, because
     * showFilteredArtists calls notifyDataSetChanged on it.
     */
    private void init() {
        tvArtistSearchTitle.setText(R.string.mp_tab_song_filter_hint);
        actvArtistSearch.setHint(R.string.mp_tab_song_filter_hint);

        adapter = new ArtistAdapter(context, artists, this);
        rvArtists.setLayoutManager(
            new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvArtists.setAdapter(adapter);
        presenter.loadAllSongs();

        swipeRefreshArtists.setEnabled(false);
        swipeRefreshArtists.setOnRefreshListener(this::reloadArtists);

        setupSearch();
    }

    public void showEmptyState() {
    }

    @Override
    public void refreshSort() {
    }

    /**
     * Returns true in every state of the activity.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void refreshAds() {
    }

    @Override
    public void showArtistSongs(List<Song> songs, Artist artist) {
    }

    @Override
    public void onArtistClick(Artist artist) {
        onArtistSelected(artist);
    }

    @Override
    public void onArtistLongClick(Artist artist) {
    }

    /**
     * Extras follow a priority. Queue mode sends only PLAYING_QUEUE=1. Otherwise audiobooks mode
     * copies every extra this screen was opened with. Otherwise the playlist id is sent. The
     * artist name is added in every case.
     */
    @Override
    public void onArtistSelected(Artist artist) {
        Intent intent = new Intent(context, ArtistDetailsBrowMPAct.class);
        if (isPlayingQueue) {
            intent.putExtra("PLAYING_QUEUE", 1);
        } else if (isAudiobooks) {
            // Audiobooks mode passes on the extras this screen was opened with.
            intent.putExtras(getIntent());
        } else {
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        intent.putExtra("ARTIST_NAME", artist.getArtistName());
        context.startActivity(intent);
    }

    /**
     * Shows a context menu dialog for the artist through the support fragment manager; the row
     * view and position are not used.
     */
    @Override
    public void onArtistMenuClick(View view, Artist artist, int position) {
        ContextMenuHelper contextMenuHelper = ContextMenuHelper.newInstance(artist);
        contextMenuHelper.show(
            getSupportFragmentManager(),
            contextMenuHelper.getTag());
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Each key is checked separately, so the flags can combine, and the toolbar shows the title
     * for the last key that matched. For example, PLAYLIST_ID plus PLAYING_QUEUE shows the queue
     * title. The playlist is read through daoHelper, so daoHelper must be set first. A null bundle
     * changes nothing.
     */
    public void readIntentExtras(Bundle bundle) {
        if (bundle != null && bundle.containsKey("PLAYLIST_ID")) {
            isAudiobooks = false;
            playlistId = bundle.getLong("PLAYLIST_ID");
            playlist = daoHelper.getPlaylist(playlistId);
            showPlaylistTitle(playlist);
        }

        if (bundle != null && bundle.containsKey("AUDIOBOOKS_ID")) {
            isAudiobooks = true;
            showAudiobooksTitle();
        }

        if (bundle != null && bundle.containsKey("PLAYING_QUEUE")) {
            isPlayingQueue = true;
            showQueueTitle();
        }
    }

    /**
     * Opening the search row focuses the input, shows the keyboard and makes the search icon
     * unclickable. Closing hides the row and the keyboard. The icon becomes clickable again only
     * in onClearArtistSearch.
     */
    @OnClick({R.id.mp_ib_song_search, R.id.mp_txt_search_title})
    void onArtistsSearch() {
        if (rlArtistSearch.getVisibility() == View.GONE) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            actvArtistSearch.requestFocus();
            UtilsLib.showKeyboard(this, actvArtistSearch);
            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        } else {
            rlArtistSearch.setVisibility(View.GONE);
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            UtilsLib.hideKeyboard(this, actvArtistSearch);
        }
    }

    @OnTextChanged(R.id.mp_actv_song_search_track)
    void onArtistsTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        searchText = charSequence.toString();
        search(charSequence.toString());
    }

    @OnClick(R.id.mp_btn_clear_search_text)
    void onClearArtistSearch() {
        if (actvArtistSearch.getText() == null || actvArtistSearch.getText().toString().isEmpty()) {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            MusicUtils.toggleKeyboard(this, false);
        } else {
            actvArtistSearch.setText(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound before any field is used, context is set before the
        // presenter and sort popup are built, and daoHelper is set before readIntentExtras looks
        // up the playlist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_artists_mp_act);
        ButterKnife.bind(this);

        context = this;

        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        presenter = new ArtistListPresenter(context);
        presenter.setView(this);
        sortHelper = new SortMenuPopup(context);

        ivArtistNoArtist.setImageResource(R.drawable.ic_no_artist);
        tvArtistNoArtist.setText(R.string.mp_tab_artist_no_artist);

        applyWindowInsets();

        readIntentExtras(getIntent().getExtras());

        init();
        showEmptyState();

        // Posting defers the ad load until after onCreate returns. It runs only when both the
        // global native-ads flag and the ads setting allow it.
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            new Handler().post(this::showBannerAds);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.destroy();
        }
        // Detaches this activity from the presenter that setView attached it to in onCreate.
        presenter.clearView();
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
    public void showFilteredArtists(List<Artist> artists) {
        // Stops a running refresh indicator now that results have arrived.
        if (swipeRefreshArtists.isRefreshing()) {
            swipeRefreshArtists.setRefreshing(false);
        }

        this.artists.clear();
        if (artists != null) {
            this.artists.addAll(artists);
        }
        showEmptyState();
        adapter.notifyDataSetChanged();

        if (this.artists.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(R.string.mp_tab_song_filter_hint);
                actvArtistSearch.setHint(R.string.mp_tab_song_filter_hint);
            }
            showEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(
                    context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.artists
                        .size()
                        + ")");
                actvArtistSearch.setHint(
                    context.getString(R.string.mp_tab_song_filter_hint) + " (" + this.artists
                        .size()
                        + ")");
            }
            updateEmptyState();
        }
    }

    private void search(String query) {
        presenter.search(query);
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    private void applyWindowInsets() {
        applyThemeBackground(container);
    }

    private void reloadArtists() {
        presenter.loadAllSongs();
    }


    private void focusSearch() {
        actvArtistSearch.requestFocus();
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListArtist() {
        // Shows the sort menu anchored to the sort button, passing the "ARTIST" key.
        sortHelper.showSortMenu(btnSortList, "ARTIST");
    }
}
