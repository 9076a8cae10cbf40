/*
 * Opens a song list in multi-select mode for the same kinds of source as CommonMPSongList, reading
 * the same intent extras. It reuses that screen's layout with the selector button, the header icon
 * and the count badge hidden. On a first start onCreate builds a title of the form "multi-select
 * title - kind: name", creates the matching selector fragment, keeps it in a field and places it
 * in the container. Through those fields clearFragmentSelections can reset whichever fragment
 * exists when the playback service disconnects, and updateSelectedNumber shows the selection
 * count. After recreation onCreate adds nothing and the fragment fields stay null.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.ui.UiHelper;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.ui.album.details.AlbumDetailsSelectorFragment;
import media.music.mp3player.musicplayer.ui.artist.details.ArtistDetailsSelectorFragment;
import media.music.mp3player.musicplayer.ui.folder.details.FolderDetailsSelectorFragment;
import media.music.mp3player.musicplayer.ui.genre.details.GenreDetailsSelectorFragment;
import media.music.mp3player.musicplayer.ui.playlist.details.PlaylistDetailsSelectorFragment;

import app.base.BaseLazyFragment;
import app.base.BaseMusicActivity;

public class CommonSelectorMPSongList extends BaseMusicActivity {

    @BindView(R.id.mp_container)
    ViewGroup mainContainer;
    @BindView(R.id.mp_fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.mp_txt_common_song_list_title)
    TextView txtSongListTitle;
    @BindView(R.id.mp_txt_common_song_list_subtitle)
    TextView txtSongListSubtitle;
    /**
     * Typed as ImageView here, while CommonMPSongList binds the same id as ImageButton; an
     * ImageButton is an ImageView, so both types fit the shared layout.
     */
    @BindView(R.id.mp_ib_common_song_list)
    ImageView ibSongListTitle;

    /**
     * The count text and its container are driven by updateSelectedNumber and stay hidden until a
     * count above 0 arrives.
     */
    @BindView(R.id.mp_txt_selected_number)
    TextView txtSelectedNumber;
    @BindView(R.id.mp_iv_common_song_list_selector)
    View btnSongSelector;
    @BindView(R.id.ll_selected_number)
    View llSelectedNumber;

    private Context context;
    /**
     * Uses the same codes as CommonMPSongList: 1 album, 2 artist, 3 playlist, 4 folder, 5 genre.
     */
    int detailsType = 0;

    /**
     * At most one of these is set, on a first start, matching the kind of source; all of them stay
     * null after recreation.
     */
    private AlbumDetailsSelectorFragment albumFragment;
    private ArtistDetailsSelectorFragment artistFragment;
    private GenreDetailsSelectorFragment genreFragment;
    private PlaylistDetailsSelectorFragment playlistFragment;
    private FolderDetailsSelectorFragment folderFragment;

    /**
     * Loads the same native ad as the song list, but into this screen's own banner container.
     */
    private void loadBannerAd() {
        loadNativeAd(new int[]{R.string.native_detail_1}, R.layout.layout_ads_mp_item_song_list, (ViewGroup) findViewById(R.id.mp_ll_banner_detail_select));
    }

    @Override
    public void onPlaybackServiceDisconnected() {
        super.onPlaybackServiceDisconnected();
        // Selections are reset whenever the playback service goes away.
        clearFragmentSelections();
    }

    /**
     * Each fragment that exists is reset: the playlist fragment leaves multi-choice mode and the
     * others get onDataChanged. Fragments that were never created are skipped.
     */
    public void clearFragmentSelections() {
        if (albumFragment != null) {
            albumFragment.onDataChanged();
        }
        if (artistFragment != null) {
            artistFragment.onDataChanged();
        }
        if (playlistFragment != null) {
            playlistFragment.exitMultiChoice();
        }

        if (folderFragment != null) {
            folderFragment.onDataChanged();
        }

        if (genreFragment != null) {
            genreFragment.onDataChanged();
        }
    }

    public void updateSelectedNumber(int numb) {
        // Example: 3 shows "3" with the badge visible, while 0 writes "0" but hides the badge.
        txtSelectedNumber.setText(numb + "");
        llSelectedNumber.setVisibility(numb > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MusicUtils.toggleKeyboard(CommonSelectorMPSongList.this, false);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_mpsong_list);
        ButterKnife.bind(this);
        context = getActivityContext();
        applyThemeBackground(mainContainer);

        // This is already a selection screen, so the button that opens one is hidden, and the
        // count stays hidden until something is selected.
        btnSongSelector.setVisibility(View.GONE);
        llSelectedNumber.setVisibility(View.GONE);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            txtSongListSubtitle.setVisibility(View.GONE);
            Parcelable detailsData = intent.getParcelableExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DETAILS");
            // The icon is hidden for every source, so the icons set in the branches below are not
            // shown unless this visibility changes.
            ibSongListTitle.setVisibility(View.GONE);
            String title = getResources().getString(R.string.mp_menu_slide_select_multiple_title);
            // The title starts as the multi-select string followed by " - ", and each branch then
            // appends "<kind>: <name>".
            StringBuilder stTitle = new StringBuilder(title).append(" - ");

            if (detailsData != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", detailsData);

                if (detailsData instanceof Album) {
                    detailsType = 1;
                    ibSongListTitle.setImageResource(R.drawable.ic_album_navi);
                    stTitle.append(getResources().getString(R.string.mp_tab_album_title)).append(": ").append(((Album) detailsData).getAlbumName());
                    txtSongListTitle.setText(stTitle.toString());

                    // The field is null on the first pass through onCreate, so a new fragment is
                    // built from the model. replaceFragment then puts it in the container under
                    // the tag ALBUM_DETAILS, and the other kinds follow the same pattern with
                    // their own tags.
                    if (albumFragment == null) {
                        albumFragment = AlbumDetailsSelectorFragment.newInstance(((Album) detailsData));
                    }
                    UiHelper.replaceFragment(albumFragment, false, "ALBUM_DETAILS", getSupportFragmentManager(), R.id.ll_root_container_wrapper);
                    if (albumFragment != null && albumFragment instanceof BaseLazyFragment) {
                        ((BaseLazyFragment) albumFragment).setUserVisible(true);
                    }


                } else if (detailsData instanceof Artist) {
                    detailsType = 2;
                    ibSongListTitle.setImageResource(R.drawable.ic_artist_navi);
                    stTitle.append(getResources().getString(R.string.mp_tab_artist_title)).append(": ").append(((Artist) detailsData).getArtistName());
                    txtSongListTitle.setText(stTitle.toString());

                    if (artistFragment == null) {
                        artistFragment = ArtistDetailsSelectorFragment.newInstance(((Artist) detailsData));
                    }
                    UiHelper.replaceFragment(artistFragment, false, "ARTIST_DETAILS", getSupportFragmentManager(), R.id.ll_root_container_wrapper);
                    if (artistFragment != null && artistFragment instanceof BaseLazyFragment) {
                        ((BaseLazyFragment) artistFragment).setUserVisible(true);
                    }

                } else if (detailsData instanceof Genre) {
                    detailsType = 5;
                    ibSongListTitle.setImageResource(R.drawable.ic_genre_navi);
                    stTitle.append(getResources().getString(R.string.mp_tab_genre_title)).append(": ").append(((Genre) detailsData).getGenreName());
                    txtSongListTitle.setText(stTitle.toString());

                    if (genreFragment == null) {
                        genreFragment = GenreDetailsSelectorFragment.newInstance(((Genre) detailsData));
                    }
                    UiHelper.replaceFragment(genreFragment, false, "GENRE_DETAILS", getSupportFragmentManager(), R.id.ll_root_container_wrapper);
                    if (genreFragment != null && genreFragment instanceof BaseLazyFragment) {
                        ((BaseLazyFragment) genreFragment).setUserVisible(true);
                    }
                }
            } else {
                // -10 marks that no playlist id was passed
                long playlistId = intent.getLongExtra("PLAYLIST_DETAILS", -10);
                if (playlistId != -10) {
                    detailsType = 3;
                    ibSongListTitle.setImageResource(R.drawable.ic_playlist_navi);
                    String playlistName = intent.getStringExtra("PLAYLIST_DETAILS_NAME");
                    stTitle.append(getResources().getString(R.string.mp_tab_playlist_title)).append(": ").append(playlistName);
                    txtSongListTitle.setText(stTitle.toString());
                    Bundle bundle = new Bundle();
                    bundle.putLong("playlistId", playlistId);

                    if (playlistFragment == null) {
                        playlistFragment = PlaylistDetailsSelectorFragment.newInstance(playlistId);
                    }
                    UiHelper.replaceFragment(playlistFragment, false, "PLAYLIST_DETAILS", getSupportFragmentManager(), R.id.ll_root_container_wrapper);
                    if (playlistFragment != null && playlistFragment instanceof BaseLazyFragment) {
                        ((BaseLazyFragment) playlistFragment).setUserVisible(true);
                    }
                } else {
                    // If there is no folder path, nothing is added and the title keeps the
                    // layout's default text.
                    detailsType = 4;
                    String folderPath = intent.getStringExtra("FOLDER_DETAILS");
                    if (folderPath != null) {
                        // lastTitle starts as the whole path, so a path with no "/" appears
                        // unchanged in the title and no subtitle is shown.
                        String lastTitle = folderPath;
                        // Title shows the folder name, subtitle its parent path
                        if (folderPath.contains("/")) {
                            txtSongListSubtitle.setVisibility(View.VISIBLE);
                            // For "/storage/Music/Rock" the subtitle becomes "/storage/Music/" and
                            // the title ends with ": Rock".
                            String[] splits = folderPath.split("/");
                            lastTitle = splits[splits.length - 1];
                            String pathValue = folderPath.substring(0, folderPath.lastIndexOf(lastTitle));
                            txtSongListSubtitle.setText(pathValue);
                        }

                        stTitle.append(getResources().getString(R.string.mp_tab_folders_title)).append(": ").append(lastTitle);

                        txtSongListTitle.setText(stTitle.toString());
                        ibSongListTitle.setImageResource(R.drawable.ic_folder_navi);

                        Bundle bundle = new Bundle();
                        bundle.putString("folderPath", folderPath);

                        if (folderFragment == null) {
                            folderFragment = FolderDetailsSelectorFragment.newInstance(folderPath);
                        }
                        UiHelper.replaceFragment(folderFragment, false, "FOLDER_DETAILS", getSupportFragmentManager(), R.id.ll_root_container_wrapper);
                        if (folderFragment != null && folderFragment instanceof BaseLazyFragment) {
                            ((BaseLazyFragment) folderFragment).setUserVisible(true);
                        }
                    }

                }
            }
        }

        // Ads use the same gating and deferred load as in CommonMPSongList.
        if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(this)) {
            new Handler().post(this::loadBannerAd);
        }
    }

    @OnClick(R.id.mp_iv_common_song_list_back)
    void onBack() {
        onBackPressed();
    }

    /**
     * Unlike CommonMPSongList, no player view is created here; a connection only runs the base
     * handling.
     */
    @Override
    public void onPlaybackServiceConnected() {
        super.onPlaybackServiceConnected();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
