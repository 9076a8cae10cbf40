/*
 * A settings screen that shows each stored playback, display and privacy option as a switch or row
 * and writes user changes back to AppPreferences. Some changes also post an AppEvent on EventBus,
 * send a package-scoped broadcast, or update MusicPlayerManager or LockScreenController.
 * onViewReady binds the views and registers with EventBus, and onDestroyView undoes both. onResume
 * and onPause add and remove the fragment as a playback observer of the host MainMPActivity, so
 * the sleep-timer text refreshes only while the screen is resumed. The country lookup for the
 * language dialog and the duplicate search run on the RxJava io scheduler and show their dialogs
 * back on the main thread.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.ui.ScreenUtils;
import app.ui.ShareHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.base.BaseLazyFragment;
import app.config.AppConfig;
import app.lockscreen.LockScreenController;
import app.prefs.AppPreferences;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.exclude.ExcludeSongMPActivity;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;
import media.music.mp3player.musicplayer.ui.theme.ChangeThemeMPActivity2;
import media.music.mp3player.musicplayer.ui.trash.TrashMPActivity;

import database.DatabaseManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.EventType;

import app.media.MusicScanner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.locale.LocaleUtils;

import playback.PlaybackObserver;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements MusicScanner.ScanCallback so a scan started here reports its progress and results
 * back to this fragment. Of the PlaybackObserver callbacks, only onPlayStateChanged and
 * onMetaChanged do any work; both refresh the sleep-timer text.
 */
public class SettingsFragment extends BaseLazyFragment implements MusicScanner.ScanCallback, PlaybackObserver {

    @BindView(R.id.mp_tg_album_type)
    SwitchCompat swAlbumType;
    @BindView(R.id.mp_tg_fade_volume)
    SwitchCompat swFadeVolume;
    @BindView(R.id.mp_tg_avatar)
    SwitchCompat swAvatar;
    @BindView(R.id.mp_tg_shake_change_song)
    SwitchCompat swShakeHand;
    @BindView(R.id.mp_tg_gapless)
    SwitchCompat swGapless;
    @BindView(R.id.mp_tg_hide_div_line)
    SwitchCompat swHideDivLine;
    @BindView(R.id.mp_tg_play_lockscreen)
    SwitchCompat swLockScreen;
    @BindView(R.id.mp_tg_play_allow_autoplay)
    SwitchCompat swAllowAutoplay;
    /**
     * Switch for hiding short songs; it has no checked-change handler, so its state is driven by
     * onSwitchHideSong, the duration dialog and onMessageEvent.
     */
    @BindView(R.id.mp_sw_hide_song)
    SwitchCompat sw_hide_song;
    /**
     * Shows the hide-short-songs threshold and is visible only while hiding is on, as set in
     * updateHideShortTimeText.
     */
    @BindView(R.id.mp_tv_hide_short_time)
    TextView tv_hide_short_time;
    @BindView(R.id.mp_sw_remember_played_position)
    SwitchCompat swRememberPlayedPosition;

    @BindView(R.id.ic_settings_display_expain)
    ImageView icSettingDisplayExpain;
    @BindView(R.id.ic_settings_audio_expain)
    ImageView icSettingAudioExpain;
    @BindView(R.id.ic_settings_advance_expain)
    ImageView icSettingAdvanceExpain;
    @BindView(R.id.ic_settings_other_expain)
    ImageView icSettingOtherExpain;

    @BindView(R.id.mp_ll_settings_display_controls)
    LinearLayout llSettingsDisplayControls;
    @BindView(R.id.mp_ll_settings_audio_controls)
    LinearLayout llSettingsAudioControls;
    @BindView(R.id.mp_ll_settings_advance_controls)
    LinearLayout llSettingsAdvanceControls;
    @BindView(R.id.mp_ll_settings_other_controls)
    LinearLayout llSettingsOtherControls;
    @BindView(R.id.mp_ll_settings_shake_change_song)
    View llSettingShakeChangeSong;
    @BindView(R.id.mp_ll_settings_fade_volume)
    View llSettingFadeVolume;
    @BindView(R.id.mp_line_item_remove_ads)
    View lineItemRemoveAds;
    @BindView(R.id.mp_tv_label_item_remove_ads)
    TextView tvItemRemoveAds;

    @BindView(R.id.mp_tv_timer)
    TextView tvTimer;
    @BindView(R.id.mp_tv_settings_version)
    TextView tvSettingsVersion;
    @BindView(R.id.mp_tv_settings_language)
    TextView tvSettingLanauge;

    @BindView(R.id.mp_ll_settings_get_pro_version)
    LinearLayout llGetProVersion;

    @BindView(R.id.mp_ll_settings_gift)
    RelativeLayout rlGift;
    /**
     * Row offering the battery-optimisation exemption; it is visible only when the app is not yet
     * exempt.
     */
    @BindView(R.id.mp_ll_ignore_bat_opt)
    LinearLayout ll_ignore_bat_opt;
    @BindView(R.id.mp_line_ignore_bat_opt)
    View line_ignore_bat_opt;

