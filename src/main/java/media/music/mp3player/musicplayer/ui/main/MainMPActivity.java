/*
 * Runs the player's main screen: a tabbed library pager, a side drawer with shuffle and repeat
 * pickers and utility rows, a mini player bar, and native and banner ad loading. onCreate binds
 * the views, wires the drawer handlers, sizes the artwork, builds the pager through init, and
 * posts a library rescan and ad loading to the main looper. The mini player is created only when
 * the playback service connects, and the launch extras are replayed at that point. Opening an
 * album or artist whose list is not ready is parked in pending fields and finished by the matching
 * EventBus event. Static flags survive recreate(), so the next instance can discard its saved
 * fragment state.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.ConsentHelper;
import app.ui.MusicUtils;
import app.ui.ShareHelper;

import app.home.HomePagerAdapter;
import app.home.HomeView;
import app.home.StoragePermissionPresenter;

import app.lockscreen.LockScreenController;
import app.prefs.AppPreferences;
import app.config.AppConfig;
import app.theme.ColorTheme;
import app.theme.ThemeManager2;
import app.base.AudioBookFragment;
import app.base.BaseLazyFragment;
import app.base.BaseMusicActivity;
import app.base.SongListFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.media.lib.RateDialogActivity;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import exit.ExitRequest;
import files.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.album.list.AlbumFragment;
import media.music.mp3player.musicplayer.ui.artist.list.ArtistFragment;
import media.music.mp3player.musicplayer.ui.base.BaseFragment;
import media.music.mp3player.musicplayer.ui.custom.smarttablayout.SmartTabLayout;
import media.music.mp3player.musicplayer.ui.folder.list.FolderFragment;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistFragment;
import media.music.mp3player.musicplayer.ui.settings.HelpMPFAQsActivity;
import media.music.mp3player.musicplayer.ui.settings.SettingsFragment;

import org.greenrobot.eventbus.ThreadMode;

import permissions.PermissionHelper;

import events.AppEvent;
import events.EventType;

/**
 * Implements HomeView so the storage-permission presenter can call back into it, for example
 * onNoPermission. Also implements View.OnClickListener for the drawer rows that onCreate
 * registers.
 */
public class MainMPActivity extends BaseMusicActivity implements HomeView, View.OnClickListener {

    /**
     * Set to false in onCreate and to true in onDestroy. It starts as true, so it reads as
     * destroyed before any instance has been created.
     */
    public static boolean activityDestroyed = true;
    /**
     * onEvent sets this just before recreate(). onCreate then hands a null state to super, and
     * onRestoreInstanceState clears the flag instead of restoring.
     */
    public static boolean themeChanged;
    /**
     * Has the same effect as themeChanged. While it is true, onCreate passes null state to super
     * and onRestoreInstanceState skips restoration once, then resets it.
     */
    public static boolean skipRestore;
    /**
     * computeLayoutSizes recalculates this from the screen size in dp. loadNativeAd returns early
     * while it is false.
     */
    public static boolean showNativeAds = true;
    public static boolean showWidgetTip;
    /**
     * Artwork size limits in pixels, both derived in computeLayoutSizes from the display metrics
     * and dimension resources.
     */
    public static int artworkWidth;
    public static int artworkHeight;

