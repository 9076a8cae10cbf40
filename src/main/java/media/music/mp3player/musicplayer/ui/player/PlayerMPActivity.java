/*
 * Runs the full-screen player screen. It shows one of several player layout fragments chosen by a
 * stored preference, moves that fragment between its pages, and can embed a PlayerSongMPView in
 * the controls frame. It also offers an add-to-playlist flow through AddToPlaylistPresenter and
 * two dialogs, and preloads an interstitial ad that is shown on the first back press. onCreate
 * binds views, shows the preferred layout, creates the presenter, the settings handler and the
 * song view, then posts the ad loads. onResume re-reads the preference and swaps the fragment if
 * it changed, and onBackPressed decides between hiding the song view, showing the ad, paging back
 * or leaving.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.ui.UiHelper;

import app.addtoplaylist.AddToPlaylistPresenter;
import app.addtoplaylist.AddToPlaylistView;

import app.base.BaseMusicActivity;
import app.config.AppConfig;
import events.EventType;
import app.media.WriteSettingsHandler;
import app.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import dialog.PlaylistPickerDialog;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.main.PlayerSongMPView;
import media.music.mp3player.musicplayer.ui.player.layout1.PlayerLayout1Fragment;
import media.music.mp3player.musicplayer.ui.player.layout1.PlayerLayoutDefaultFragment;
import media.music.mp3player.musicplayer.ui.player.layout2.PlayerLayout2Fragment;

/**
 * The presenter reports back through the AddToPlaylistView methods below, and only showPlaylists
 * keeps what it receives.
 */
public class PlayerMPActivity extends BaseMusicActivity implements AddToPlaylistView {

    @BindView(R.id.mp_ll_native_banner_bottom)
    LinearLayout llBannerBottom;

    @BindView(R.id.mp_fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.mp_container)
    ViewGroup mainContainer;
    /**
     * This is the key of the layout on screen, compared against the four "PLAYER_LAYOUT..."
     * strings. It is null until onCreate, and the page methods fill it lazily from preferences if
     * it is still null.
     */
    private String currentLayout = null;
    private Context hostContext;
    /**
     * showPlayerLayout sets only the reference for the layout it creates, and the page methods
     * null-check before calling into it.
     */
    private PlayerLayoutDefaultFragment defaultFragment;
    private PlayerLayout1Fragment layout1Fragment;
    private PlayerLayout2Fragment layout2Fragment;

    private PlayerSongMPView playerSongView;

    /**
     * showNextLayout sets this to true, and onBackPressed clears it while a LyricsFragment is
     * present. attachPlayerSong embeds the song view only while it is true.
     */
    public boolean songViewVisible = false;
    private AddToPlaylistPresenter presenter;
    /**
     * The presenter replaces this list through showPlaylists. It is kept non-null so that
     * addToPlaylist can call size() on it.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private MaterialDialog materialDialog;
    private WriteSettingsHandler writeSettingsHandler;
    /**
     * onPause and onResume forward to this view, and onDestroy destroys it and sets it to null so
     * that later lifecycle calls skip it.
     */
    public AdView adLifecycle;
    public boolean fromQueue = false;
    int pendingCount = 0;
    /**
     * onBackPressed sets this once the ad is shown, which limits the interstitial to one showing
     * per activity instance.
     */
    boolean interstitialShown = false;
    /**
     * This holds the loaded interstitial. While it is non-null, showInterstitialAd requests
     * nothing more.
     */
    InterstitialAd interstitialAd = null;
    int pendingState = 0;
    InterstitialAd pendingInterstitial = null;
    /**
     * onCreate posts this call through a Handler, so the load starts after onCreate has returned.
     */
    private void scheduleInterstitial() {
        showInterstitialAd();
    }