    /**
     * Holds the ButterKnife binding from onViewReady, which onDestroyView releases.
     */
    private Unbinder unbinder;
    /**
     * Captured in onCreate and used everywhere else. onResume, onPause and dismissAndRestart cast
     * it to MainMPActivity or BaseActivity, so the host activity must be of those types.
     */
    private Context context;
    private int accentColor;
    private int counter = 0;
    private int offset = 0;
    private long scanStartTime = 0;
    private List<Song> songList = new ArrayList<>();
    /**
     * Paired index by index with colors in showLanguageDialog to build a ColorStateList: the
     * checked state maps to the accent colour and the unchecked state to black.
     */
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{-android.R.attr.state_checked}
    };
    int[] colors;

    public static SettingsFragment newInstance() {

        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getContext returns the host activity here.
        context = this.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewReady(View v, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, v);
        updateProVersionVisibility();
        EventBus.getDefault().register(this);
        setupViews(v, savedInstanceState);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mp_settings;
    }

    /**
     * Set up views
     *
     * @param v                 view
     * @param savedInstanceState saved instance state
     */

    public void setupViews(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // init switches
        initSwitches();
        hideProVersionItems();
        // The label shows the default locale's name in that locale's own language; for example, a
        // French default gives "français (France)".
        tvSettingLanauge.setText(context.getString(R.string.mp_lb_st_language) + " - " + Locale.getDefault().getDisplayName(Locale.getDefault()));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder stays null if onViewReady never ran, so the unbind is guarded.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initSwitches() {
        tvSettingsVersion.setText("118.1");
        swAlbumType.setChecked(AppPreferences.isGridAlbum(context));
        swFadeVolume.setChecked(AppPreferences.isFadeVolumeOn(context));
        swAvatar.setChecked(AppPreferences.isAvatarOn(context));
        swShakeHand.setChecked(AppPreferences.isShakeHandOn(context));
        swGapless.setChecked(AppPreferences.isGapLessPlay(context));

        // The lock-screen switch is on only if the preference is enabled and overlay permission is
        // granted. setLockScreenEnabled then reasserts that state: a missing permission stores
        // false and unregisters the receiver.
        final boolean isLockScreenEnabled = AppPreferences.canPlayLockscreen(context);
        boolean onPlayScreen;
        if (RuntimePermissions.checkOverlayPermission(context)) {
            onPlayScreen = isLockScreenEnabled;
        } else {
            onPlayScreen = false;
        }
        swLockScreen.setChecked(onPlayScreen);
        setLockScreenEnabled(swLockScreen.isChecked());

        // The autoplay switch shows the inverse of isAutoplayAllowed. If the stored value is false
        // and Bluetooth permission is present, the switch is on. If the stored value is false but
        // permission is missing (API 31+ without BLUETOOTH_CONNECT), the switch goes off and the
        // stored value flips to true.
        if (!AppPreferences.isAutoplayAllowed(context)) {
            if (hasBluetoothPermission()) {
                swAllowAutoplay.setChecked(true);
            } else {
                swAllowAutoplay.setChecked(false);
                AppPreferences.setAutoplayAllowed(context, true);
            }
        } else {
            swAllowAutoplay.setChecked(false);
        }

        boolean isHide = AppPreferences.isHideDivLine(context);
        swHideDivLine.setChecked(isHide);
        // The switch was just set from the stored value, so setHideDivLine finds no change and
        // posts no SONG_LIST_CHANGED.
        setHideDivLine(swHideDivLine.isChecked());


        sw_hide_song.setChecked(AppPreferences.isHideSong(context));
        updateHideShortTimeText(AppPreferences.getHideSongDuration(context));

        swRememberPlayedPosition.setChecked(AppPreferences.isSavePlayedSong(context));

        checkBatteryOptimization();
    }

    private boolean hasBluetoothPermission() {
        // Below API 31, BLUETOOTH_CONNECT is not a runtime permission, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    @OnCheckedChanged(R.id.mp_tg_album_type)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setGridAlbum(context, isChecked);
        // GRID_VIEWS lets other subscribers switch their album layout between grid and list.
        EventBus.getDefault().post(new AppEvent(EventType.GRID_VIEWS));
    }

    @OnCheckedChanged(R.id.mp_tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setFadeVolumeOn(context, isChecked);
    }

    @OnCheckedChanged(R.id.mp_tg_avatar)
    public void onCheckedChangedAvatar(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setAvatarOn(context, isChecked);
    }

    @OnCheckedChanged(R.id.mp_tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setShakeHandOn(context, isChecked);
        // The shake setting is both persisted and pushed straight to MusicPlayerManager, so it
        // takes effect without a restart.
        MusicPlayerManager.setShakeEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.mp_tg_gapless)
    public void onGaplessChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setGapLessPlay(context, isChecked);

        Intent intent = new Intent("media.music.mp3player.musicplayer.gapless_changed");
        intent.putExtra("GAPLESS_VALUE", isChecked);
        // setPackage limits delivery to this app's own receivers; the GAPLESS_VALUE extra carries
        // the new setting.
        intent.setPackage("media.music.mp3player.musicplayer");
        context.sendBroadcast(intent);
    }


    @OnClick(2131362732)
    void onExplainDialog() {
        UserManualDialog dialog = new UserManualDialog();
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Tapping the row flips the switch and applies the new value, so the whole row acts as the
     * toggle.
     */
    @OnClick(R.id.mp_ll_settings_fade_volume)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
        onCheckedChangedFadeVolume(swFadeVolume, swFadeVolume.isChecked());
    }

    @OnClick(R.id.mp_ll_settings_shake_change_song)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onCheckedChangeShakeSong(swShakeHand, swShakeHand.isChecked());
    }

    @OnClick(R.id.mp_ll_settings_avatar)
    public void onClickAvatar() {
        swAvatar.setChecked(!swAvatar.isChecked());
        onCheckedChangedAvatar(swAvatar, swAvatar.isChecked());
    }

    @OnClick(2131362723)
    public void OnClick(View v) {
        swAlbumType.setChecked(!swAlbumType.isChecked());
        onCheckedChanged(swAlbumType, swAlbumType.isChecked());
    }

    /**
     * If overlay permission is missing, setLockScreenEnabled only requests it. The switch keeps
     * its flipped state and the preference stays unchanged.
     */
    @OnClick(2131362748)
    public void onClickPlayOnScreen() {
        swLockScreen.setChecked(!swLockScreen.isChecked());
        setLockScreenEnabled(swLockScreen.isChecked());

    }

    /**
     * Returning true consumes every touch, so the switch never toggles itself. Its state changes
     * only through setLockScreenEnabled on ACTION_DOWN.
     */
    @OnTouch(R.id.mp_tg_play_lockscreen)
    public boolean onSwitchLockScreen(SwitchCompat v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setLockScreenEnabled(!swLockScreen.isChecked());
        }
        return true;
    }

    /**
     * Enabling requires overlay permission. With it, the switch turns on, the preference is stored
     * and the receiver is registered on the application context, so the receiver does not depend
     * on this fragment's lifetime. Disabling always stores false and unregisters.
     */
    public void setLockScreenEnabled(boolean enabled) {
        if (enabled) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                RuntimePermissions.requestOverlayPermission(context);
            } else {
                swLockScreen.setChecked(true);
                AppPreferences.setPlayLockscreen(context, true);
                if (getContext() != null && getContext().getApplicationContext() != null) {
                    LockScreenController.registerLockScreenReceiver(getContext().getApplicationContext());
                }
            }
        } else {
            swLockScreen.setChecked(false);
            AppPreferences.setPlayLockscreen(context, false);
            if (getContext() != null && getContext().getApplicationContext() != null) {
                LockScreenController.unregisterLockScreenReceiver(getContext().getApplicationContext());
            }

        }
    }

    @OnClick(2131362724)
    public void onClickAllowAutoplay() {
        swAllowAutoplay.setChecked(!swAllowAutoplay.isChecked());
        setAutoplayEnabled(swAllowAutoplay.isChecked());
    }

    /**
     * Consumes touches as onSwitchLockScreen does, so only setAutoplayEnabled changes this switch.
     */
    @OnTouch(R.id.mp_tg_play_allow_autoplay)
    public boolean onSwitchAllowAutoplay(SwitchCompat v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAutoplayEnabled(!swAllowAutoplay.isChecked());
        }
        return true;
    }

    /**
     * A checked switch stores false in setAutoplayAllowed, following the inverse mapping used in
     * initSwitches. On API 31+ without BLUETOOTH_CONNECT, the dialog shown next may turn it back
     * off.
     */
    public void setAutoplayEnabled(boolean enabled) {
        if (enabled) {
            swAllowAutoplay.setChecked(true);
            AppPreferences.setAutoplayAllowed(context, false);

            if (!hasBluetoothPermission()) {
                showBluetoothPermissionDialog();
            }
        } else {
            swAllowAutoplay.setChecked(false);
            AppPreferences.setAutoplayAllowed(context, true);
        }
    }

    @OnClick(2131362738)
    public void onClickHideDiveLineLL() {
        swHideDivLine.setChecked(!swHideDivLine.isChecked());
        setHideDivLine(swHideDivLine.isChecked());
    }

    @OnTouch(R.id.mp_tg_hide_div_line)
    public boolean onSwitchHideDivLine(SwitchCompat v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setHideDivLine(!swHideDivLine.isChecked());
        }
        return true;
    }

    /**
     * The SONG_LIST_CHANGED event is posted only when the stored value actually changes, so
     * repeated calls with the same value do not refresh the song lists.
     */
    public void setHideDivLine(boolean enabled) {
        if (enabled) {
            swHideDivLine.setChecked(true);
            if (!AppPreferences.isHideDivLine(context)) {
                AppPreferences.setHideDivLine(context, true);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            }
        } else {
            swHideDivLine.setChecked(false);
            if (AppPreferences.isHideDivLine(context)) {
                AppPreferences.setHideDivLine(context, false);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            }
        }
    }

    /**
     * Turning hiding off takes effect immediately and posts SONG_LIST_CHANGED. Turning it on only
     * opens the duration dialog; the switch itself is checked later, by enableHideSongSwitch after
     * OK.
     */
    @OnTouch(R.id.mp_sw_hide_song)
    public boolean onSwitchHideSong(SwitchCompat v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(sw_hide_song.isChecked()){
                sw_hide_song.setChecked(false);
                AppPreferences.setHideSong(getActivity(), false);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                tv_hide_short_time.setVisibility(View.GONE);
            }else {
                onDurationHideSong();
                tv_hide_short_time.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * Does nothing below API 31. shouldShowRequestPermissionRationale returns false both before
     * the first request and after the user chose not to be asked again, so both of those cases
     * take the settings-page branch.
     */
    private void showBluetoothPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                // The OK button has no listener and just dismisses the dialog. The dismiss
                // listener then requests the permission, so every way of closing the dialog leads
                // to the request; outside taps cannot close it.
                final Dialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom1)
                        .setMessage(R.string.disallow_autoplay_perm_guide)
                        .setPositiveButton(R.string.mp_ok, null)
                        .setOnDismissListener(this::requestBluetoothPermission)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Pressing the button also dismisses the dialog, so disableAutoplay runs whether
                // or not the user opened the settings page. The switch therefore ends up off in
                // both cases.
                final Dialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom1)
                        .setMessage(R.string.disallow_autoplay_perm_manual_new)
                        .setPositiveButton(R.string.go_setting_page, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);

                                startActivity(intent);
                            }
                        })
                        .setOnDismissListener(this::disableAutoplay)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    private void requestBluetoothPermission(final DialogInterface dialog) {
        // Request code 123 is matched in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 123);
    }

    private void disableAutoplay(final DialogInterface dialog) {
        AppPreferences.setAutoplayAllowed(context, true);
        if (swAllowAutoplay != null) {
            swAllowAutoplay.setChecked(false);
        }
    }

    /**
     * Only a denial changes state here: the switch goes off and true is stored. A grant keeps the
     * checked switch and the stored false. Other request codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.BLUETOOTH_CONNECT.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    AppPreferences.setAutoplayAllowed(context, true);
                    if (swAllowAutoplay != null) {
                        swAllowAutoplay.setChecked(false);
                    }
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Changes only what the switch shows; no preference is written, and the null check covers
     * calls made after the views are unbound.
     */
    public void uncheckLockScreen() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(false);
        }
    }

    public void checkLockScreen() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(true);
        }
    }

    @OnClick(R.id.mp_ll_settings_get_pro_version)
    void onGetProVersion() {
    }

    @OnCheckedChanged(R.id.mp_sw_remember_played_position)
    public void onCheckedRememberLocation(CompoundButton buttonView, boolean isChecked) {
        // The preference is re-read after writing it. When it is off, stored played positions are
        // cleared from the database at once on the calling thread.
        AppPreferences.setSavePlayedSong(context, isChecked);

        if (!AppPreferences.isSavePlayedSong(context)) {
            DatabaseManager.getInstance().getDaoHelper().clearSongInPlayedPosition();
        }
    }

    /**
     * Logs a "scan" analytics event, shows a progress message and starts
     * MusicScanner.refreshSongs. Progress comes back through onScanStarted, onFolderScanned,
     * onSongsFound, onScanFinished and onSongsLoaded.
     */
    @OnClick(2131362750)
    void onScanMusic() {
        //tracking
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        String id = "onScanMusic";
        bundle.putString("TIME", id);
        mFirebaseAnalytics.logEvent("scan", bundle);

        showMessage(context.getString(R.string.mp_update_all));
        new MusicScanner(context, this).refreshSongs();

    }
    @OnClick(2131362731)
    void onExcludeSongs() {
        Intent intent = new Intent(context, ExcludeSongMPActivity.class);
        startActivity(intent);
    }


    @OnClick(2131362752)
    void onShareApp() {
        ShareHelper.shareApp(context);
    }

    @OnClick(2131362742)
    void onHidenTabs() {
        Intent intent = new Intent(context, TabManagerMPActivity.class);
        startActivity(intent);
    }

    @OnClick(2131362744)
    void onManageTrash() {
        Intent intent = new Intent(context, TrashMPActivity.class);
        startActivity(intent);
    }


    @OnClick(2131362749)
    void onRateUs() {
        MusicUtils.showRateDialog(context);
    }

    @OnClick(R.id.mp_ll_settings_feedback)
    void onFeedback() {
        ShareHelper.sendFeedback(context);
    }

    @OnClick(R.id.mp_ll_settings_smart_share)
    public void onClickSmartShare() {
        new SmartShareDialog().show(getChildFragmentManager(), "smart_share");
    }

    @OnClick(R.id.mp_ll_settings_change_theme)
    void onChangeThemes() {
        Intent intent = new Intent(context, ChangeThemeMPActivity2.class);
        startActivity(intent);
    }

    @OnClick(2131362652)
    public void onClickEffect() {
        MusicUtils.showEqualizer(context);
    }

    @OnClick(2131362735)
    public void onItemGaplessClick(View view) {
        swGapless.setChecked(!swGapless.isChecked());
    }

    /**
     * concat tries the device country observable first and the empty fallback second; filter drops
     * empty strings, and first takes the earliest remaining value, or "US" if none is left. For
     * example, a SIM country of "fr" yields "fr". A CDMA phone with no SIM country emits nothing,
     * the fallback's "" is filtered out, and the result is "US".
     */
    @OnClick(R.id.mp_ll_settings_language)
    void onChangeLanague() {
        Observable.concat(createCountryCodeObservable(), createEmptyCountryCodeObservable())
                .filter(SettingsFragment::isNotEmptyString)
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLanguageChosen, this::onLanguageError);
    }

    private static boolean isNotEmptyString(String s) {
        return !TextUtils.isEmpty(s);
    }

    private void onLanguageChosen(final String countryCode) {
        showLanguageDialog(countryCode);
    }

    /**
     * Errors also fall back to "US". The dialog call is wrapped because it can throw if the
     * fragment is no longer usable.
     */
    private void onLanguageError(final Throwable throwable) {
        try {
            showLanguageDialog("US");
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }

    private void emitEmptyCountryCode(ObservableEmitter<String> emitter) {
        try {
            // always fails, so an empty code is emitted
            String str = null;
            str.trim();
        } catch (Exception e) {
            emitter.onNext("");
            emitter.onComplete();
        }
    }

    public Observable<String> createEmptyCountryCodeObservable() {
        return Observable.create(this::emitEmptyCountryCode);
    }

    /**
     * Uses the SIM country when it is two letters long. Otherwise, on non-CDMA phones only, it
     * uses the network country. Both are lowercased with Locale.US so that the device locale
     * cannot alter the letters. A failure emits "", which the filter in onChangeLanague drops.
     */
    private void emitCountryCode(ObservableEmitter<String> emitter) {
        try {
            final TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code available
                emitter.onNext(simCountry.toLowerCase(Locale.US));
            } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code available
                    emitter.onNext(networkCountry.toLowerCase(Locale.US));
                }
            }
        } catch (Exception e) {
            emitter.onNext("");
        }

        // Completing in every case lets concat move on to the fallback observable even when
        // nothing was emitted.
        emitter.onComplete();
    }

    private Observable<String> createCountryCodeObservable() {
        return Observable.create(this::emitCountryCode);
    }

    /**
     * Builds the list as: Auto, English, the detected country's language (if present and not
     * English), then every other supported language sorted by display name. The entry matching the
     * current locale is preselected. Keys such as "pt-BR" become a Locale with language and
     * country; keys without a hyphen become a language-only Locale.
     */
    private void showLanguageDialog(String countryCode) {
        String[] json_keys = context.getResources().getStringArray(R.array.key_language_support);
        List<String> json_names = new ArrayList<>();
        String mCurrentLanguage_String = context.getString(R.string.mp_auto);
        Locale key;
        boolean isAdded = false;
        String currentCountryCode = MusicUtils.findLanguageForCountry(context, countryCode);
        for (String json_key : json_keys) {
            String[] split1 = json_key.split("-");
            if (split1.length > 1) {
                key = new Locale(split1[0], split1[1]);
            } else {
                key = new Locale(json_key);
            }
            // Remembers the display name of the key equal to the stored locale. If no key matches,
            // this stays "Auto".
            if (json_key.equalsIgnoreCase(LocaleUtils.getLocale(context))) {
                mCurrentLanguage_String = key.getDisplayName(key);
            }
            if (!json_key.equalsIgnoreCase("en")) {
                // isAdded is set only when the detected language is one of the supported keys, so
                // an unsupported language is never placed at the top.
                if (json_key.equalsIgnoreCase(currentCountryCode)) {
                    isAdded = true;
                }
                json_names.add(MusicUtils.capitalizeWords(key.getDisplayName(key)));
            }
        }
        Collections.sort(json_names);
        // Added at index 0 before English and Auto are inserted in front, so it ends at index 2.
        // It also remains in its sorted position.
        if (currentCountryCode != null && !currentCountryCode.equalsIgnoreCase("en") && isAdded) {
            Locale country = new Locale(currentCountryCode);
            json_names.add(0, MusicUtils.capitalizeWords(country.getDisplayName(country)));
        }
        Locale en = new Locale("en");
        json_names.add(0, MusicUtils.capitalizeWords(en.getDisplayName(en)));
        json_names.add(0, MusicUtils.capitalizeWords(context.getString(R.string.mp_auto)));

        int index_select = 0;
        // If no entry matches, the loop leaves index_select equal to the list size, which the next
        // check resets to 0 (Auto).
        for (index_select = 0; index_select < json_names.size(); index_select++) {
            if (json_names.get(index_select).equalsIgnoreCase(mCurrentLanguage_String)) {
                break;
            }
        }
        if (index_select >= json_names.size()) {
            index_select = 0;
        }

        LocaleUtils.getLocale(context);
        accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        // The order must match states: accent colour when checked, black when unchecked.
        colors = new int[]{accentColor, Color.BLACK};
        int finalIndex_select = index_select;
        new MaterialDialog.Builder(context)
                .title(R.string.mp_tt_select_language)
                .items(json_names)
                .itemsCallbackSingleChoice(index_select, (dialog, view, which, text) -> {
                    return true;
                })
                .positiveText(R.string.mp_ok)
                .positiveColor(accentColor)
                .choiceWidgetColor(new ColorStateList(states, colors))
                .onPositive((dialog, which) -> {
                    // Acts only if the selection differs from the preselected entry. Index 0
                    // stores "auto". Any other entry is matched back to its key by comparing,
                    // ignoring case, with each key's display name; the first match is stored and
                    // triggers the restart. If no key matches, nothing is stored.
                    if (dialog.getSelectedIndex() != finalIndex_select) {
                        if (dialog.getSelectedIndex() == 0) {
                            LocaleUtils.setLocale(context, "auto");
                            showRestartDialog();
                            return;
                        }
                        String lang_select = json_names.get(dialog.getSelectedIndex());

                        for (String json_key : json_keys) {
                            Locale locale;
                            String[] split1 = json_key.split("-");
                            if (split1.length > 1) {
                                locale = new Locale(split1[0], split1[1]);
                            } else {
                                locale = new Locale(json_key);
                            }
                            if (lang_select.equalsIgnoreCase(locale.getDisplayName(locale))) {
                                LocaleUtils.setLocale(context, json_key);
                                showRestartDialog();
                                break;
                            }
                        }
                    }
                })
                .show();

    }

    /**
     * Shows a dialog the user cannot dismiss, then after 3000 ms dismisses it and recreates the
     * activity so the new locale takes effect. Handler() binds to the looper of the calling
     * thread, here the main thread.
     */
    private void showRestartDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content(R.string.mp_s_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        new Handler().postDelayed(() -> {
            dismissAndRestart(materialDialog);
        }, 3000);
    }

    /**
     * dismiss is wrapped because the dialog's window may already be gone by the time the delay
     * ends. skipRestore is set before recreate so it is in place when MainMPActivity is rebuilt.
     */
    private void dismissAndRestart(MaterialDialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
        MainMPActivity.skipRestore = true;
        ((BaseActivity) context).recreate();
    }

    public void findDuplicates() {
        Observable.create(this::findDuplicateSongs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDuplicatesLoaded, this::onDuplicatesError);
    }

    /**
     * The early break assumes songs with equal duration sit next to each other, as in a list
     * ordered by duration. Within each group of equal durations, a later song with the same title
     * and the same file length as an earlier one is marked. Marked songs are skipped as starting
     * points, so the first song of each group is never marked. For example, with durations [100,
     * 100, 200] and the first two sharing a title and size, only the second is returned.
     * File.length returns 0 for missing files, so two missing files with equal title and duration
     * also match.
     */
    private void findDuplicateSongs(ObservableEmitter<List<Song>> e) {
        try {

            List<Song> results = new ArrayList<>();
            List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getAllSongNotTrashDuractionASC();
            // If the fragment is already destroyed, an empty list is emitted and the search is
            // skipped.
            if (isDestroyed()) {
                e.onNext(results);
                e.onComplete();
                return;
            }
            for (int i = 0; i < songs.size(); i++) {
                Song song1 = songs.get(i);
                if (results.contains(song1)) {
                    continue;
                }
                if (i + 1 >= songs.size()) {
                    continue;
                }
                for (int j = i + 1; j < songs.size(); j++) {
                    Song song2 = songs.get(j);
                    if (song1.duration != song2.duration) {
                        break;
                    }
                    if (song1.getTitle().equals(song2.getTitle())) {
                        File file1 = new File(song1.getData());
                        File file2 = new File(song2.getData());
                        if (file1.length() == file2.length()) {
                            results.add(song2);
                        }
                    }
                }
            }
            e.onNext(results);
        } catch (Exception ex) {
            // After onError, the emitter ignores the onComplete that follows.
            e.onError(ex);
        }
        e.onComplete();

    }

    /**
     * Errors are logged and handled like an empty result, so the user sees the no-duplicates
     * dialog.
     */
    private void onDuplicatesError(Throwable error) {
        DebugLog.loge(error.getMessage());
        applySongs(new ArrayList<>());
    }

    private void onDuplicatesLoaded(List<Song> songs) {
        // Results that arrive after the fragment is detached are dropped, because applySongs needs
        // a live context for its dialogs.
        if (isAdded()) {
            applySongs(songs);
        }

    }

    /**
     * Clears the progress message first. A non-empty list goes to the hide-duplicates
     * confirmation; a null or empty list shows an information dialog.
     */
    public void applySongs(List<Song> songs) {
        hideMessage();
        if (songs != null && songs.size() > 0) {
            MusicUtils.confirmHideDuplicates(context, songs);
        } else {
            int fabColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
            new MaterialDialog.Builder(context)
                    .content(R.string.no_duplicates)
                    .positiveText(R.string.mp_ok)
                    .positiveColor(fabColor)
                    .show();
        }

    }

    @OnClick(R.id.ll_settings_find_duplicate)
    void onFindDuplicate() {
        showMessage(context.getString(R.string.find_duplicate));
        findDuplicates();
    }

    /**
     * On scan done
     *
     * @param folders list
     */
    private void onScanDone(List<Song> folders) {
        // Hides the progress message, shows a completion dialog and posts SONG_LIST_CHANGED so
        // song lists reload the scanned library.
        hideMessage();
        int fabColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(R.string.mp_lbl_rescan_audio_done)
                .content(R.string.mp_scan_done_tx)
                .positiveText(getString(R.string.mp_text_close))
                .positiveColor(fabColor)
                .onPositive(SettingsFragment::dismissDialog)
                .build()
                .show();
        DebugLog.logd("doneScan: MessageEvent(Event.SONG_LIST_CHANGED\n");
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
    }

    @OnClick(R.id.mp_btn_ignore_bat_opt)
    public void OnClickIgnoreBat(View view) {
        MusicUtils.showAvoidStopDialog(context);
    }

    /**
     * Called after updateProVersionVisibility, so for the pro build these rows end up hidden
     * whatever the ads state is.
     */
    public void hideProVersionItems() {
        if (AppConfig.proVersion) {
            llGetProVersion.setVisibility(View.GONE);
            rlGift.setVisibility(View.GONE);
        }
    }

    /**
     * Adding the observer here pairs with its removal in onPause. Battery-optimisation exemption
     * needs API 23 (M) or later; the row is visible only when the app is not yet exempt, and the
     * separator line is always hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainMPActivity) context).addObserver(this);

        updateTimerText();

        if (ll_ignore_bat_opt != null && ll_ignore_bat_opt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                String pg_name = context.getPackageName();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(pg_name)) {
                    line_ignore_bat_opt.setVisibility(View.GONE);
                    ll_ignore_bat_opt.setVisibility(View.VISIBLE);
                } else {
                    line_ignore_bat_opt.setVisibility(View.GONE);
                    ll_ignore_bat_opt.setVisibility(View.GONE);
                }
            } else {
                line_ignore_bat_opt.setVisibility(View.GONE);
                ll_ignore_bat_opt.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Applies the same visibility rule as onResume when the switches are first set up. The null
     * check covers calls made before binding or after unbinding.
     */
    public void checkBatteryOptimization() {
        if (line_ignore_bat_opt != null && ll_ignore_bat_opt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                String pg_name = context.getPackageName();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(pg_name)) {
                    line_ignore_bat_opt.setVisibility(View.GONE);
                    ll_ignore_bat_opt.setVisibility(View.VISIBLE);
                } else {
                    line_ignore_bat_opt.setVisibility(View.GONE);
                    ll_ignore_bat_opt.setVisibility(View.GONE);

                }
            } else {
                line_ignore_bat_opt.setVisibility(View.GONE);
                ll_ignore_bat_opt.setVisibility(View.GONE);

            }
        }


    }

    /**
     * When ads are enabled, shows the pro-version row and its separator; otherwise hides both.
     */
    private void updateProVersionVisibility() {
        if (AdsHelper.isAdsEnabled(getContext())) {
            llGetProVersion.setVisibility(View.VISIBLE);
            lineItemRemoveAds.setVisibility(View.VISIBLE);
        } else {
            llGetProVersion.setVisibility(View.GONE);
            lineItemRemoveAds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackServiceConnected() {
    }

    @Override
    public void onPlaybackServiceDisconnected() {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onQueueChangedEmpty() {
    }

    @Override
    public void onPlayingPositionChanged() {
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onShuffleModeChanged() {
    }

    @Override
    public void onAutoNextModeChanged() {
    }

    @Override
    public void onMediaStoreChanged() {
    }

    /**
     * If the activity's loading dialog is already showing, no message is shown and scanStartTime
     * is not set.
     */
    @Override
    public void onScanStarted() {
        if (getBaseActivity().isLoadingDialogShowing()) {
            return;
        }
        showMessage(context.getString(R.string.mp_lbl_scanning));
        scanStartTime = System.currentTimeMillis();
    }

    @Override
    public void onFolderScanned(String path) {
        showMessage(context.getString(R.string.mp_lbl_scanning) + path);
    }

    /**
     * Clears the message and starts a second scanner pass, rescanMusic, that reports back to this
     * same callback.
     */
    @Override
    public void onSongsFound(List<Song> songs) {
        hideMessage();
        MusicScanner scanner = new MusicScanner(context, this);
        scanner.rescanMusic();
    }

    @Override
    public void onScanFinished(boolean success) {
        hideMessage();
        if (success) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    @OnClick(2131362711)
    void onShowRememberNote(){
        int fabColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .content(R.string.mp_s_remember_position_detail)
                .positiveText(R.string.mp_ok)
                .positiveColor(fabColor)
                .show();
    }

    /**
     * Keeps the switch and its label in step when the hide-short-songs setting is changed on
     * another screen. That switch has no checked-change handler, so setChecked here writes nothing
     * back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent notifyEvent) {
        if (notifyEvent.getType() == EventType.HIDE_SHORT_SONG_CHANGED) {
            sw_hide_song.setChecked(AppPreferences.isHideSong(context));
            updateHideShortTimeText(AppPreferences.getHideSongDuration(context));
        }

    }

    @Override
    public void onPlayStateChanged() {
        updateTimerText();
    }

    @OnClick(2131362740)
    public void onDurationHideSong() {
        ChooseTimeToHideSongDialog dialog = new ChooseTimeToHideSongDialog();
        dialog.setFinishListener(this::onHideDurationChosen);
        dialog.show(getChildFragmentManager(), "choose_duration");
    }

    /**
     * Handles the clicked button of the duration dialog. Cancel turns the switch off after 50 ms
     * and posts SONG_LIST_CHANGED only if hiding was on. Close does nothing. OK reads the duration
     * in milliseconds from the view's tag, stores the on flag, updates the label, checks the
     * switch after 50 ms and posts the event. This method stores only the on flag; the duration is
     * only displayed.
     */
    private void onHideDurationChosen(final View view) {
        boolean changed = false;
        switch (view.getId()) {
            case R.id.mp_btn_cancel: {
                new Handler().postDelayed(
                        this::resetHideSongSwitch,
                        50
                );
                if (AppPreferences.isHideSong(getActivity())) {
                    AppPreferences.setHideSong(getActivity(), false);
                    changed = true;
                } else {
                    changed = false;
                }
                tv_hide_short_time.setVisibility(View.GONE);
            }
            break;
            case R.id.mp_btn_close:
                break;
            case R.id.mp_btn_ok:
                new Handler().postDelayed(
                        this::enableHideSongSwitch,
                        50
                );
                // The tag must hold a Long; any other type throws a ClassCastException here.
                long duration = (long) view.getTag();
                AppPreferences.setHideSong(getActivity(), true);
                updateHideShortTimeText(duration);
                changed = true;
                break;
        }
        if (changed) {
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * The label is visible only while hiding is enabled. The text uses integer seconds: for
     * example, 30000 ms gives "<label> 30 <seconds>", and 45500 ms truncates to 45.
     */
    private void updateHideShortTimeText(long duration) {
        if (AppPreferences.isHideSong(context)) {
            tv_hide_short_time.setVisibility(View.VISIBLE);
        } else {
            tv_hide_short_time.setVisibility(View.GONE);
        }

        String s1 = getResources().getString(R.string.mp_lbl_hide_song_small);
        String s2 = duration / 1000 + " " + getResources().getString(R.string.mp_lbl_seconds);
        String txtHide = s1 + ' ' + s2;
        tv_hide_short_time.setText(txtHide);
    }

    private void resetHideSongSwitch() {
        sw_hide_song.setChecked(false);
        tv_hide_short_time.setVisibility(View.GONE);
    }

    private void enableHideSongSwitch() {
        if (!sw_hide_song.isChecked()) {
            sw_hide_song.setChecked(true);
        }
    }

    @Override
    public void onMetaChanged() {
        updateTimerText();
    }

    @OnClick(R.id.mp_ll_settings_sleep_time)
    public void onSleepTimer() {
        SetTimerDialogFragment dialog = new SetTimerDialogFragment();
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * A positive value from MusicPlayerManager.getSleepTimerEnd() is shown in bold after the label;
     * zero or less hides the text. tvTimer is null once the views are unbound.
     */
    private void updateTimerText() {
        if (tvTimer != null) {
            if (MusicPlayerManager.getSleepTimerEnd() > 0) {
                Spanned result;
                String s1 = getString(R.string.mp_music_turn_off_2);
                String s2 = ScreenUtils.formatDuration(MusicPlayerManager.getSleepTimerEnd());
                result = Html.fromHtml(s1 + " <b>" + s2 + "</b>");
                tvTimer.setText(result);
                tvTimer.setVisibility(View.VISIBLE);
            } else {
                tvTimer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has the signature of a MaterialDialog button callback, so onScanDone can pass it as a method
     * reference to close the dialog.
     */
    private static void dismissDialog(final MaterialDialog md, final DialogAction which) {
        md.dismiss();
    }

    @Override
    public void onPause() {
        // Removes the observer added in onResume, so playback callbacks reach this fragment only
        // while it is resumed.
        super.onPause();
        ((MainMPActivity) context).removeObserver(this);
    }

    /**
     * The scanner's final song list triggers the completion dialog and the song-list refresh
     * event.
     */
    @Override
    public void onSongsLoaded(List<Song> songs) {
        onScanDone(songs);
    }
}
