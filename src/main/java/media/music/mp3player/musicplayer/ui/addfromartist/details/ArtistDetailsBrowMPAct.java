/*
 * Lets the user pick songs by one artist and add them to a playlist, to the audiobooks list or to
 * the playing queue. onCreate reads the intent extras to choose the mode, target playlist and
 * artist, and then asks AddSongsPresenter to load that artist's songs. The presenter replies
 * through showSongs, showDuplicateWarning and onSongsAdded. The accept button and the save menu
 * item both send the adapter's selected songs back to the presenter. A native ad is optionally
 * loaded into the bottom banner container, and the ad view is paused, resumed and destroyed with
 * the activity.
 */
package media.music.mp3player.musicplayer.ui.addfromartist.details;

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

import app.addsongs.AddSongsPresenter;
import app.addsongs.AddSongsView;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.addsong.playlist.SongSelectAdapter;

import com.google.android.gms.ads.AdView;

/**
 * Serves as the presenter's view; the presenter is detached from it in onDestroy.
 */
public class ArtistDetailsBrowMPAct extends BaseActivity implements AddSongsView {
    @BindView(R.id.mp_container)
    View container;
    @BindView(R.id.mp_rv_artist_detail)
    FastScrollRecyclerView rvArtistDetail;
    @BindView(R.id.mp_swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    @BindView(R.id.mp_tv_artist_detail_title)
    TextView tvArtistDetailTitle;
    @BindView(R.id.mp_btn_shuft_list)
    View btnShuffleAll;
    @BindView(R.id.mp_cb_item_song_selected)
    CheckBox selectAllCb;
    @BindView(R.id.mp_ll_banner_bottom2)
    RelativeLayout llBannerBottom;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;
    /**
     * Only touched when non-null, and then made to follow the activity's pause, resume and
     * destroy.
     */
    AdView lifecycleHelper;
    private Context context;
    private GreenDAOHelper daoHelper;
    private AddSongsPresenter presenter;
    /**
     * This same list object is handed to the adapter in init, which is why showSongs refills it in
     * place instead of replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private String artistName;
    private SongSelectAdapter songAdapter;
    public Playlist playlist;
    public boolean isAudiobooks = false;
    /**
     * Stays -1 unless a PLAYLIST_ID extra is read. It is passed to addSongs unchanged in every
     * mode.
     */
    public long playlistId = -1;
    private boolean isPlayingQueue = false;

    int adShowCount = 0;
    /**
     * Holds the last value passed to showDuplicateWarning. While it is true, each showSongs call
     * shows the "some was added" toast.
     */
    boolean someAdded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_artist_details_mp_act);
        // Binding must come before setupContainer and init, because both use bound view fields.
        ButterKnife.bind(this);
        context = this;

        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        // context is assigned before this line because the presenter is built with it.
        presenter = new AddSongsPresenter(context);
        presenter.setView(this);

