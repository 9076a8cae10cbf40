/*
 * Shows a chooser screen for finding songs to add: by album, artist, folder or from the full song
 * list. On creation it binds the views, themes the container, reads the launch extras to choose
 * the target and the toolbar title, and then may queue a bottom native ad. The target is held in
 * playlistId and playingQueueMode. Each of the four click handlers copies that target into the
 * intent for its browse screen, so whatever handleIntentExtras decided is what every option
 * forwards.
 */
package media.music.mp3player.musicplayer.ui.playlist.addsong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdsHelper;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.ui.addfromalbum.list.AlbumBrowMPAct;
import media.music.mp3player.musicplayer.ui.addfromartist.list.ArtistBrowMPAct;
import media.music.mp3player.musicplayer.ui.addfromfolder.list.BrowFolderMPAct;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.addsong.playlist.PlaylistAddSongMPActivity;

import database.DatabaseManager;

import com.google.android.gms.ads.AdView;

public class PlaylistAddBrowseOptMPActivity extends BaseActivity {
    private Context context;

    @BindView(R.id.mp_tv_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mp_container)
    View container;

    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;

    /**
     * Loaded from the database only when the launch extras carry PLAYLIST_ID; otherwise it stays
     * null.
     */
    public Playlist playlist;


    private GreenDAOHelper daoHelper;
    /**
     * Set from the extras, but only the toolbar title reflects it; no browse option forwards it.
     */
    public boolean audiobooksMode = false;
    private boolean playingQueueMode = false;
    /**
     * Stays -1 unless PLAYLIST_ID is present, and is forwarded unchanged whenever queue mode is
     * off.
     */
    public long playlistId = -1;

    int counter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_add_song_opt);
        ButterKnife.bind(this);
        context = this;
        // Must be set before handleIntentExtras, which loads the playlist through it.
        daoHelper = DatabaseManager.getInstance().getDaoHelper();

        initContainer();
        handleIntentExtras(getIntent().getExtras());
        // Runs after the extras are handled, so the title is already set when an ad is queued.
        maybeLoadBottomAds();
    }

    private void showAddToPlaylistTitle(Playlist pl) {
        setToolbarTitle(context.getString(R.string.mp_mi_add_to_playlist) + " \"" + pl.getShowedPlaylistName() + "\"");
    }

    private void showAudiobooksTitle() {
        setToolbarTitle(context.getString(R.string.mp_add_to_audiobooks));
    }

    private void showPlayingQueueTitle() {
        setToolbarTitle(context.getString(R.string.mp_add_song_to_queue));
    }

    private void showBottomAds() {
        loadNativeAd(new int[]{R.string.mp_native_ads_bottom_other_1}, R.layout.layout_ads_mp_common_bottom, findViewById(R.id.mp_ll_banner_bottom));
    }

    /**
     * Every lifecycle callback below checks it for null, so pause, resume and destroy are skipped
     * while it holds no view.
     */
    AdView lifecycle;

    protected void maybeLoadBottomAds() {
        // Ads load only when both the static flag on MainMPActivity and the per-context ads
        // setting allow them.
        if (MainMPActivity.showNativeAds) {
            if (AdsHelper.isAdsEnabled(this)) {
                // Posting defers the ad load to a later main-thread message, so it runs after
                // onCreate has returned and the layout is in place.
                new Handler().post(() -> {
                    showBottomAds();
                });
            }
        }
    }

    /**
     * The three keys are checked in order, and a later match overrides the mode flags set by an
     * earlier one. For example, extras holding PLAYLIST_ID=7 and PLAYING_QUEUE end with playlistId
     * 7, playingQueueMode true and the queue title. With AUDIOBOOKS_ID alone, playlistId stays -1.
     */
    public void handleIntentExtras(Bundle extras) {
        if (extras != null && extras.containsKey("PLAYLIST_ID")) {
            audiobooksMode = false;
            playingQueueMode = false;
            playlistId = extras.getLong("PLAYLIST_ID");
            playlist = daoHelper.getPlaylist(playlistId);
            showAddToPlaylistTitle(playlist);
        }
        if (extras != null && extras.containsKey("AUDIOBOOKS_ID")) {
            audiobooksMode = true;
            showAudiobooksTitle();
        }
        if (extras != null && extras.containsKey("PLAYING_QUEUE")) {
            audiobooksMode = false;
            playingQueueMode = true;
            showPlayingQueueTitle();
        }
    }

    @OnClick(R.id.mp_ll_album_opt)
    void browseAlbums() {
        Intent intent = new Intent(context, AlbumBrowMPAct.class);
        // Queue mode takes precedence: the browse screen gets PLAYING_QUEUE=1 and no id. Otherwise
        // playlistId goes along, even when it is still -1.
        if (playingQueueMode) {
            intent.putExtra("PLAYING_QUEUE", 1);
        } else {
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.mp_ll_artist_opt)
    void browseAtist() {
        Intent intent = new Intent(context, ArtistBrowMPAct.class);
        // Same target forwarding as browseAlbums.
        if (playingQueueMode) {
            intent.putExtra("PLAYING_QUEUE", 1);
        } else {
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.mp_ll_folder_opt)
    void browseFolder() {
        Intent intent = new Intent(context, BrowFolderMPAct.class);
        // Same target forwarding as browseAlbums.
        if (playingQueueMode) {
            intent.putExtra("PLAYING_QUEUE", 1);
        } else {
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.mp_ll_song_opt)
    void browseSongs() {
        Intent intent = new Intent(context, PlaylistAddSongMPActivity.class);
        // Same target forwarding as browseAlbums, but this option opens the full song picker.
        if (playingQueueMode) {
            intent.putExtra("PLAYING_QUEUE", 1);
        } else {
            intent.putExtra("PLAYLIST_ID", playlistId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycle != null) lifecycle.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycle != null) lifecycle.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycle != null) lifecycle.resume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigating up is handled as a back press, and the super result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void initContainer() {
        applyThemeBackground(container);
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        onBackPressed();
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }
}