    /**
     * Views injected by ButterKnife.bind in onCreate. Every method that touches them depends on
     * that call having run first.
     */
    @BindView(R.id.mp_coordinator_layout_main)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.mp_layout_app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.mp_pager_tab)
    SmartTabLayout pagerTab;
    @BindView(R.id.mp_pager_main)
    ViewPager pagerMain;
    @BindView(R.id.mp_progress_loading)
    FrameLayout mProgressLoading;
    @BindView(R.id.mp_fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.mp_main_screen)
    View mainScreen;
    /**
     * updateShuffleLabel swaps this icon and the label below it, and updateRepeatOrderLabel does
     * the same for the order icon and label.
     */
    @BindView(R.id.iv_icon_shuffle_type)
    ImageView imgShuffleType;
    @BindView(R.id.mp_tv_preset_shuffle)
    TextView tvPresetShuffle;
    @BindView(R.id.mp_tv_preset_order)
    TextView tvPresetOrder;
    @BindView(R.id.iv_icon_order_type)
    ImageView imgOrderType;
    /**
     * These four groups form an accordion in the drawer. onClick expands one detail group and
     * hides its siblings, and collapseSections restores the default layout.
     */
    @BindView(R.id.ll_shuffle_mode_group)
    LinearLayout shuffleModeGroup;
    /**
     * Arrow icons that are flipped 180 degrees on the X axis while their section is expanded.
     */
    @BindView(R.id.iv_icon_shuffle_narrow)
    ImageView ivIconShuffleNarrow;
    @BindView(R.id.ll_now_playing_group)
    LinearLayout nowPlayingGroup;
    @BindView(R.id.iv_icon_order_narrow)
    ImageView ivIconOrderNarrow;
    @BindView(R.id.ll_repeat_order_detail_group)
    LinearLayout repeatOrderDetailGroup;
    @BindView(R.id.ll_shuffle_mode_detail_group)
    LinearLayout shuffleModeDetailGroup;
    /**
     * Option rows whose click handlers in onCreate write shuffle modes 0 and 1 and repeat modes 0
     * to 3 into MusicPlayerManager.
     */
    @BindView(R.id.rl_layout_item_shuffle_on)
    RelativeLayout layoutShuffleOn;
    @BindView(R.id.rl_layout_item_shuffle_off)
    RelativeLayout layoutShuffleOff;
    @BindView(R.id.rl_layout_item_repeat_auto)
    RelativeLayout layoutRepeatAuto;
    @BindView(R.id.rl_layout_item_repeat_playlist)
    RelativeLayout layoutRepeatPlaylist;
    @BindView(R.id.rl_layout_item_repeat_one)
    RelativeLayout layoutRepeatOne;
    @BindView(R.id.rl_item_repeat_stop_when_end)
    RelativeLayout layoutRepeatCurrent;
    @BindView(R.id.ll_menu_port_view)
    LinearLayout llMenuPortView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tv_title_now_playing_index)
    TextView tvTitleNowPlayingIndex;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_layout_item_play_queue)
    RelativeLayout rlItemPlayQueue;
    @BindView(R.id.mp_tv_time_end)
    TextView tvTimer;
    @BindView(R.id.mp_ib_player_timer)
    ImageButton ibPlayerTimer;
    /**
     * Battery-optimization row, shown only on API 23 and later when the app is not yet exempt.
     * Both init and OnClickMenu recompute its visibility.
     */
    @BindView(R.id.layout_item_ignore_bat_opt)
    RelativeLayout ll_ignore_bat_opt;
    @BindView(R.id.rl_layout_item_shuffle)
    RelativeLayout mLayoutItemItemShuffle;
    @BindView(R.id.rl_layout_item_play_order)
    RelativeLayout mLayoutItemPlayOrder;
    @BindView(R.id.mp_tv_close_shuffle_off)
    TextView tvCloseShuffle;
    @BindView(R.id.mp_tv_close_repeat_order)
    TextView tvCloseRepeatOrder;

    /**
     * Handles the storage permission request and library scanning. It is attached in onCreate and
     * detached in onDestroy.
     */
    private StoragePermissionPresenter presenter;
    /**
     * Built in init. It maps pager positions to tab fragments and reports where each tab sits,
     * returning -1 when a tab is absent.
     */
    private HomePagerAdapter pagerAdapter;
    /**
     * Created once, in the first onPlaybackServiceConnected, and added to frPlayerControls. It
     * stays null until the service connects, so every use is null-checked.
     */
    private PlayerSongMPView playerSongView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created only when storage permission is already granted. It shows the consent form during
     * onCreate.
     */
    private ConsentHelper nativeHelper;

    /**
     * Creation time in milliseconds. onResume reloads missing ads only once more than 10 seconds
     * have passed since this moment.
     */
    private long startTime;
    private Handler handler;

    /**
     * The song waiting to be opened in its album or artist list. Both pending paths share it, and
     * onEvent clears it together with whichever fragment field was used.
     */
    private Song pendingSong2;
    private AlbumFragment pendingAlbumFragment;
    private ArtistFragment pendingArtistFragment;

    /**
     * The activity context from getActivityContext(), assigned in onCreate before any helper that
     * needs a Context runs.
     */
    private Context hostContext;
    /**
     * Height of the theme's actionBarSize attribute in pixels. init applies it to the toolbar.
     */
    private int actionBarHeight;
    /**
     * Index of the selected tab, updated in onPageSelected. The open* methods use it to fetch the
     * fragment after switching pages.
     */
    private int currentPosition = 0;

    /**
     * The launching intent's extras. Each service connection passes them to openSongFromBundle.
     */
    private Bundle startBundle = null;

    /**
     * Both ad callbacks reset this to 0.
     */
    int bannerRetryCount = 0;
    /**
     * Chooses the native ad unit in loadNativeAd: 0 selects r[0], any other value selects r[1]
     * when it exists. The failure callback resets it to 0.
     */
    private int adRetryCount2 = 0;

    /**
     * onResume hides the loading overlay only when this is true and the overlay is visible.
     */
    public boolean loadingPending = false;
    public boolean stopped = false;

    /**
     * Set while a request is in flight. onResume checks both flags so it does not start a second
     * load of the same kind.
     */
    private boolean nativeAdLoading = false;
    private boolean bannerLoading = false;

    // Shows the exit dialog once an exit request is pending, otherwise checks again later.
    private Runnable exitCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the pending flag and drops the handler before confirming exit, so this
            // runnable is not posted again.
            if (ExitRequest.isPending()) {
                ExitRequest.setPending(false);
                handler.removeCallbacks(exitCheckRunnable);
                exitCheckRunnable = null;
                handler = null;
                confirmExit();
            } else {
                // Polls again every 100 ms until an exit request appears.
                handler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Builds a 1-based "#position/size" label from the queue. For example, queue position 2 in a
     * queue of 10 shows "#3/10". When the position is at or past the end, the label drops the "#"
     * and shows the size twice: position 10 of 10 gives "10/10", and an empty queue at position 0
     * gives "0/0".
     */
    private void updateNowPlayingIndex() {
        int curPos = MusicPlayerManager.getQueuePosition() + 1;
        String text_now_playing_index = "#" + curPos;
        if (MusicPlayerManager.getQueuePosition() >= MusicPlayerManager.getQueue().size()) {
            curPos = MusicPlayerManager.getQueue().size();
            text_now_playing_index = curPos + "";
        }

        text_now_playing_index = text_now_playing_index + "/" + MusicPlayerManager.getQueue().size();
        tvTitleNowPlayingIndex.setText(text_now_playing_index);
    }

    /**
     * Toggles the drawer. Sections are collapsed first, so the drawer always opens folded. Before
     * opening, the battery row, background, shuffle and repeat labels and queue index are
     * refreshed, so the drawer shows the current state.
     */
    @OnClick(R.id.iv_menu)
    void OnClickMenu() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            collapseSections();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            collapseSections();
            boolean hasIgnored = false;
            // isIgnoringBatteryOptimizations exists only from API 23, so on older versions the row
            // is simply hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = hostContext.getPackageName();
                PowerManager pm = (PowerManager) hostContext.getSystemService(POWER_SERVICE);
                hasIgnored = pm.isIgnoringBatteryOptimizations(packageName);
                if (!hasIgnored) {
                    ll_ignore_bat_opt.setVisibility(View.VISIBLE);
                } else {
                    ll_ignore_bat_opt.setVisibility(View.GONE);
                }
            } else {
                ll_ignore_bat_opt.setVisibility(View.GONE);
            }
            loadSliderBackground();
            updateShuffleLabel();
            updateRepeatOrderLabel();
            updateNowPlayingIndex();
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Does nothing when the queue is null or empty. Otherwise it opens the player with request
     * code 12, whose result onActivityResult turns into album, artist or folder navigation.
     */
    @OnClick(R.id.rl_layout_item_play_queue)
    public void OnClickPlayingQueue() {
        if (MusicPlayerManager.getQueue() != null
                && MusicPlayerManager.getQueue().size() >= 1) {
            Intent in = new Intent(hostContext, PlayerMPActivity.class);
            in.putExtra("PLAYING_QUEUE", 2);
            ((Activity) hostContext).startActivityForResult(in, 12);
        }
    }

    @OnClick({R.id.ll_menu_port_sleep_mode, R.id.iv_timer})
    public void OnClickSleepMenu() {
        // Shows the sleep timer dialog under a fixed tag.
        DialogFragment newFragment = new SetTimerDialogFragment();
        newFragment.show(getSupportFragmentManager(), "Timer Dialog");
    }

    @OnClick(R.id.iv_keyboard_back_search_drop_down)
    void OnSearchAdvance() {
        openSearch();
    }


    @OnClick(R.id.rl_layout_item_select_multiple_from_brief)
    public void navigateToTheSelectMultiple() {
        openSelectMultiple();
    }

    @OnClick(R.id.mp_fake_progress)
    void fakeClickProgress() {
        // Consumes clicks on the loading view.
    }

    /**
     * Guarded because the pager callback can call this before the adapter or title view exists.
     */
    private void updateTitle(int position) {
        if (pagerAdapter != null && tvTitle != null) {
            tvTitle.setText(pagerAdapter.getPageTitle(position));
        }
    }

    /**
     * Only acts when the config flag is on. It then clears the first-open preference if it is
     * still set. onCreate and onResume call it after storage permission is confirmed.
     */
    private void clearPendingPrompt() {
        if (AppConfig.CLEAR_FIRST_OPEN_FLAG) {
            if (AppPreferences.isFirstAppOpened(hostContext))
                AppPreferences.setFirstAppOpened(hostContext, false);
            return;
        }
    }

    /**
     * Returns an empty string when the package lookup throws. Both report subjects append the
     * result after a dot.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("log", e.getMessage());
        }
        return versionName;
    }

    /**
     * Dispatches the drawer rows registered in onCreate. Each action row closes the drawer before
     * acting. The last two cases expand or collapse the play-order and shuffle sections like an
     * accordion, so opening one hides the other.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_item_ignore_bat_opt:
                mDrawerLayout.closeDrawers();
                MusicUtils.showAvoidStopDialog(hostContext);
                break;
            case R.id.layout_item_favorites:
                mDrawerLayout.closeDrawers();
                // When the favorites playlist does not exist yet, it is saved first and then read
                // back, so openPlaylist always receives the stored instance.
                Playlist favorites = DatabaseManager.getInstance().getDaoHelper().getFavoritesPlaylist();
                if (favorites == null) {
                    DatabaseManager.getInstance().getDaoHelper().saveFavoritesPlaylist();
                    openPlaylist(DatabaseManager.getInstance().getDaoHelper().getFavoritesPlaylist());
                } else {
                    openPlaylist(favorites);
                }
                break;
            case R.id.layout_item_setting:
                mDrawerLayout.closeDrawers();
                openSettings();
                break;
            case R.id.layout_item_equalizer:
                mDrawerLayout.closeDrawers();
                openEqualizer();
                break;
            case R.id.layout_item_report_problem:
                mDrawerLayout.closeDrawers();
                sendProblemReport();
                break;
            case R.id.layout_item_correct_translation:
                mDrawerLayout.closeDrawers();
                sendTranslationReport();
                break;
            case R.id.layout_item_feedback:
                mDrawerLayout.closeDrawers();
                sendFeedback();
                break;
            case R.id.layout_item_help_faq:
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(hostContext, HelpMPFAQsActivity.class));
                break;
            case R.id.layout_item_search:
                mDrawerLayout.closeDrawers();
                openSearch();
                break;
            case R.id.layout_item_select_multiple:
                mDrawerLayout.closeDrawers();
                openSelectMultiple();
                break;
            case R.id.layout_item_quit_app:
                mDrawerLayout.closeDrawers();
                showExitDialog(true);
                break;
            case R.id.rl_layout_item_play_order:
                if (repeatOrderDetailGroup.getVisibility() == View.VISIBLE) {
                    collapseSections();
                } else {
                    nowPlayingGroup.setVisibility(View.GONE);
                    shuffleModeGroup.setVisibility(View.GONE);
                    shuffleModeDetailGroup.setVisibility(View.GONE);
                    repeatOrderDetailGroup.setVisibility(View.VISIBLE);

                    // Rotating by 180 degrees on the X axis flips the arrow of the open section,
                    // and the other arrow is reset to 0.
                    ivIconShuffleNarrow.setRotationX(0);
                    ivIconOrderNarrow.setRotationX(180);
                }
                break;
            case R.id.rl_layout_item_shuffle:
                if (shuffleModeDetailGroup.getVisibility() == View.VISIBLE) {
                    collapseSections();
                } else {
                    shuffleModeGroup.setVisibility(View.VISIBLE);
                    nowPlayingGroup.setVisibility(View.GONE);
                    shuffleModeDetailGroup.setVisibility(View.VISIBLE);
                    ivIconShuffleNarrow.setRotationX(180);
                    ivIconOrderNarrow.setRotationX(0);

                    repeatOrderDetailGroup.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    public void updateShuffleLabel() {
        // Mode 1 shows the shuffle-on icon and text, and any other value shows the off state.
        if (MusicPlayerManager.getShuffleMode() == 1) {
            imgShuffleType.setImageResource(R.drawable.ic_shuffle_on);
            tvPresetShuffle.setText(getString(R.string.mp_menu_slide_shuffle_new_order));
        } else {
            imgShuffleType.setImageResource(R.drawable.ic_shuffle_off);
            tvPresetShuffle.setText(getString(R.string.mp_menu_slide_shuffle_no));
        }
    }

    public void updateRepeatOrderLabel() {
        // Maps repeat modes 0 to 3 to a label and icon, in the same numbering that the option rows
        // in onCreate write. A value outside 0 to 3 keeps the initial text and icon set before the
        // switch.
        int repeatMode = MusicPlayerManager.getRepeatMode();
        String text = getString(R.string.mp_menu_slide_stop_current_when_ends);
        int drawable = R.drawable.ic_repeat_auto_playlist;
        switch (repeatMode) {
            case 0:
                text = getString(R.string.mp_menu_slide_next_util_queue_out);
                drawable = R.drawable.ic_repeat_auto_playlist;
                break;
            case 1:
                text = getString(R.string.mp_menu_slide_next_song_repeat_queue);
                drawable = R.drawable.ic_repeat_playlist;
                break;
            case 2:
                text = getString(R.string.mp_menu_slide_repeat_current_song);
                drawable = R.drawable.ic_repeat_one;
                break;
            case 3:
                text = getString(R.string.mp_menu_slide_stop_current_when_ends);
                drawable = R.drawable.ic_repeat_normal;
                break;
            default:
                break;
        }
        imgOrderType.setImageResource(drawable);
        tvPresetOrder.setText(text);
    }


    private void sendTranslationReport() {
        // The email subject is the translation label, a space, the app suffix, a dot and the
        // version name.
        StringBuilder format = new StringBuilder(getResources().getString(R.string.mp_report_translation)).append(" ").append(getResources().getString(R.string.app_name_suffix)).append(".").append(getAppVersionName(this));
        ShareHelper.sendEmail(hostContext, format.toString(), hostContext.getString(R.string.title_str_report_translation));
    }

    /**
     * Runs only on API 23 and later, and only after storage read permission is granted. It also
     * returns when MusicUtils reports the optimization as already handled. Otherwise, if the
     * system still optimizes the app, it saves the flag and then shows the explanatory dialog.
     */
    public void checkBatteryOptimization(Context ct) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!new PermissionHelper((Activity) hostContext)
                    .isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return;
            }
            if (MusicUtils.hasIgnoredBatteryOpt(ct)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                String packageName = hostContext.getPackageName();
                PowerManager pm = (PowerManager) hostContext.getSystemService(POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    MusicUtils.saveIgnoreBatteryFlag(ct, true);
                    MusicUtils.showAvoidStopDialog(ct);
                }
            }
        }
    }

    /**
     * Counts launches until the app is marked rated. The count is incremented first, and the
     * dialog shows when it reaches 5, 10 or 15. For example, a stored 4 becomes 5, the dialog
     * appears, 5 is stored, and the method returns true. A stored 15 becomes 16, which marks the
     * app rated so the check stops. onCreate calls this only when there is no saved state, so
     * recreations are not counted.
     */
    public boolean showRateDialogIfNeeded(Context context) {
        if (!AppPreferences.isAppRated(context)) {
            int openCount = AppPreferences.getAppOpenCount(context) + 1;
            if (openCount == 5 || openCount == 10 || openCount == 15) {
                MusicUtils.showRateDialog(this);
                AppPreferences.setAppOpenCount(context, openCount);
                return true;
            }
            if (openCount > 15) {
                AppPreferences.setAppRated(context, true);
            }
            AppPreferences.setAppOpenCount(context, openCount);
        }
        return false;
    }

    /**
     * Removes any dialog already shown under the same tag, so at most one exit dialog exists. The
     * transaction is added to the back stack. Any exception, such as a commit after state was
     * saved, is swallowed and no dialog appears.
     */
    private void showExitDialog(boolean show) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            DialogExitFragment newFragment = DialogExitFragment.newInstance(show);
            newFragment.show(ft, "dialogExitApp");
        } catch (Exception e1) {
        }
    }

    /**
     * Restores the drawer's default state: summary groups visible, detail groups hidden and both
     * arrows unrotated. It is called before opening or closing the drawer, after option picks and
     * on configuration changes.
     */
    private void collapseSections() {
        if (shuffleModeGroup != null) shuffleModeGroup.setVisibility(View.VISIBLE);
        if (nowPlayingGroup != null) nowPlayingGroup.setVisibility(View.VISIBLE);
        if (shuffleModeDetailGroup != null) shuffleModeDetailGroup.setVisibility(View.GONE);
        if (repeatOrderDetailGroup != null) repeatOrderDetailGroup.setVisibility(View.GONE);
        ivIconShuffleNarrow.setRotationX(0);
        ivIconOrderNarrow.setRotationX(0);
    }


    /**
     * Only theme types 1 and 4 get an image behind the drawer, and for them the alpha overlay is
     * hidden. Type 1 loads a custom file path over a black background with an accent-colored
     * fallback. Type 4 loads the theme's background image through Glide without animation or
     * transformation.
     */
    private void loadSliderBackground() {
        ColorTheme theme = ThemeManager2.getInstance().getSelectedTheme();
        if (theme.type == 1 || theme.type == 4) {
            ImageView picBackground = (ImageView) findViewById(R.id.rl_slider_menu_navigation_bg);
            View frSliderAlphaView = findViewById(R.id.rl_slider_menu_navigation_alpha);
            if (picBackground != null) {
                frSliderAlphaView.setVisibility(View.GONE);
                if (theme.type == 1) {
                    String name = MusicUtils.getCustomThemeName(theme.value);
                    picBackground.setBackgroundColor(Color.BLACK);
                    MusicUtils.loadFileCoverWithIcon(this, MusicUtils.getCustomThemePath(name), R.color.colorAccent, picBackground);
                } else {
                    Glide.with(this).load(theme.getBackgroundImage()).dontAnimate().dontTransform().into(picBackground);
                }
            }
        }
    }

    /**
     * Computes the artwork size limits from the screen size and decides whether native ads are shown.
     */
    private void computeLayoutSizes() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = getResources().getDisplayMetrics().density;
            // Pixel sizes are divided by density to get dp. For example, 1080x1920 pixels at
            // density 3 gives 360x640 dp, which passes both thresholds, so native ads stay
            // enabled.
            float dpHeight = outMetrics.heightPixels / density;
            float dpWidth = outMetrics.widthPixels / density;
            // very narrow view don't show ads
            if (dpWidth <= 330 || dpHeight <= 460) {
                showNativeAds = false;
            } else {
                showNativeAds = true;
            }
            int height_used_playing_portrait = (int) getResources().getDimension(R.dimen.height_used_playing_portrait);
            int height_used_playing_landcapse = (int) getResources().getDimension(R.dimen.height_used_playing_landcapse);
            // w1 is the screen height left after the portrait player chrome, and w2 is the width
            // left after the landscape chrome. These are the caps for artwork width and height.
            int w1 = outMetrics.heightPixels - height_used_playing_portrait;
            int w2 = outMetrics.widthPixels - height_used_playing_landcapse;
            int margin_total = (int) getResources().getDimension(R.dimen.margin_total);
            // For example, with a 1080 px width, margin_total of 96 and w1 of 1120, artworkWidth
            // is min(984, 1120), which is 984.
            artworkWidth = Math.min(outMetrics.widthPixels - margin_total, w1);
            double MAGIC_RATIO = 2.2;
            // The first term is computed in double: 1920 / 2.2 - 96 is about 776.7. If w2 is 680
            // the result is 680, and the cast truncates any fraction. When anything throws, both
            // statics keep their previous values.
            artworkHeight = (int) Math.min(outMetrics.heightPixels * 1 / MAGIC_RATIO - margin_total, w2);
        } catch (Exception e) {
        }
    }

    @Override // callback
    public void onQueueChanged() {
        super.onQueueChanged();
        if (playerSongView != null) {
            DebugLog.logd("onQueueChanged  visiable mPlayerSongView");
            if (MusicPlayerManager.getQueue() == null ||
                    MusicPlayerManager.getQueue().isEmpty()) {
                playerSongView.setVisibility(View.GONE);
            } else {
                playerSongView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override // callback
    public void onNoPermission() {
        MainMPActivity activity = this;
        Snackbar snackbar =
                Snackbar.make(
                        mainScreen,
                        getString(R.string.mp_lbl_permission_storage_denied),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(
                                getString(R.string.mp_lbl_grant),
                                v -> activity.retryPermissionRequest(v));
        View snackbarView = snackbar.getView();
        ((TextView) snackbarView.findViewById(R.id.snackbar_action))
                .setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onPlaybackServiceDisconnected() {
        super.onPlaybackServiceDisconnected();
        if (playerSongView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            playerSongView.setVisibility(View.GONE);
            removeObserver(playerSongView);
        }
    }

    @Override
    public void onQueueChangedEmpty() {
        super.onQueueChangedEmpty();
        if (playerSongView != null) {
            if (MusicPlayerManager.getQueue() == null ||
                    MusicPlayerManager.getQueue().size() <= 0) {
                DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
                playerSongView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        resetPlayerState();
        updateNowPlayingIndex();
    }


    @Override // callback
    public void onPlaybackServiceConnected() {
        super.onPlaybackServiceConnected();
        if (playerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongMPView(hostContext);
            frPlayerControls.addView(playerSongView);
            addObserver(playerSongView);
            resetPlayerState();
            updateNowPlayingIndex();
        }

        openSongFromBundle(startBundle);
    }

    /**
     * Plays a single song identified by the CURCOR_SONG_KEY extra, but only when that id is
     * greater than 0. For example, id 42 with OPEN_WITH_POSITION_SONG_KEY set to 30000 plays a
     * one-song queue from index 0 and then seeks to 30000. The method returns without seeking when
     * the database has no matching song or returns the empty song.
     */
    private void openSongFromBundle(Bundle extras) {
        if (extras != null && extras.containsKey("CURCOR_SONG_KEY")) {
            int curCorId = extras.getInt("CURCOR_SONG_KEY");
            if (curCorId > 0) {
                int openPosition = 0;
                if (extras.containsKey("OPEN_WITH_POSITION_SONG_KEY")) {
                    openPosition = extras.getInt("OPEN_WITH_POSITION_SONG_KEY");
                }
                List<Song> mSongList = new ArrayList<>();
                Song song = DatabaseManager.getInstance().getDaoHelper().getSongByCursorId(curCorId);
                if (song != null && song != Song.EMPTY_SONG) {
                    mSongList.add(song);
                    MusicPlayerManager.playSongsFromIndex(hostContext, mSongList, 0, true);
                } else {
                    return;
                }

                if (openPosition > 0) {
                    MusicPlayerManager.setPlaybackPosition(openPosition);
                }
            }
        }
    }


    private void resetPlayerState() {
    }

    private boolean isPlayerHidden() {
        return false;
    }


    /**
     * Builds the pager and tabs and applies the theme backgrounds. It also attaches the page
     * listener that updates the title, current position and the selected fragment's data.
     */
    public void init() {
        loadSliderBackground();
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), hostContext);
        pagerMain.setAdapter(pagerAdapter);
        // Keeps up to 8 pages on each side alive, so tab fragments and their loaded lists are not
        // torn down while swiping.
        pagerMain.setOffscreenPageLimit(8);
        pagerTab.setViewPager(pagerMain);
        applyThemeBackground(mainScreen);
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position);

                currentPosition = position;

                Fragment currentFragment = pagerAdapter.getFragment(currentPosition);
                if (currentFragment != null && currentFragment instanceof BaseLazyFragment) {
                    BaseLazyFragment fragment = (BaseLazyFragment) currentFragment;
                    fragment.setUserVisible(true);
                }

                if (currentFragment == null || !currentFragment.isAdded()) return;

                if (currentFragment instanceof SongListFragment) {
                    SongListFragment songListFragment = (SongListFragment) currentFragment;
                    songListFragment.onDataChanged();
                } else if (currentFragment instanceof AudioBookFragment) {
                    AudioBookFragment audioBookFragment = (AudioBookFragment) currentFragment;
                    audioBookFragment.onDataChanged();
                } else if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).onShown();
                }
            }

        };
        pagerMain.addOnPageChangeListener(pageListener);
        // ViewPager does not report the initially shown page to its listeners, so the first
        // selection is replayed after 50 ms.
        pagerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(pagerMain.getCurrentItem());
            }
        }, 50);
        updateTitle(0);
        if (isPlayerHidden()) {
            coordinatorLayout.getLayoutParams().height = 0;
            frPlayerControls.getLayoutParams().height = 0;
            toolbar.getLayoutParams().height = 0;
        } else {
            coordinatorLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frPlayerControls.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The toolbar gets the actionBarSize height read from the theme in onCreate.
            toolbar.getLayoutParams().height = actionBarHeight;
        }


        // Same battery-exemption check as OnClickMenu, so the drawer row is correct from the
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = hostContext.getPackageName();
            PowerManager pm = (PowerManager) hostContext.getSystemService(POWER_SERVICE);
            boolean hasIgnored = pm.isIgnoringBatteryOptimizations(packageName);
            if (!hasIgnored) {
                ll_ignore_bat_opt.setVisibility(View.VISIBLE);
            } else {
                ll_ignore_bat_opt.setVisibility(View.GONE);
            }
        } else {
            ll_ignore_bat_opt.setVisibility(View.GONE);
        }
    }


    /**
     * Switches to the albums tab when it exists. setCurrentItem fires onPageSelected synchronously
     * when the page changes, so currentPosition already points at that tab on the next line. If
     * the list is not ready, the fragment is hidden, the request is parked with a progress
     * overlay, and ALBUM_LIST_READY in onEvent opens the album.
     */
    public void openAlbumOfSong(Song currentSong) {

        int position = pagerAdapter.getAlbumPosition();
        if (position != -1 && pagerAdapter.getFragment(position) instanceof AlbumFragment) {
            pagerMain.setCurrentItem(position);
            Fragment currentFragment = pagerAdapter.getFragment(currentPosition);
            if (currentFragment instanceof AlbumFragment) {
                AlbumFragment fragment = (AlbumFragment) currentFragment;
                if (!fragment.isAdsLoaded()) {
                    fragment.setHidden(true);
                    pendingAlbumFragment = fragment;
                    pendingSong2 = currentSong;
                    showProgress(mProgressLoading, View.INVISIBLE);
                } else {
                    Album album = fragment.findAlbumForSong(currentSong);
                    if (album != null) {
                        fragment.openAlbumDetails(album);
                    }
                }
            }
        } else {
            // A position of -1 means the albums tab is not in the pager, and the user is told so.
            showMessage(getString(R.string.mp_alert_album_hide));
        }
    }

    /**
     * Mirrors openAlbumOfSong for the artists tab. ARTIST_LIST_READY completes a parked request.
     */
    public void openArtistOfSong(Song currentSong) {

        int position = pagerAdapter.getArtistPosition();
        if (position != -1 && pagerAdapter.getFragment(position) instanceof ArtistFragment) {
            pagerMain.setCurrentItem(position);
            Fragment currentFragment = pagerAdapter.getFragment(currentPosition);
            if (currentFragment instanceof ArtistFragment) {
                ArtistFragment fragment = (ArtistFragment) currentFragment;
                if (!fragment.isAdsLoaded()) {
                    fragment.setHidden(true);
                    pendingArtistFragment = fragment;
                    pendingSong2 = currentSong;
                    showProgress(mProgressLoading, View.INVISIBLE);
                } else {
                    Artist artist = fragment.findArtistBySong(currentSong);
                    if (artist != null) {
                        fragment.onArtistClick(artist);
                    }
                }
            }
        } else {
            showMessage(getString(R.string.mp_alert_artist_hide));
        }
    }

    /**
     * Switches to the playlists tab and opens the given playlist there, or shows a message when
     * the tab is absent.
     */
    public void openPlaylist(Playlist playlist) {
        int position = pagerAdapter.getPlaylistPosition();
        if (position != -1 && pagerAdapter.getFragment(position) instanceof PlaylistFragment) {
            pagerMain.setCurrentItem(position);
            Fragment currentFragment = pagerAdapter.getFragment(currentPosition);
            if (currentFragment instanceof PlaylistFragment) {
                ((PlaylistFragment) currentFragment).openPlaylist(playlist);
            }
        } else {
            showMessage(getString(R.string.mp_alert_playlist_hide));
        }
    }

    /**
     * Switches to the folders tab and lists the folder's songs there, or shows a message when the
     * tab is absent.
     */
    public void openFolder(Folder folder) {
        int position = pagerAdapter.getFolderPosition();
        if (position != -1 && pagerAdapter.getFragment(position) instanceof FolderFragment) {
            pagerMain.setCurrentItem(position);
            Fragment currentFragment = pagerAdapter.getFragment(currentPosition);
            if (currentFragment instanceof FolderFragment) {
                ((FolderFragment) currentFragment).openFolderSongs(folder);
            }
        } else {
            showMessage(getString(R.string.mp_alert_folder_hide));
        }
    }


    public void openEqualizer() {
        MusicUtils.showEqualizer(hostContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 12 to 14 come from screens that return navigation requests. Only code 13 carries a
        // SONG_ID, with 1 as the default when the extra is missing, and otherwise the current song
        // is used. Result 121 opens its album, 122 its artist, and 123 its folder, or nothing when
        // no folder is found. RESULT_OK broadcasts that a song was added.
        if (requestCode == 12 || requestCode == 13 || requestCode == 14) {
            GreenDAOHelper taskDatasource = DatabaseManager.getInstance().getDaoHelper();
            Song song = MusicPlayerManager.getCurrentSong();
            if (requestCode == 13 && data != null) {
                long selectedId = data.getLongExtra("SONG_ID", 1L);
                song = taskDatasource.getSong(selectedId);
            }
            if (resultCode == 121) {
                openAlbumOfSong(song);
            } else if (resultCode == 122) {
                openArtistOfSong(song);
            } else if (resultCode == 123) {
                Folder folder = taskDatasource.getTheFolderOfSong(song);
                if (folder == null) return;
                openFolder(folder);
            } else if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new AppEvent(EventType.A_SONG_ADDED_AFTER_CUT));
            }
        }
        // Code 1234 only broadcasts the song-added event on RESULT_OK.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new AppEvent(EventType.A_SONG_ADDED_AFTER_CUT));
            }
        }

        // Result of the overlay permission screen. The settings switch and the stored lock-screen
        // preference are set to match the permission. The lock-screen receiver is registered only
        // when the permission was granted.
        if (requestCode == 1002) {

            if (!RuntimePermissions.checkOverlayPermission(hostContext)) {
                // Permission request was denied.
                UtilsLib.showToast(getActivityContext(), getString(R.string.mp_msg_overlay_permission_denied));
                // uncheck key on setting
                if (pagerAdapter != null) {
                    if (pagerAdapter.getSettingsFragment() != null) {
                        pagerAdapter.getSettingsFragment().uncheckLockScreen();
                    }
                }
                AppPreferences.setPlayLockscreen(hostContext, false);
            } else {
                if (pagerAdapter != null && pagerAdapter.getSettingsFragment() != null) {
                    pagerAdapter.getSettingsFragment().checkLockScreen();
                }
                AppPreferences.setPlayLockscreen(hostContext, true);
                LockScreenController.registerLockScreenReceiver(getApplicationContext());
            }
        }
    }


    public void openSearch() {
        if (hostContext == null) return;
        MusicUtils.openSearch(hostContext);
    }

    /**
     * The settings tab holds no songs, so multi-select opens at tab 0 instead.
     */
    public void openSelectMultiple() {
        int pos = this.currentPosition;
        Fragment fragment = pagerAdapter.getFragment(pos);
        if (fragment instanceof SettingsFragment) pos = 0;
        MusicUtils.openSelectMultipleAt(hostContext, pos);
    }

    public void openSettings() {
        // Jumps to the settings tab by its adapter position.
        int position = pagerAdapter.getSettingsPosition();
        pagerMain.setCurrentItem(position);
    }


    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            collapseSections();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        if (!BaseFragment.hasVisibleFragment(getSupportFragmentManager())) {
            confirmExit();
            return;
        }
    }

    public void confirmExit() {
        showExitDialog(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        collapseSections();
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            collapseSections();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        if (playerSongView != null) {
            playerSongView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After a theme, tab or language change the old tab fragments are not restored: the
        // new pager makes and loads its own (onRestoreInstanceState skips the rest).
        super.onCreate(themeChanged || skipRestore ? null : savedInstanceState);
        // Read by onResume to tell a fresh launch apart from a later return.
        startTime = System.currentTimeMillis();
        activityDestroyed = false;
        setContentView(R.layout.activity_mp_main);
        ButterKnife.bind(this);
        hostContext = getActivityContext();
        // The lists read the divider setting from this field; a new process starts without it.
        AppPreferences.hideDivLineEnabled = AppPreferences.isHideDivLine(this);

        // Reads the theme's action bar height. The TypedArray is recycled right away because the
        // platform requires it.
        TypedArray styledAttributes = getActivityContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        mDrawerLayout.closeDrawers();
        // The toggle tracks the drawer state, and syncState aligns its indicator with the drawer.
        drawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.string.mp_open_hint, R.string.mp_text_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        TextView tvVersionName = (TextView) findViewById(R.id.tv_title_version);
        tvVersionName.setText(getString(R.string.mp_lbl_app_version) + " 118.1");

        // These rows all go through onClick, which switches on their ids.
        findViewById(R.id.layout_item_favorites).setOnClickListener(this);
        findViewById(R.id.layout_item_search).setOnClickListener(this);
        findViewById(R.id.layout_item_select_multiple).setOnClickListener(this);
        findViewById(R.id.layout_item_equalizer).setOnClickListener(this);
        findViewById(R.id.layout_item_ignore_bat_opt).setOnClickListener(this);
        findViewById(R.id.layout_item_setting).setOnClickListener(this);
        findViewById(R.id.layout_item_help_faq).setOnClickListener(this);
        findViewById(R.id.layout_item_feedback).setOnClickListener(this);
        findViewById(R.id.layout_item_report_problem).setOnClickListener(this);
        findViewById(R.id.layout_item_correct_translation).setOnClickListener(this);
        findViewById(R.id.layout_item_quit_app).setOnClickListener(this);
        findViewById(R.id.rl_layout_item_play_order).setOnClickListener(this);
        findViewById(R.id.rl_layout_item_shuffle).setOnClickListener(this);


        // Each close text and the menu view only collapse the drawer sections.
        tvCloseRepeatOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseSections();
            }
        });
        tvCloseShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseSections();
            }
        });

        llMenuPortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseSections();
            }
        });

        // Each option writes its mode number, refreshes the label with the same numbering, and
        // collapses the section.
        layoutShuffleOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.setShuffleMode(1);
                updateShuffleLabel();
                collapseSections();
            }
        });

        layoutShuffleOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.setShuffleMode(0);
                updateShuffleLabel();
                collapseSections();

            }
        });
        layoutRepeatAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.setRepeatMode(0);
                updateRepeatOrderLabel();
                collapseSections();
            }
        });
        layoutRepeatPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.setRepeatMode(1);
                updateRepeatOrderLabel();
                collapseSections();
            }
        });
        layoutRepeatOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.setRepeatMode(2);
                updateRepeatOrderLabel();
                collapseSections();
            }
        });
        layoutRepeatCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.setRepeatMode(3);
                updateRepeatOrderLabel();
                collapseSections();
            }
        });

        // Runs before the posted loadAds, so showNativeAds already reflects this screen.
        computeLayoutSizes();

        if (BaseApplication.appContext == null) {
            BaseApplication.appContext = getApplicationContext();
        }

        if (getIntent() != null) {
            // Kept so the song in the extras can be played once the service connects.
            startBundle = getIntent().getExtras();
        }

        presenter = new StoragePermissionPresenter(hostContext);
        presenter.attachView(this);

        // Makes sure the database helper exists before init and the later song lookups read from
        // it.
        if (DatabaseManager.getInstance().getDaoHelper() == null) {
            DatabaseManager taskManager = DatabaseManager.getInstance();
            if (!taskManager.isInitialized()) {
                taskManager.init(getApplicationContext());
            }
        }
        init();

        if (MusicUtils.hasStoragePermission(this)) {
            clearPendingPrompt();
            MainMPActivity activity = this;
            // The rescan is posted, so it runs after onCreate returns, on the main looper.
            new Handler().post(() -> activity.rescanLibrary());
        }
        // Registered here and unregistered in onDestroy. onEvent receives events on the main
        // thread.
        EventBus.getDefault().register(this);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        });

        // The battery check runs only once the rate dialog's counter shows at least one rating
        // prompt.
        if (shouldAskForRating(hostContext)) {
            checkBatteryOptimization(hostContext);
        }

        if (MusicUtils.hasStoragePermission(this)) {
            nativeHelper = new ConsentHelper(this);
            nativeHelper.showConsentForm(null);
        }

        // A null state means a fresh start rather than a recreation, so only real launches advance
        // the rate counter.
        if (savedInstanceState == null) {
            showRateDialogIfNeeded(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the cached native ad so the next instance starts without one. detachView stops
        // the presenter from calling back into this activity.
        activityDestroyed = true;
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        // release the cached native ad
        if (AdCache.nativeAd != null) {
            AdCache.nativeAd.destroy();
            AdCache.nativeAd = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {
        if (eventType == EventType.MAIN_TAB_CHANGE) {
            themeChanged = true;
            recreate();
        }
        if (eventType == EventType.REQUEST_PERMISSION) {
            FileUtils.requestStoragePermission(this);
        }

        if (eventType == EventType.CHANGE_THEME) {
            themeChanged = true;
            this.recreate();
        }

        if (eventType == EventType.ALBUM_LIST_READY) {
            hideProgress(mProgressLoading, View.INVISIBLE);
            if (pendingAlbumFragment != null && pendingSong2 != null) {
                Album album = pendingAlbumFragment.findAlbumForSong(pendingSong2);
                if (album != null) {
                    pendingAlbumFragment.openAlbumDetails(album);
                }
                pendingAlbumFragment = null;
                pendingSong2 = null;
            }
        }
        if (eventType == EventType.ARTIST_LIST_READY) {
            hideProgress(mProgressLoading, View.INVISIBLE);
            if (pendingArtistFragment != null && pendingSong2 != null) {
                Artist artist = pendingArtistFragment.findArtistBySong(pendingSong2);
                if (artist != null) {
                    pendingArtistFragment.onArtistClick(artist);
                }
                pendingArtistFragment = null;
                pendingSong2 = null;
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. The song in its extras plays only when
        // the service exists and is not shutting down, and otherwise the new extras are ignored.
        setIntent(intent);
        if (intent != null) {
            if (MusicPlayerManager.service != null &&
                    !MusicPlayerManager.service.isDestroying()) {
                openSongFromBundle(intent.getExtras());
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Re-syncs the drawer toggle indicator after creation.
        drawerToggle.syncState();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (themeChanged) {
            themeChanged = false;
        } else if (skipRestore) {
            skipRestore = false;
        } else {
            super.onRestoreInstanceState(savedInstanceState);
            this.pagerAdapter.restoreFragmentRefs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;

        // Asks for storage permission on every resume until it is granted.
        if (!MusicUtils.hasStoragePermission(this)) {
            presenter.requestStoragePermission();
        }

        if (mProgressLoading.getVisibility() == View.VISIBLE && loadingPending) {
            hideProgress(mProgressLoading, 1);
            clearPendingPrompt();
        }

        // keep the layout unchanged when the keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        UtilsLib.showOrHideKeyboard(this, false);

        if (pagerAdapter != null) {
            if (pagerAdapter.getSettingsFragment() != null) {
                // Lets the settings tab refresh its battery-optimization state after the user
                // returns, for example from system settings.
                pagerAdapter.getSettingsFragment().checkBatteryOptimization();
            }
        }

        // Ads are topped up only on resumes more than 10 seconds after creation. For example, a
        // resume at 5 seconds is skipped and one at 12 seconds reloads a missing native or banner
        // ad, unless a load of that kind is already running. Load errors are swallowed.
        if (System.currentTimeMillis() - startTime > 10000) { // app is not open just now
            // 1. check native ads, reload if needed
            if (AdCache.nativeAd == null) {
                if (!nativeAdLoading) {
                    try {
                        loadNativeAd(new int[]{R.string.native_home_resume_1});
                    } catch (Exception e1) {
                    }
                }
            }
            // 2. check banner ads, reload if needed
            if (AdCache.scrollBannerAdAlt == null) {
                if (!bannerLoading) {
                    try {
                        loadBannerAd(getString(R.string.banner_diaxit_resume_0));
                    } catch (Exception e1) {
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set here and cleared in onResume.
        stopped = true;
    }

    protected void loadAds() {
        // Both startup loads are skipped when ads are disabled.
        if (!AdsHelper.isAdsEnabled(this)) return;

        loadNativeAd(new int[]{R.string.native_home_1});
        loadBannerAd(getString(R.string.banner_diaxit_1));
    }

    public boolean shouldAskForRating(Context context) {
        // Reads the rate dialog's counter from its own preferences file and returns true once it
        // is at least 1.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(RateDialogActivity.PREFS_NAME, 0);
        int rate = prefs.getInt(RateDialogActivity.KEY_RATE_COUNT, 0);
        if (rate < 1) {
            return false;
        }
        return true;
    }

    private void loadBannerAd(String adUnitId) {
        if (AdsHelper.isAdsEnabled(this)) {
            // The banner is cached in AdCache and marked loading as soon as it is created, before
            // any callback arrives. On failure, while the activity is alive, the banner and the
            // container three parents up are hidden and the cache cleared. On load, both are shown
            // again.
            AdView adView = AdsHelper.createSizedBannerAd(hostContext, adUnitId, new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (!isFinishing() && !isDestroyed()) {
                        bannerRetryCount = 0;
                        View banner = AdCache.scrollBannerAdAlt;
                        if (banner != null) {
                            banner.setVisibility(View.GONE);
                            if (AdCache.scrollBannerAdAlt.getParent() != null) {
                                // hide the container that holds the banner
                                ((View) AdCache.scrollBannerAdAlt.getParent().getParent().getParent()).setVisibility(View.GONE);
                            }
                            AdCache.scrollBannerAdAlt = null;
                            bannerLoading = false;
                        }
                        return;
                    }
                    bannerLoading = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerLoading = false;
                    bannerRetryCount = 0;
                    View banner = AdCache.scrollBannerAdAlt;
                    if (banner != null) {
                        banner.setVisibility(View.VISIBLE);
                        if (AdCache.scrollBannerAdAlt.getParent() != null) {
                            ((View) AdCache.scrollBannerAdAlt.getParent().getParent().getParent()).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
            AdCache.scrollBannerAdAlt = adView;
            bannerLoading = true;
            if (adView != null) {
                // Blocking descendant focus keeps the banner from taking focus from the screen.
                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }
    }

    protected void loadNativeAd(int[] r) {
        // The cached native ad is cleared before any early return, so a skipped load still leaves
        // the cache empty.
        AdCache.nativeAd = null; // must reset
        if (r.length <= 0) return;

        if (!showNativeAds) return;
        if (!AdsHelper.isAdsEnabled(this)) return;

        String adUnitID;
        // The test flag forces the test unit. Otherwise adRetryCount2 chooses between the first
        // and second ids, falling back to the first when only one is given.
        if (AppConfig.USE_TEST_ADS) {
            adUnitID = getString(R.string.mp_native_test_id); // test ad unit id
        } else {
            if (adRetryCount2 == 0) {
                adUnitID = getString(r[0]);
            } else {
                adUnitID = r.length > 1 ? getString(r[1]) : getString(r[0]);
            }
        }

        AdLoader.Builder builder = null;
        try {
            builder = new AdLoader.Builder(this, adUnitID);
        } catch (Exception e) {
            // If the builder throws, the method returns without setting nativeAdLoading.
            return;
        }

        AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An ad arriving after the activity is finishing is destroyed right away.
                        // Otherwise it is cached and announced only if ads are still enabled, and
                        // destroyed if not.
                        nativeAdLoading = false;
                        if (isFinishing() || isDestroyed()) {
                            try {
                                if (nativeAd != null)
                                    nativeAd.destroy();
                            } catch (Exception e) {
                            }
                            return;
                        }

                        if (AdsHelper.isAdsEnabled(MainMPActivity.this)) {
                            AdCache.nativeAd = nativeAd;
                            EventBus.getDefault().post(new AppEvent(EventType.MAIN_NATIVE_BANNER_ADS_LOADED));
                        } else {
                            AdCache.nativeAd = null;
                            if (nativeAd != null) nativeAd.destroy();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        // A failure clears the cache and the loading flag, so onResume can try
                        // again later.
                        super.onAdFailedToLoad(errorCode);
                        if (isFinishing() || isDestroyed()) {
                            adRetryCount2 = 0;
                            return;
                        }

                        adRetryCount2 = 0;
                        AdCache.nativeAd = null;
                        nativeAdLoading = false;
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build();

        // Requests one native ad, and the in-flight flag is set only after the request is issued.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
        nativeAdLoading = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void retryPermissionRequest(View snackbarView) {
        // Called from the snackbar's Grant action, and the view argument is not used.
        presenter.requestStoragePermission();
    }

    private void rescanLibrary() {
        // Delegates the library scan to the presenter, with its flag set to false.
        presenter.scanLibrary(false);
    }

    private void sendFeedback() {
        ShareHelper.sendFeedback(hostContext);
    }

    private void sendProblemReport() {
        // The subject is the problem label, a space, the app suffix, a dot and the version name,
        // as in the translation report.
        StringBuilder format = new StringBuilder(getResources().getString(R.string.mp_report_problem)).append(" ").append(getResources().getString(R.string.app_name_suffix))
                .append(".").append(getAppVersionName(this));
        ShareHelper.sendEmail(hostContext, format.toString(), hostContext.getString(R.string.mp_lbl_send_report));
    }

}
