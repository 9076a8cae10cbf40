/*
 * Shows the songs of one album as a checkable list so the user can pick some and add them to a
 * playlist, the audiobooks list or the playing queue, depending on which extra started the screen.
 * onCreate binds the views, builds the database helper, sort popup and presenter, then calls
 * readArguments before init, because init uses the albumName, playlist and playingQueue that
 * readArguments sets. The presenter loads the songs and answers through showSongs,
 * showDuplicateWarning and onSongsAdded. The accept button and the save menu item both send the
 * adapter's selected songs to presenter.addSongs. A native ad is requested only when both ad flags
 * allow it.
 */
package media.music.mp3player.musicplayer.ui.addfromalbum.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import addsongs.BackgroundTheme;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.addsong.playlist.SongSelectAdapter;

import app.media.SortMenuPopup;

import database.DatabaseManager;

import com.google.android.gms.ads.AdView;

public class AlbumDetailsMPAct extends BaseActivity implements app.addsongs.AddSongsView {
    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_tv_album_detail_title)
    TextView tvAlbumDetailTitle;

    @BindView(R.id.mp_rv_album_detail)
    FastScrollRecyclerView rvAlbumDetail;

    @BindView(R.id.mp_swipe_refresh_album_detail)
    SwipeRefreshLayout swipeRefreshAlbumDetail;

    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;

    @BindView(R.id.mp_btn_play_order)
    View btnPlayOrder;

    @BindView(R.id.mp_cb_item_song_selected)
    CheckBox selectAllCb;

    @BindView(R.id.mp_ll_banner_bottom2)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;
    /**
     * Attached to this activity in onCreate and detached in onDestroy; it does the loading and
     * adding and reports back through the AddSongsView callbacks below.
     */
    private BackgroundTheme presenter;
    public Playlist playlist;
    private Context context;
    private ArrayList<Song> songs = new ArrayList<>();
    private String albumName;
    public boolean audiobooks = false;
    /**
     * Stays -1 unless a PLAYLIST_ID extra was supplied, and is passed to addSongs unchanged either
     * way.
     */
    public long playlistId = -1;
    private boolean playingQueue = false;
    private SongSelectAdapter adapter;
    private GreenDAOHelper dbHelper;
    private SortMenuPopup sortHelper;
    int selectedCount = 0;

    /**
     * For a playlist whose shown name is Road, the toolbar reads the add-to-playlist string
     * followed by a space and "Road" in quotes.
     */
    private void setTitleForPlaylist(Playlist playlist) {
        setToolbarTitle(context.getString(R.string.mp_mi_add_to_playlist) + " \"" + playlist.getShowedPlaylistName() + "\"");
    }

    private void setTitleForQueue() {
        setToolbarTitle("" + context.getString(R.string.mp_add_song_to_queue));
    }

    private void setTitleForAudiobooks() {
        setToolbarTitle("" + context.getString(R.string.mp_add_to_audiobooks));
    }

    private void loadBannerAd() {
        loadNativeAd(new int[] {
            R.string.mp_native_ads_bottom_other_1
        }, R.layout.layout_ads_mp_item_song_list, (ViewGroup) findViewById(R.id.mp_ll_banner_bottom2));
    }

    /**
     * The three checks are independent rather than else-if, so if several keys are present the
     * last matching block sets the title and albumName. A null bundle leaves the defaults:
     * playlistId -1, playlist null and both flags false.
     */
    public void readArguments(Bundle bundle) {
        if (bundle != null && bundle.containsKey("PLAYLIST_ID")) {
            audiobooks = false;
            playlistId = bundle.getLong("PLAYLIST_ID");
            albumName = bundle.getString("ALBUM_NAME");
            // The playlist is looked up by id and then read at once by setTitleForPlaylist.
            playlist = dbHelper.getPlaylist(playlistId);
            setTitleForPlaylist(playlist);
        }

        if (bundle != null && bundle.containsKey("AUDIOBOOKS_ID")) {
            audiobooks = true;
            albumName = bundle.getString("ALBUM_NAME");
            setTitleForAudiobooks();
        }

        if (bundle != null && bundle.containsKey("PLAYING_QUEUE")) {
            playingQueue = true;
            albumName = bundle.getString("ALBUM_NAME");
            setTitleForQueue();
        }
    }

    /**
     * Holds the last value from showDuplicateWarning; showSongs reads it to decide whether to show
     * the partial-add toast.
     */
    boolean someAdded = false;

    @Override
    public void showDuplicateWarning(boolean someAdded) {
        this.someAdded = someAdded;
    }

    @Override
    public void onSongsAdded() {
        // The confirmation toast is skipped for the queue, but the screen closes in every case.
        if (!playingQueue)
            MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "add_s_plok");

        onBackPressed();
    }

    @Override
    public void showSongs(List<Song> list) {
        // Stops the refresh spinner, if one is showing, before the list contents are replaced.
        if (swipeRefreshAlbumDetail.isRefreshing())
            swipeRefreshAlbumDetail.setRefreshing(false);

        // The same list object was handed to the adapter in init and is read by the play buttons,
        // so it is cleared and refilled in place; a null result leaves it empty.
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }

        if (someAdded)
            MusicUtils.showToastRes(context, R.string.mp_some_was_added, "some_added");

        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    @OnClick(R.id.mp_iv_bt_accept)
    public void btnActionAccept() {
        // Sends the checked songs, the target playlist id and the queue flag; when the presenter
        // finishes it calls onSongsAdded, which closes the screen.
        presenter.addSongs(adapter.getSelectedSongs(), playlistId, playingQueue);
    }

    public void init() {
        adapter = new SongSelectAdapter(context, songs);
        // Checking the header box selects every row; unchecking it clears the whole selection.
        selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });

        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(adapter);
        presenter.loadSongs(albumName, playlist, playingQueue);
        tvAlbumDetailTitle.setText(context.getString(R.string.mp_tab_album_title) + ": " + albumName);
        // Pull-to-refresh is turned off, yet the listener is still set, and it reloads with the
        // same album, playlist and queue arguments.
        swipeRefreshAlbumDetail.setEnabled(false);
        swipeRefreshAlbumDetail.setOnRefreshListener(this::refreshSongs);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @OnClick(R.id.mp_ib_album_detail_back)
    void onBack() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_album_details_mp_act);
        ButterKnife.bind(this);

        context = this;
        dbHelper = DatabaseManager.getInstance().getDaoHelper();
        sortHelper = new SortMenuPopup(context);
        presenter = new BackgroundTheme(context);
        presenter.setView(this);
        setupContainer();
        readArguments(getIntent().getExtras());
        init();
        // Posting to a Handler runs the ad load on this thread's looper after onCreate has
        // returned.
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            new Handler().post(() -> loadBannerAd());
        }
    }

    private void refreshSongs() {
        presenter.loadSongs(albumName, playlist, playingQueue);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AdView's destroy, pause and resume calls are forwarded only when it is non-null.
        if (lifecycleHelper != null) lifecycleHelper.destroy();
        presenter.clearView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save menu item performs the same add as the accept button.
        if (item.getItemId() == R.id.mp_action_save) {
            presenter.addSongs(adapter.getSelectedSongs(), playlistId, playingQueue);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mp_add_song_to_pl, menu);
        return true;
    }

    @OnClick(R.id.mp_btn_play_order)
    void playAllSongOrder() {
        // Plays every loaded song from index 0 in list order, not just the checked ones.
        MusicPlayerManager.playInOrder(context, songs, 0, true);
    }

    @OnClick(R.id.mp_btn_shuft_list)
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(context, songs, true);
    }

    AdView lifecycleHelper;

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) lifecycleHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) lifecycleHelper.resume();
    }

    private void setupContainer() {
        applyThemeBackground(container);
    }

    @OnClick(R.id.mp_btn_sort_list)
    void sortListSong(View v) {
        // The popup is tagged "ALBUM_DETAILS" and anchored to the tapped button.
        sortHelper.showSortMenu(v, "ALBUM_DETAILS");
    }
}