    /**
     * The method loads an ad only when none is held, ads are enabled, and MusicUtils allows an
     * interstitial for this context. When AppConfig.TEST_ADS is true, the test unit id replaces
     * the player unit id.
     */
    private void showInterstitialAd() {
        if (interstitialAd == null && AdsHelper.isAdsEnabled(this) &&
                MusicUtils.shouldShowInterstitial(hostContext)) {

            AdRequest adRequest = new AdRequest.Builder().build();

            String adUnitId = getString(R.string.inter_player_0);
            if (AppConfig.TEST_ADS)
                adUnitId = getString(R.string.mp_interstitial_test_id);

            // The anonymous callback below captures this copy, because adUnitId is reassigned and
            // so is not effectively final.
            String adUnitIdFinal = adUnitId;
            FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
                // Its body requests another interstitial with the same unit id and request, and
                // the ad from that load is not stored. It then calls onBackPressed, which by then
                // skips the ad branch because interstitialShown is already true.
                @Override
                public void b() {
                    // load the next ad, then leave the screen
                    InterstitialAd.load(PlayerMPActivity.this, adUnitIdFinal, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ignored) {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // On a failed load the field is reset only while the activity is
                            // neither finishing nor destroyed.
                            if (!isFinishing() && !isDestroyed()) interstitialAd = null;
                        }
                    });
                    onBackPressed();
                }
            };

            // On success the ad is stored and given contentCallback, which makes it eligible for
            // the ad branch in onBackPressed.
            InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(contentCallback);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (!isFinishing() && !isDestroyed()) interstitialAd = null;
                }
            });
        }
    }

    /**
     * The ad is loaded with a single id into the native_player_view container, and
     * loadNativeAdAndTrack is passed PLAYER_NATIVE_LOADED as its event.
     */
    private void loadNativeAd() {
        int container = R.id.native_player_view;
        int layout = R.layout.layout_ads_mp_common_bottom;
        int adIds[] = {R.string.native_player_1};
        ViewGroup viewGroup = findViewById(container);
        loadNativeAdAndTrack(adIds, layout, viewGroup, EventType.PLAYER_NATIVE_LOADED);
    }

    @Override
    public void showPlaylists(List<Playlist> playlistList) {
        // A null list from the presenter becomes an empty list, so callers never see null.
        playlists = playlistList;
        if (playlists == null) {
            playlists = new ArrayList<>();
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onSongsAdded() {
    }

    /**
     * The keyboard is hidden before dismissing because the dialog is built with
     * autoDismiss(false), so buttons never close it on their own.
     */
    private void onPlaylistCancel(MaterialDialog dialog, DialogAction action) {
        UtilsLib.hideKeyboard(hostContext, dialog.getInputEditText());
        dialog.dismiss();
    }

    private static void onPlaylistInput(MaterialDialog dialog, CharSequence input) {
    }

    /**
     * The name is trimmed first, so "  Rock " is checked and created as "Rock". An empty name or
     * an existing name shows a toast and returns with the dialog still open. Otherwise the
     * playlist is created and the current song is added to it. Any exception from that add is
     * ignored, so the dialog is dismissed either way.
     */
    private void onPlaylistCreate(MaterialDialog dialog, DialogAction action) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            MusicUtils.showToastRes(hostContext, R.string.mp_msg_playlist_name_empty, "pact1");
            return;
        }
        if (presenter.playlistExists(name)) {
            MusicUtils.showToastRes(hostContext, R.string.mp_msg_playlist_name_exist, "pact2");
            return;
        }
        presenter.createPlaylist(name);
        try {
            //add current song to playlist
            presenter.addSongToPlaylist(MusicPlayerManager.getCurrentSong(), name);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }

    /**
     * Each known key creates a new fragment and replaces the content of
     * mp_fr_player_layout_fragment with it, and an unknown key does nothing.
     * "PLAYER_LAYOUT3_FRAGMENT" also builds a PlayerLayout2Fragment into layout2Fragment, so the
     * page methods handle layouts 2 and 3 identically.
     */
    private void showPlayerLayout(String name) {

        if (name.equals("PLAYER_LAYOUT_DF_FRAGMENT")) {
            defaultFragment = PlayerLayoutDefaultFragment.newInstance();
            UiHelper.replaceFragment(defaultFragment, false, name,
                    getSupportFragmentManager(), R.id.mp_fr_player_layout_fragment);
        } else if (name.equals("PLAYER_LAYOUT1_FRAGMENT")) {
            layout1Fragment = PlayerLayout1Fragment.newInstance();
            UiHelper.replaceFragment(layout1Fragment, false, name,
                    getSupportFragmentManager(), R.id.mp_fr_player_layout_fragment);
        } else if (name.equals("PLAYER_LAYOUT2_FRAGMENT")) {
            layout2Fragment = PlayerLayout2Fragment.newInstance();
            UiHelper.replaceFragment(layout2Fragment, false, name,
                    getSupportFragmentManager(), R.id.mp_fr_player_layout_fragment);
        } else if (name.equals("PLAYER_LAYOUT3_FRAGMENT")) {
            layout2Fragment = PlayerLayout2Fragment.newInstance();
            UiHelper.replaceFragment(layout2Fragment, false, name,
                    getSupportFragmentManager(), R.id.mp_fr_player_layout_fragment);
        }
    }

    @Override
    public void onPlayingPositionChanged() {
        super.onPlayingPositionChanged();
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
    }

    @Override
    public void onPlaybackServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        super.onPlaybackServiceDisconnected();
        // This undoes the addObserver in onPlaybackServiceConnected, and here it runs after the
        // superclass call.
        if (playerSongView != null) {
            removeObserver(playerSongView);
        }
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
    }

    @Override
    public void onRepeatModeChanged() {
        super.onRepeatModeChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        super.onShuffleModeChanged();
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
        // The screen closes when the queue changes and no current song remains.
        if (MusicPlayerManager.getCurrentSong() == null) {
            finish();
        }
    }

    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
    }

    @Override
    public void onQueueChangedEmpty() {
        super.onQueueChangedEmpty();
    }

    public void onLayoutShown() {
    }

    public void onLayoutHidden() {
    }

    @Override
    public void onPlaybackServiceConnected() {
        DebugLog.logd("onServiceConnected");
        // The song view is registered as an observer before the superclass handles the connection.
        if (playerSongView != null) {
            addObserver(playerSongView);
        }
        super.onPlaybackServiceConnected();
    }

    /**
     * This selects page or tab 0 of whichever layout fragment is current. showPreviousLayout
     * selects index 1 and showNextLayout selects index 2 the same way, and each does nothing if
     * its fragment reference is still null.
     */
    public void showQueueLayout() {
        if (currentLayout == null) {
            currentLayout = AppPreferences.getPlayerLayoutSelected(this);
        }


        if (currentLayout.equals("PLAYER_LAYOUT_DF_FRAGMENT")) {
            if (defaultFragment != null)
                defaultFragment.setCurrentPage(0);
        } else if (currentLayout.equals("PLAYER_LAYOUT1_FRAGMENT")) {
            if (layout1Fragment != null)
                layout1Fragment.setCurrentTab(0);
        } else if (currentLayout.equals("PLAYER_LAYOUT2_FRAGMENT")) {
            if (layout2Fragment != null)
                layout2Fragment.selectPage(0);
        } else if (currentLayout.equals("PLAYER_LAYOUT3_FRAGMENT")) {
            if (layout2Fragment != null)
                layout2Fragment.selectPage(0);
        }
    }

    public void showPreviousLayout() {
        if (currentLayout == null) {
            currentLayout = AppPreferences.getPlayerLayoutSelected(this);
        }

        if (currentLayout.equals("PLAYER_LAYOUT_DF_FRAGMENT")) {
            if (defaultFragment != null)
                defaultFragment.setCurrentPage(1);
        } else if (currentLayout.equals("PLAYER_LAYOUT1_FRAGMENT")) {
            if (layout1Fragment != null)
                layout1Fragment.setCurrentTab(1);
        } else if (currentLayout.equals("PLAYER_LAYOUT2_FRAGMENT")) {
            if (layout2Fragment != null)
                layout2Fragment.selectPage(1);
        } else if (currentLayout.equals("PLAYER_LAYOUT3_FRAGMENT")) {
            if (layout2Fragment != null)
                layout2Fragment.selectPage(1);
        }
    }

    public void showNextLayout() {
        // The flag is set before the page switch, so a later attachPlayerSong call will embed the
        // song view.
        songViewVisible = true;
        if (currentLayout == null) {
            currentLayout = AppPreferences.getPlayerLayoutSelected(this);
        }

        if (currentLayout.equals("PLAYER_LAYOUT_DF_FRAGMENT")) {
            if (defaultFragment != null)
                defaultFragment.setCurrentPage(2);
        } else if (currentLayout.equals("PLAYER_LAYOUT1_FRAGMENT")) {
            if (layout1Fragment != null)
                layout1Fragment.setCurrentTab(2);
        } else if (currentLayout.equals("PLAYER_LAYOUT2_FRAGMENT")) {
            if (layout2Fragment != null)
                layout2Fragment.selectPage(2);
        } else if (currentLayout.equals("PLAYER_LAYOUT3_FRAGMENT")) {
            if (layout2Fragment != null)
                layout2Fragment.selectPage(2);
        }

    }

    /**
     * This reverses attachPlayerSong by clearing expanded, showing the queue control again, hiding
     * the view and emptying the controls frame.
     */
    public void hidePlayerSong() {
        if (playerSongView != null) {
            playerSongView.expanded = false;
            playerSongView.setQueueControlVisible(true);
            playerSongView.setVisibility(View.GONE);
            frPlayerControls.removeAllViews();
        }
    }

    public void addToPlaylist(View view) {
        // A reload is requested only when the list is empty. The picker is built from whatever
        // list this field holds at that moment.
        if (this.playlists == null || this.playlists.size() == 0) {
            presenter.loadPlaylists();
        }
        PlaylistPickerDialog playlistPickerDialog = PlaylistPickerDialog.newInstance(this.playlists);
        playlistPickerDialog.setListener(new PlaylistPickerDialog.OnPlaylistPickListener() {
            @Override
            public void onPlaylistPicked(Playlist playlist) {
                // The playlist is identified to the presenter by name, which is also how
                // onPlaylistCreate adds to a new one.
                String name = playlist.getPlaylistName();
                presenter.addSongToPlaylist(MusicPlayerManager.getCurrentSong(), name);
            }

            @Override
            public void onNewPlaylistRequested() {
                showAddPlaylistDialog();
            }
        });
        playlistPickerDialog.show(getSupportFragmentManager(), "pick_playlist");
    }

    public void showAddPlaylistDialog() {
        // A second tap while the dialog is open returns here instead of stacking another dialog.
        if (materialDialog != null && materialDialog.isShowing()) {
            return;
        }
        // The accent color comes from the home_accent_color theme attribute, resolved to a
        // resource id and then to a color.
        int accentColor = ContextCompat.getColor(hostContext,
                MusicUtils.getThemeAttrResId(hostContext, R.attr.home_accent_color));
        // Because the dialog is not cancelable and has autoDismiss(false), it closes only through
        // onPlaylistCancel or a successful onPlaylistCreate.
        materialDialog = new MaterialDialog.Builder(hostContext)
                .title(R.string.mp_add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(hostContext.getString(R.string.mp_add_new_playlist_hint), "", (dialog, input) -> onPlaylistInput(dialog, input))
                .negativeText(R.string.mp_msg_cancel)
                .negativeColor(accentColor)
                .onNegative((dialog, action) -> onPlaylistCancel(dialog, action))
                .positiveText(R.string.mp_msg_add)
                .positiveColor(accentColor)
                .autoDismiss(false)
                .onPositive((dialog, action) -> onPlaylistCreate(dialog, action))
                .build();
        materialDialog.show();
    }

    public void openLayoutChooser() {
        startActivity(new Intent(PlayerMPActivity.this, PlayerLayoutChooserActivity.class));
    }

    public void attachPlayerSong() {
        if (playerSongView != null && songViewVisible) {

            // The view is first detached from any current parent, because Android throws
            // IllegalStateException when a view that already has a parent is added to another.
            if (playerSongView.getParent() != null)
                ((ViewGroup) playerSongView.getParent()).removeView(playerSongView);

            // The embedded view is marked expanded with its queue control hidden, which is the
            // opposite of the state hidePlayerSong sets.
            playerSongView.expanded = true;
            playerSongView.setQueueControlVisible(false);
            playerSongView.setVisibility(View.VISIBLE);

            frPlayerControls.addView(playerSongView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is forwarded to writeSettingsHandler, and only after the superclass
        // has handled the result.
        if (requestCode == 10) {
            if (writeSettingsHandler != null)
                writeSettingsHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // While the song view is shown and a LyricsFragment is among the fragments, the flag is
        // cleared and the view is hidden. Handling then continues instead of returning.
        if (songViewVisible) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof LyricsFragment) {
                    songViewVisible = false;
                    hidePlayerSong();
                }
            }
        }

        // The first back press with a loaded ad shows the ad, records the time through MusicUtils,
        // and returns without navigating.
        if (!interstitialShown && interstitialAd != null && AdsHelper.isAdsEnabled(this) && interstitialAd != null) {
            interstitialAd.show(this);
            MusicUtils.saveInterstitialTime(hostContext, System.currentTimeMillis());
            interstitialShown = true;
            return;
        }


        if (isFinishing() && isDestroyed()) {
        } else {
            // On the default layout, back leaves only from the song page; from any other page it
            // goes to page 1 through showPreviousLayout.
            if (defaultFragment != null && "PLAYER_LAYOUT_DF_FRAGMENT".equals(currentLayout)) {
                if (defaultFragment.isSongPageSelected())
                    super.onBackPressed();
                else
                    showPreviousLayout();
            } else {
                super.onBackPressed();
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, since binding looks the views up in
        // the inflated layout.
        setContentView(R.layout.activity_mp_player);
        hostContext = this;
        ButterKnife.bind(this);
        currentLayout = AppPreferences.getPlayerLayoutSelected(this);
        showPlayerLayout(currentLayout);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null)
                if (intent.getExtras().containsKey("FROM_QUEUE_ACT")) {
                    fromQueue = true;
                }
        }

        applyThemeBackground(mainContainer);

        // The presenter, settings handler and song view are created here, so any method that uses
        // them needs onCreate to have run first.
        presenter = new AddToPlaylistPresenter(hostContext);
        presenter.setView(this);
        this.writeSettingsHandler = new WriteSettingsHandler(hostContext);
        playerSongView = new PlayerSongMPView(hostContext);

        // Both ad loads are posted so that they run after onCreate finishes, and the native ad
        // also requires MainMPActivity.showNativeAds.
        new Handler().post(() -> scheduleInterstitial());
        if (MainMPActivity.showNativeAds) {
            if (AdsHelper.isAdsEnabled(this)) {
                new Handler().post(() -> loadNativeAd());
            }
        }

        // The PLAYING_QUEUE extra switches to page 0 after the layout fragment has been placed by
        // showPlayerLayout above.
        if (intent != null) {
            // PLAYING_QUEUE
            if (intent.getExtras() != null)
                if (intent.getExtras().containsKey("PLAYING_QUEUE")) {
                    showQueueLayout();
                }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // presenter.clearView and the banner teardown both run before the superclass destroy.
        presenter.clearView();
        if (this.adLifecycle != null) {
            this.adLifecycle.destroy();
            this.adLifecycle = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adLifecycle != null) this.adLifecycle.resume();
        //if layout changed, change layout
        String layout = AppPreferences.getPlayerLayoutSelected(this);
        // If the stored layout differs, for example after returning from the chooser opened by
        // openLayoutChooser, a new fragment of that layout replaces the current one.
        if (!layout.equals(currentLayout)) {
            currentLayout = layout;
            showPlayerLayout(layout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.adLifecycle != null) this.adLifecycle.pause();

    }

    public void setBackground(int lastBackground) {
    }

    private int lastState = -1;
    private long lastTimestamp = -1;
}