        setupContainer();
        // readArguments must run before init, since init loads songs using the artistName,
        // playlist and isPlayingQueue it sets.
        readArguments(getIntent().getExtras());
        init();

        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            // The ad load is posted to the handler's looper, so it runs after onCreate has
            // returned.
            new Handler().post(this::showBannerAds);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.destroy();
        }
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

    public void readArguments(Bundle extras) {
        // The three keys are checked separately, so any mix of them may apply, and artistName ends
        // up from the last matching block. With only PLAYING_QUEUE, for example, playlist stays
        // null and playlistId stays -1.
        if (extras != null && extras.containsKey("PLAYLIST_ID")) {
            isAudiobooks = false;
            playlistId = extras.getLong("PLAYLIST_ID");
            artistName = extras.getString("ARTIST_NAME");
            playlist = daoHelper.getPlaylist(playlistId);
            showAddToPlaylistTitle(playlist);
        }
        // Only the key's presence is used; its value is not read.
        if (extras != null && extras.containsKey("AUDIOBOOKS_ID")) {
            isAudiobooks = true;
            artistName = extras.getString("ARTIST_NAME");
            showAddAudiobooksTitle();
        }
        if (extras != null && extras.containsKey("PLAYING_QUEUE")) {
            isPlayingQueue = true;
            artistName = extras.getString("ARTIST_NAME");
            showAddQueueTitle();
        }
    }

    private void showAddToPlaylistTitle(Playlist playlist) {
        // Produces the add-to-playlist label followed by a space and the playlist name in double
        // quotes.
        setToolbarTitle(context.getString(R.string.mp_mi_add_to_playlist) + " \"" + playlist.getShowedPlaylistName() + "\"");
    }

    private void showAddQueueTitle() {
        setToolbarTitle("" + context.getString(R.string.mp_add_song_to_queue));
    }

    private void showAddAudiobooksTitle() {
        setToolbarTitle("" + context.getString(R.string.mp_add_to_audiobooks));
    }

    @Override
    public void showSongs(List<Song> songs) {
        // Stops a running refresh spinner before showing the new list.
        if (swipeRefreshArtistDetail.isRefreshing()) {
            swipeRefreshArtistDetail.setRefreshing(false);
        }
        // The list is cleared first, so a null result leaves an empty list and the adapter shows
        // no rows.
        this.songs.clear();
        if (songs!=null)this.songs.addAll(songs);
        if (someAdded) {
            MusicUtils.showToastRes(context, R.string.mp_some_was_added, "some_added2");
        }
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDuplicateWarning(boolean isDuplucate) {
        someAdded = isDuplucate;
    }

    @Override
    public void onSongsAdded() {
        // The success toast is skipped in queue mode, but the screen closes in every mode.
        if (!isPlayingQueue) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "add_s2plok");
        }
        onBackPressed();
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    @OnClick(R.id.mp_iv_bt_accept)
    public void btnActionAccept() {
        // Sends the adapter's current selection, the target playlist id and the queue flag to the
        // presenter. The save menu item does the same.
        presenter.addSongs(songAdapter.getSelectedSongs(), playlistId, isPlayingQueue);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mp_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The back press runs before the superclass handles navigate-up.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.mp_action_save) {
            presenter.addSongs(songAdapter.getSelectedSongs(), playlistId, isPlayingQueue);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void init() {
        songAdapter = new SongSelectAdapter(context, songs);

        // Checking the box selects every row and unchecking clears the selection.
        selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    songAdapter.selectAll();
                } else {
                    songAdapter.clearSelection();
                }
            }
        });

        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(songAdapter);

        // Loads the songs with the arguments already read. Results arrive later through showSongs.
        presenter.loadArtistSongs(artistName, playlist, isPlayingQueue);

        // If no ARTIST_NAME extra was read, string concatenation shows the text "null" after the
        // label.
        tvArtistDetailTitle.setText(context.getString(R.string.mp_tab_artist_title) + ": " + artistName);

        // Pull-to-refresh is turned off for the user, but reloadSongs stays registered as its
        // listener.
        swipeRefreshArtistDetail.setEnabled(false);
        swipeRefreshArtistDetail.setOnRefreshListener(this::reloadSongs);
    }

    private void setupContainer() {
        applyThemeBackground(container);
    }

    private void reloadSongs() {
        presenter.loadArtistSongs(artistName, playlist, isPlayingQueue);
    }

    private void showBannerAds() {
        // Loads one native ad unit into the mp_ll_banner_bottom2 container using the song-list ad
        // layout.
        loadNativeAd(new int [] {
                R.string.mp_native_ads_bottom_other_1,
        }, R.layout.layout_ads_mp_item_song_list, (ViewGroup) findViewById(R.id.mp_ll_banner_bottom2));
    }

    @OnClick(R.id.mp_ib_artist_detail_back)
    void onBack() {
        onBackPressed();
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }
}
