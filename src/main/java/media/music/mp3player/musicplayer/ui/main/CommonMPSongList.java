/*
 * Shows the songs of one album, artist, genre, playlist or folder, chosen by which extra the
 * starting intent carries, and hosts a player-controls view below them. On a first start onCreate
 * reads the intent, sets the header icon and title, and adds the matching details fragment. After
 * recreation it only re-reads the intent into fields, because the fragment manager restores the
 * fragment it added earlier. Those fields feed the click handlers: the add button opens the
 * add-song screen for the playlist, and the selector button opens CommonSelectorMPSongList with
 * the same extras. The player view is created on the first playback-service connection, then
 * shown, hidden and re-registered as an observer as the service connects and disconnects.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdsHelper;
import app.ui.MusicUtils;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.ui.album.details.AlbumDetailsFragment;
import media.music.mp3player.musicplayer.ui.artist.details.ArtistDetailsFragment;
import media.music.mp3player.musicplayer.ui.folder.details.FolderDetailsFragment;
import media.music.mp3player.musicplayer.ui.genre.details.GenreDetailsFragment;
import media.music.mp3player.musicplayer.ui.playlist.addsong.PlaylistAddBrowseOptMPActivity;
import media.music.mp3player.musicplayer.ui.playlist.details.PlaylistDetailsFragment;

import app.base.BaseMusicActivity;

public class CommonMPSongList extends BaseMusicActivity {

    /**
     * ButterKnife fills these fields from the binding class in the same package, so they must not
     * be private, and they are only valid after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.mp_container)
    ViewGroup mainContainer;
    @BindView(R.id.mp_fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.mp_txt_common_song_list_title)
    TextView txtSongListTitle;
    @BindView(R.id.mp_txt_common_song_list_subtitle)
    TextView txtSongListSubtitle;
    @BindView(R.id.mp_ib_common_song_list)
    ImageButton ibSongListTitle;
    /**
     * Shown only on a first start for a playlist whose id is not -1, -2 or -3, and hidden for
     * every other kind of details.
     */
    @BindView(R.id.mp_ib_pl_detail_add)
    ImageButton ivPLDetailAdd;


    /**
     * Set in onCreate from getActivityContext and used by the click handlers to build intents and
     * start activities.
     */
    private Context context;
    /**
     * These fields are filled from the intent in onCreate, on a first start and after
     * recreation.
     */
    private Parcelable detailsData;
    /**
     * Read with a default of -10, which onShowSelector treats as no playlist. It stays 0 on a
     * first start that carries a details object, a case onShowSelector handles before it looks at
     * this field.
     */
    private long playlistId;
    private String playlistName;
    private String folderPath;
    /**
     * Built on the first service connection and added to frPlayerControls, then reused on every
     * later connection instead of being built again.
     */
    private PlayerSongMPView playerView;
    /**
     * 1 album, 2 artist, 3 playlist, 4 folder, 5 genre, as assigned in onCreate; it stays 0 after
     * recreation because that path sets no type.
     */
    int detailsType = 0;

    /**
     * Fills the bottom banner container with a native ad, using one ad-unit string resource and
     * the song-list ad layout; it runs from a posted message in onCreate.
     */
    private void loadBannerAd() {
        loadNativeAd(new int[]{R.string.native_detail_1}, R.layout.layout_ads_mp_item_song_list, (ViewGroup) findViewById(R.id.mp_ll_banner_bottom_detail));
    }

    @Override
    public void onPlaybackServiceDisconnected() {
        super.onPlaybackServiceDisconnected();
        // The view is hidden and detached as an observer rather than removed, so the next
        // connection can show it again without building a new one.
        if (playerView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            playerView.setVisibility(View.GONE);
            removeObserver(playerView);
        }
    }

    @Override
    public void onPlaybackServiceConnected() {
        super.onPlaybackServiceConnected();
        // On the first connection the view is built with the activity context, attached under the
        // controls frame and registered for playback updates.
        if (playerView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerView = new PlayerSongMPView(context);
            frPlayerControls.addView(playerView);
            addObserver(playerView);
        } else {
            // Every resume after a pause connects again without a disconnect, so the observer is
            // removed first to keep it registered once.
            playerView.setVisibility(View.VISIBLE);
            removeObserver(playerView);
            addObserver(playerView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1234 is passed on: this activity then reports OK with
        // an empty intent to whatever started it. Other codes, including the 14 used by
        // onShowSelector, leave this activity's result as it was.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, new Intent());
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling has run.
        super.onBackPressed();
        MusicUtils.toggleKeyboard(CommonMPSongList.this, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player view is null before the first service connection, so the change is only
        // forwarded once the view exists.
        if (playerView != null) {
            playerView.onConfigurationChanged(newConfig);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with CommonSelectorMPSongList, which hides some of its views.
        setContentView(R.layout.activity_common_mpsong_list);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        context = getActivityContext();
        applyThemeBackground(mainContainer);

        // Only a first start builds the header and adds a fragment. After recreation the fragment
        // manager restores the fragment added here, and adding it again would put a second one in
        // the container.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            txtSongListSubtitle.setVisibility(View.GONE);
            // A details object takes precedence, so the playlist and folder extras are only
            // checked when it is absent.
            detailsData = intent.getParcelableExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS");
            ivPLDetailAdd.setVisibility(View.GONE);

            if (detailsData != null) {
                // The fragment receives the model under the key "data". The fragment class is
                // passed rather than an instance, so the fragment manager creates the fragment
                // with this bundle as its arguments.
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", detailsData);

                if (detailsData instanceof Album) {
                    detailsType = 1;
                    ibSongListTitle.setImageResource(R.drawable.ic_album_navi);
                    txtSongListTitle.setText(((Album) detailsData).getAlbumName());
                    // Reordering lets the fragment manager optimize the operations in this
                    // transaction, and commit schedules the transaction rather than running it at
                    // once.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .add(R.id.ll_root_container_wrapper, AlbumDetailsFragment.class, bundle)
                            .commit();


                } else if (detailsData instanceof Artist) {
                    detailsType = 2;
                    ibSongListTitle.setImageResource(R.drawable.ic_artist_navi);
                    txtSongListTitle.setText(((Artist) detailsData).getArtistName());
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .add(R.id.ll_root_container_wrapper, ArtistDetailsFragment.class, bundle)
                            .commit();

                } else if (detailsData instanceof Genre) {
                    detailsType = 5;
                    ibSongListTitle.setImageResource(R.drawable.ic_genre_navi);
                    txtSongListTitle.setText(((Genre) detailsData).getGenreName());
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .add(R.id.ll_root_container_wrapper, GenreDetailsFragment.class, bundle)
                            .commit();
                }
            } else {
                // -10 marks that no playlist id was passed
                playlistId = intent.getLongExtra("PLAYLIST_DETAILS", -10);
                if (playlistId != -10) {
                    detailsType = 3;
                    ibSongListTitle.setImageResource(R.drawable.ic_playlist_navi);
                    playlistName = intent.getStringExtra("PLAYLIST_DETAILS_NAME");
                    txtSongListTitle.setText(playlistName);

                    // The add button appears only for ids other than -1, -2 and -3; tapping it
                    // sends playlistId to PlaylistAddBrowseOptMPActivity.
                    if (playlistId != -1 && playlistId != -2 && playlistId != -3) {
                        ivPLDetailAdd.setVisibility(View.VISIBLE);
                    } else {
                        ivPLDetailAdd.setVisibility(View.GONE);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putLong("playlistId", playlistId);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .add(R.id.ll_root_container_wrapper, PlaylistDetailsFragment.class, bundle)
                            .commit();
                } else {
                    // With neither a details object nor a playlist id, the intent is taken as a
                    // folder. If there is no folder path either, the header keeps the layout's
                    // defaults and no fragment is added.
                    detailsType = 4;
                    folderPath = intent.getStringExtra("FOLDER_DETAILS");
                    if (folderPath != null) {
                        txtSongListTitle.setText(folderPath);

                        // Title shows the folder name, subtitle its parent path
                        if (folderPath.contains("/")) {
                            txtSongListSubtitle.setVisibility(View.VISIBLE);
                            // Example: "/storage/Music/Rock" splits into "", "storage", "Music",
                            // "Rock", so lastTitle is "Rock" and pathValue, the text before its
                            // last occurrence, is "/storage/Music/". For "a/b/" split drops the
                            // trailing empty string, which gives "b" and "a/".
                            String[] splits = folderPath.split("/");
                            String lastTitle = splits[splits.length - 1];
                            String pathValue = folderPath.substring(0, folderPath.lastIndexOf(lastTitle));
                            txtSongListTitle.setText(lastTitle);
                            txtSongListSubtitle.setText(pathValue);
                        }

                        ibSongListTitle.setImageResource(R.drawable.ic_folder_navi);

                        Bundle bundle = new Bundle();
                        bundle.putString("folderPath", folderPath);

                        getSupportFragmentManager()
                                .beginTransaction()
                                .setReorderingAllowed(true)
                                .add(R.id.ll_root_container_wrapper, FolderDetailsFragment.class, bundle)
                                .commit();
                    }

                }
            }
        } else {
            // On recreation only the fields the click handlers read are refilled, using the same
            // keys and the same -10 default.
            Intent intent = getIntent();
            detailsData = intent.getParcelableExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS");
            playlistId = intent.getLongExtra("PLAYLIST_DETAILS", -10);
            playlistName = intent.getStringExtra("PLAYLIST_DETAILS_NAME");
            folderPath = intent.getStringExtra("FOLDER_DETAILS");
        }

        // Ads load only when both the main screen's static flag and the ads helper allow them.
        // Posting moves the load to a later message on the main looper, so onCreate returns first.
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            new Handler().post(this::loadBannerAd);
        }
    }

    @OnClick(R.id.mp_iv_common_song_list_back)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.mp_ib_pl_detail_add)
    void addSongToPlaylist() {
        // This screen is started from the stored context and not for a result, so it sends nothing
        // back to onActivityResult.
        Intent intent = new Intent(context, PlaylistAddBrowseOptMPActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(intent);
    }

    @OnClick(R.id.mp_iv_common_song_list_selector)
    void onShowSelector() {
        // The selector gets the same extras this screen was opened with, checked in the same order
        // as in onCreate, and is started with request code 14. Nothing starts unless context is an
        // Activity.
        Intent intent = new Intent(context, CommonSelectorMPSongList.class);
        if (detailsData != null) {
            // A details object of none of these three types still starts the selector, but without
            // any extra.
            if (detailsData instanceof Album) {
                intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", (Album) detailsData);
            } else if (detailsData instanceof Artist) {
                intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", (Artist) detailsData);
            } else if (detailsData instanceof Genre) {
                intent.putExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS", (Genre) detailsData);
            }

            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 14);
            }
        } else {
            // Without a details object the playlist id decides, then the folder path. If both are
            // absent, no screen opens.
            if (playlistId != -10) {
                intent.putExtra("PLAYLIST_DETAILS", playlistId);
                intent.putExtra("PLAYLIST_DETAILS_NAME", playlistName);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 14);
                }
            } else {
                if (folderPath != null) {
                    intent.putExtra("FOLDER_DETAILS", folderPath);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 14);
                    }
                }
            }
        }
    }


}
