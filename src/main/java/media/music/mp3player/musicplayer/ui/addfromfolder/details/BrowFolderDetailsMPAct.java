/*
 * Shows the songs of one folder as a checklist and adds the checked ones to a playlist, the
 * playing queue or audiobooks, depending on which key the launching intent carries. onCreate binds
 * the views and reads the extras into folderPath, playlistId and the mode flags. init then asks
 * AddSongsPresenter to load the folder, and the presenter answers through showFolder. showFolder
 * refills the shared songs list shown by the adapter, leaving out songs already in the target
 * list. The accept button or the save menu item hands the adapter's selection to the presenter,
 * and onAddCompleted closes the screen.
 */
package media.music.mp3player.musicplayer.ui.addfromfolder.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.folder.AddSongsPresenter;
import app.folder.FolderView;
import app.prefs.AppPreferences;
import app.ui.AdsHelper;
import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.addsong.playlist.SongSelectAdapter;

import com.google.android.gms.ads.AdView;

public class BrowFolderDetailsMPAct extends BaseActivity implements FolderView {

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_tv_folder_detail_title)
    TextView tvFolderDetailTitle;
    @BindView(R.id.mp_rv_folder_detail)
    FastScrollRecyclerView rvFolderDetail;
    @BindView(R.id.mp_swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;

    @BindView(R.id.mp_ll_banner_bottom2)
    RelativeLayout llBannerBottom;

    @BindView(R.id.mp_ib_pl_detail_more)
    ImageView ivPlMore;


    @BindView(R.id.mp_cb_item_song_selected)
    CheckBox selectAllCb;

    private Context context;
    private AddSongsPresenter presenter;

    private SongSelectAdapter songAdapter;
    /**
     * Backing list owned by songAdapter: showFolder clears and refills it in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    private String folderPath;
    public Playlist playlist;
    private GreenDAOHelper daoHelper;
    AdView lifecycleHelper;

    public boolean isAudiobooks = false;
    /**
     * Stays -1 unless PLAYLIST_ID arrives; the value is still passed to addSongs in queue and
     * audiobooks mode.
     */
    public long playlistId = -1;
    private boolean isPlayingQueue = false;
    int selectedCount = 0;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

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

    private void showBannerAd() {
        loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1}, R.layout.layout_ads_mp_item_song_list, (ViewGroup) findViewById(R.id.mp_ll_banner_bottom2));
    }

    /**
     * Set in showFolder when any song of the folder is already in the target list; being a field,
     * it keeps its value across later loads of this screen.
     */
    boolean someSongsAlreadyAdded = false;

    /**
     * Each key is checked on its own, so when several are present the later block sets the toolbar
     * title and folderPath. For example, PLAYLIST_ID plus PLAYING_QUEUE loads the playlist but
     * shows the queue title and sets isPlayingQueue. This must run before init, which loads
     * folderPath.
     */
    public void handleIntentExtras(Bundle bundle) {

        if (bundle != null && bundle.containsKey("PLAYLIST_ID")) {
            isAudiobooks = false;
            playlistId = bundle.getLong("PLAYLIST_ID");
            this.folderPath = bundle.getString("FOLDER_PATH");
            // Needs daoHelper, which onCreate assigns before this method runs; the loaded playlist
            // feeds both the title and the duplicate filter in showFolder.
            playlist = daoHelper.getPlaylist(playlistId);
            setPlaylistTitle(playlist);
        }

        if (bundle != null && bundle.containsKey("AUDIOBOOKS_ID")) {
            isAudiobooks = true;
            this.folderPath = bundle.getString("FOLDER_PATH");
            setAudiobooksTitle();
        }

        if (bundle != null && bundle.containsKey("PLAYING_QUEUE")) {
            isPlayingQueue = true;
            this.folderPath = bundle.getString("FOLDER_PATH");
            setQueueTitle();
        }
    }

    @Override
    public void onAddCompleted() {

        // The success toast is shown for playlist and audiobooks additions but not for the queue;
        // the screen closes in every case.
        if (!isPlayingQueue) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "as2plok");
        }
        onBackPressed();

    }

    public void init() {
        songAdapter = new SongSelectAdapter(context, songs);

        // Toggling the header checkbox selects or clears every row in the adapter, so unchecking
        // it also drops rows the user picked one by one.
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
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(songAdapter);
        // The adapter is attached before loading, so the result delivered through showFolder has
        // an adapter to notify.
        presenter.loadFolder(folderPath);

        // The pull-to-refresh gesture is turned off; the listener below still reloads the folder
        // if a refresh is started.
        swipeRefreshFolderDetail.setEnabled(false);

        swipeRefreshFolderDetail.setOnRefreshListener(() -> reloadSongs());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brow_folder_details_mp_act);

        ButterKnife.bind(this);
        context = this;
        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        presenter = new AddSongsPresenter(context);
        presenter.setView(this);

        initContainerView();
        // Order matters: views are bound and daoHelper is set before the extras are read, and the
        // extras set folderPath before init loads the folder.
        handleIntentExtras(getIntent().getExtras());
        init();

        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            // Posting to the main thread delays the ad load until the current onCreate work has
            // finished.
            new Handler().post(() -> showBannerAd());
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mp_action_save) {
            // Same action as the accept button: the adapter's checked songs go to the presenter
            // with the target chosen in handleIntentExtras.
            presenter.addSongs(songAdapter.getSelectedSongs(), playlistId, isPlayingQueue);
            return true;
        }
        return super.onOptionsItemSelected(item);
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
    public void showFolder(Folder folder) {
        // Stops the spinner when this load was started by a refresh.
        if (swipeRefreshFolderDetail != null && swipeRefreshFolderDetail.isRefreshing()) {
            swipeRefreshFolderDetail.setRefreshing(false);
        }
        // Cleared even when folder is null, so a null result leaves an empty list on screen.
        songs.clear();
        if (folder != null) {
            tvFolderDetailTitle.setText(folder.getPath());

            List<Song> fitleredSongList = new ArrayList<>();
            List<Song> realSongsAdded = new ArrayList<>();

            List<Song> currentSongs = null;

            // Picks the list used for duplicate filtering. In queue mode it is the player's
            // original queue; otherwise it is the playlist's songs, reloaded through
            // resetSongList. In audiobooks mode with no playlist it stays null, so nothing is
            // filtered out.
            if (isPlayingQueue) {
                currentSongs = MusicPlayerManager.getOriginalQueue();
            } else if (playlist != null) {
                playlist.resetSongList();
                currentSongs = playlist.getSongList();
            }

            // Songs arrive ordered by the user's folder-details sort key and direction, and the
            // filter below keeps that order.
            List<Song> songsInFolder = daoHelper.getSongListInFolder(folder.getId(),
                    AppPreferences.getSongSortFolderDetailsBy(context),
                    AppPreferences.isSongSortFolderDetailsAscending(context));

            if (songsInFolder != null) {
                realSongsAdded = songsInFolder;
            } else {
                realSongsAdded = new ArrayList<>();
            }

            // Offer only the folder's songs that are not already in the target list
            if (currentSongs == null || currentSongs.isEmpty()) {
                fitleredSongList.addAll(realSongsAdded);
            } else {
                // Membership uses List.contains, and so Song equality. Example: folder songs A, B
                // and C with B already in the target list give A and C, and someSongsAlreadyAdded
                // is set.
                if (!realSongsAdded.isEmpty()) {
                    for (Song song :
                            realSongsAdded) {

                        if (!currentSongs.contains(song)) {
                            fitleredSongList.add(song);
                        } else {
                            someSongsAlreadyAdded = true;
                        }
                    }
                }
            }

            songs.addAll(fitleredSongList);
        }

        // Tells the user why some folder songs are missing from the list.
        if (someSongsAlreadyAdded){
            MusicUtils.showToastRes(context, R.string.mp_some_was_added, "song_plnotshow");
        }

        songAdapter.notifyDataSetChanged();

    }

    private void initContainerView() {
        applyThemeBackground(container);
    }

    private void reloadSongs() {
        presenter.loadFolder(folderPath);
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    @OnClick(R.id.mp_iv_bt_accept)
    public void btnActionAccept() {
        presenter.addSongs(songAdapter.getSelectedSongs(), playlistId, isPlayingQueue);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mp_add_song_to_pl, menu);
        return true;
    }
}
