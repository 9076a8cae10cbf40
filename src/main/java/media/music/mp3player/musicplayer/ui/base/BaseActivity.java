/*
 * Shared base for the app's activities. onCreate sets the selected theme style and an enter
 * transition, and attachBaseContext and onConfigurationChanged reapply the locale. Each lifecycle
 * callback is passed on to listeners added through addLifecycleListener. While resumed, a
 * broadcast receiver shows toasts that other components request. Subclasses call
 * applyThemeBackground, loadBannerAd and loadNativeAd to paint backgrounds and fill ad containers;
 * the loaded native ad is kept so refreshNativeAd can redraw it and onDestroy can release it.
 * onActivityResult finishes work that waited on a system prompt, using pendingAction or the static
 * pending fields that callers fill before launching the request.
 */
package media.music.mp3player.musicplayer.ui.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.ui.AdCache;
import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.ui.ScreenUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdLoader;

import app.media.SongAction;

import app.base.BaseView;

import com.afollestad.materialdialogs.MaterialDialog;

import lifecycle.LifecycleDispatcher;
import lifecycle.LifecycleEvent;
import lifecycle.LifecycleListener;

import org.greenrobot.eventbus.EventBus;
import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import app.locale.LocaleUtils;

import app.theme.ColorTheme;

import app.theme.ThemeManager2;

import app.config.AppConfig;

import files.FileUtils;

/**
 * Abstract base whose optional ad-layout views are bound by BaseActivity_ViewBinding, so
 * llAdsRoot, llAdsMsg and flAdsArea stay null on screens whose layout lacks them.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements BaseView {

    public enum LifecycleState {
        ONRESUME,
        ONPAUSE,
        ONDESTROY
    }

    /**
     * The native ad now on screen: set only by a load callback while ads are enabled, and cleared
     * at the start of every load, on load failure and in onDestroy.
     */
    protected NativeAd nativeAd;
    @Nullable
    @BindView(R.id.mp_ll_ads_root)
    LinearLayout llAdsRoot;
    @Nullable
    @BindView(R.id.mp_ll_ads_msg)
    LinearLayout llAdsMsg;
    @Nullable
    @BindView(R.id.mp_fl_ads_area)
    FrameLayout flAdsArea;
    private MaterialDialog messageDialog;
    private MaterialDialog loadingDialog;

    protected int adRetryCount = 0;
    /**
     * Static inputs for the 2233 result: the caller stores the new display name, the MediaStore
     * uri and the Song before launching the request, and onActivityResult reads all three back.
     */
    public static String pendingFileName;
    public static Uri pendingFileUri;
    public static Song pendingSong;
    /**
     * Songs removed from the app database when the 2255 request returns OK; the list's size is
     * shown in the result toast.
     */
    public static List<Song> songsToDelete;
    /**
     * Created on the first addLifecycleListener call; while it is null, lifecycle events are not
     * forwarded anywhere.
     */
    private LifecycleDispatcher lifecycleDispatcher;
    /**
     * Container and slot position of the last shown native ad, kept together with nativeAd so
     * refreshNativeAd can draw the same ad again.
     */
    private ViewGroup adContainer;
    /**
     * Action waiting on the tree-access prompt: it is rerun with execute2 when access is granted,
     * or used to pick a failure toast when access is refused.
     */
    private SongAction pendingAction;

    /**
     * Reset to 0 by both banner callbacks, whether the banner loaded or failed.
     */
    private int adLoading = 0;

    private int adContainerPosition;
    // Receiver for toast broadcast
    private BroadcastReceiver toastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only the SHOW_TOAST action is handled; its extras carry a string resource id and a
            // log tag, which are passed on to showToastRes.
            String action = intent.getAction();
            if ("media.music.mp3player.musicplayer.SHOW_TOAST".equals(action)) {
                // Check if the activity is in foreground using a simple flag
                boolean isInForeground = resumed;

                if (isInForeground) {
                    // Only show toast if activity is in foreground
                    int resid = intent.getIntExtra("BROADCAST_PARAM_RSID", 0);
                    String fbLog = intent.getStringExtra("BROADCAST_PARAM_FBEVT");
                    // A missing resource id comes back as the default 0 and is skipped, so an
                    // intent without BROADCAST_PARAM_RSID shows nothing.
                    if (resid != 0) {
                        MusicUtils.showToastRes(BaseActivity.this, resid, fbLog);
                    }
                }
            }
        }
    };
    /**
     * True from onResume to onPause; requests that arrive outside that window are dropped rather
     * than queued.
     */
    protected boolean resumed = false;



    /**
     * Does nothing until some listener has been added, because the dispatcher is created only
     * then.
     */
    private void dispatchLifecycle(LifecycleEvent lifecycleEvent) {
        if (lifecycleDispatcher != null) {
            lifecycleDispatcher.dispatch(lifecycleEvent);
        }

    }

    /**
     * Types 1 and 4 draw an image into the layout's background ImageViews and pad the app bar
     * below the status bar. Every other type paints view with a diagonal gradient from
     * primaryColor to mainColor and colours the status bar with primaryColor. For image themes,
     * view only gates the work; their target views are found by id in this activity.
     */
    protected void applyThemeBackground( View view) {
        ColorTheme selectedTheme = ThemeManager2.getInstance().getSelectedTheme();

        View rootContainer = view;
        // A null view skips everything, including the status bar changes.
        if (rootContainer != null) {
            // Kiểm tra type của theme để áp dụng background phù hợp
            if (selectedTheme.type == 1 || selectedTheme.type == 4 ) {
                // Theme có ảnh nền - dùng ImageView trong layout
                ImageView ivBackground = (ImageView) findViewById(R.id.mp_iv_main_bg);
                if (ivBackground != null) {
                    // Type 1 loads a custom theme file named from value over a black
                    // background, with colorAccent passed to the loader.
                    if (selectedTheme.type == 1){
                        String namefile = MusicUtils.getCustomThemeName(selectedTheme.value);
                        ivBackground.setBackgroundColor(Color.BLACK);
                        MusicUtils.loadFileCoverWithIcon(this,MusicUtils.getCustomThemePath(namefile),R.color.colorAccent, ivBackground);
                    }
                    else {
                        // Type 4 loads the theme's bundled background image as is, with no fade or
                        // scaling transform.
                        Glide.with(this).load(selectedTheme.getBackgroundImage())
                                .dontAnimate()
                                .dontTransform()
                                .into(ivBackground);
                    }

                }

                ImageView ivThemeBackground = (ImageView) findViewById(R.id.mp_iv_main_bg_theme);
                // Type 1 leaves this second layer untouched, so a custom image shows only in
                // mp_iv_main_bg.
                if (ivThemeBackground != null && selectedTheme.type != 1) {
                    Glide.with(this).load(selectedTheme.getBackgroundImage())
                            .dontAnimate()
                            .dontTransform()
                            .into(ivThemeBackground);
                }

                // Only image themes reach this step; plain themes get their status bar colour from
                // applyBackgroundAndStatusBar instead.
                View appBar = findViewById(R.id.mp_app_bar);
                if (appBar != null) {
                    applyStatusBarPadding(appBar);
                }
            }
            else {
                // Theme có background color hoặc gradient
                applyBackgroundAndStatusBar(rootContainer, selectedTheme.primaryColor, selectedTheme.mainColor, selectedTheme.primaryColor);
            }
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Lets the touch through first, then hides the keyboard when an ACTION_UP lands outside the
     * EditText that had focus before the event. x and y turn the raw screen point into the field's
     * parent coordinates. For example, with the field at screen x 100 and left 20, a tap at raw x
     * 50 gives 50 + 20 - 100 = -30, which is below left 20, so the keyboard closes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            View v = getCurrentFocus();
            boolean ret = super.dispatchTouchEvent(ev);

            if (v instanceof EditText) {
                // Focus is read again after dispatch, because the touch itself may have moved it
                // to another view.
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom()))
                {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    }
                    catch (Exception ex) {

                    }
                }
            }
            return ret;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during dispatch or measuring is printed and the event is reported as not
        // consumed.
        return false;
    }

    /**
     * Listeners receive ON_START, ON_RESUME, ON_PAUSE, ON_STOP and ON_DESTROY from the matching
     * callbacks below.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (lifecycleDispatcher == null) {
            lifecycleDispatcher = new LifecycleDispatcher();
        }

        lifecycleDispatcher.addListener(listener);
    }


    /**
     * Shows the stored native ad again in its container
     */
    public void refreshNativeAd() {
        // Does nothing until a load callback has stored both the ad and its container, and nothing
        // again once onDestroy has cleared them.
        if (nativeAd != null && adContainer != null) {
            AdsHelper.showNativeAdWithIcon(this, nativeAd, adContainerPosition, adContainer);
        }
    }

    public void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Empties the container but keeps nativeAd, so refreshNativeAd can put the same ad back later.
     */
    public void removeAdViews() {
        if (adContainer != null) adContainer.removeAllViews();
    }

    /**
     * The top banner is cached in AdCache.bannerAdTop. The first call creates it, stores it in the
     * cache before the request completes, and attaches it to container. Later calls only attach
     * the cached view to the new container, and their adUnitId is ignored. Nothing happens when
     * ads are disabled or there is no network.
     */
    protected void loadBannerAd( ViewGroup container, String adUnitId) {
        if (!AdsHelper.isAdsEnabled(this) || !UtilsLib.isNetworkConnect(this)) {
            return;
        }
         AdView bannerAd = AdCache.bannerAdTop;
         if( bannerAd != null){
             AdsHelper.showBannerAd(this,container, bannerAd);
             return;
         }
            AdsHelper.showBannerAd(this,container,AdCache.bannerAdTop =  AdsHelper.createBannerAd(this, adUnitId, new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Once the activity is finishing, only the flag is reset and the banner's
                    // visibility is left unchanged.
                    if(isFinishing() || isDestroyed()) {
                        adLoading = 0;
                        return;
                    }
                    // A failed banner is hidden but stays in AdCache, so later calls reuse that
                    // view instead of creating a new one.
                    if(AdCache.bannerAdTop != null) AdCache.bannerAdTop.setVisibility(View.GONE);
                    adLoading = 0;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if(AdCache.bannerAdTop != null ) AdCache.bannerAdTop.setVisibility(View.VISIBLE);
                    adLoading = 0;
                }

            }));
        }

    /**
     * A null view skips both the gradient and the status bar colour.
     */
    protected void applyBackgroundAndStatusBar( View view, int gradFrom, int gradTo, int statusBar) {
        if (view != null) {
            view.setBackground(MusicUtils.createDiagonalGradient(this,
                    gradFrom, gradTo));
            setStatusBarColor(statusBar);
        }
    }

    /**
     * With a known status bar height, the bar is made transparent and content is laid out full
     * screen behind it. view is then pushed down by that height, which also sets its left, right
     * and bottom padding to 0. A height of 0 falls back to a solid colorAccent status bar with no
     * padding.
     */
    protected void applyStatusBarPadding(View view) {
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (statusHeight > 0) {
                // Transparent status bar, content drawn behind it
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Add top padding to the app bar
                view.setPadding(0, statusHeight, 0, 0);
            } else {
                // Use the accent color for the status bar
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int primaryDark = ThemeManager2.getColor(this, R.color.colorAccent);
                window.setStatusBarColor(primaryDark);
            }

    }

    /**
     * Translucent status must be cleared and system bar backgrounds enabled, or setStatusBarColor
     * has no visible effect.
     */
    protected void setStatusBarColor(int statusBar) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBar);
    }

    /**
     * Null or blank messages are ignored. If the dialog is already showing, its text is replaced
     * instead of opening a second dialog. Otherwise a cancelable dialog with a Close button in the
     * theme accent colour is built; if resolving the colour or showing the dialog fails, the error
     * is logged and nothing appears.
     */
    public void showMessage(String message) {
        if (message == null || message.trim().isEmpty()) return;
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.setContent(message);
            return;
        }

        int accentColor = 0;
        try {
            accentColor = ContextCompat.getColor(this,
                    MusicUtils.getThemeAttrResId(this, R.attr.home_accent_color));

            messageDialog = new MaterialDialog.Builder(this).cancelable(true).positiveText(getString(R.string.mp_text_close))
                    .positiveColor(accentColor).build();
            messageDialog.setContent(message);
            messageDialog.show();

        } catch (Exception ex) {
            DebugLog.loge(ex);
        }

    }
    /**
     * The 2233 and 2255 branches return early without reaching super. The tree-access block does
     * not return, so execution continues to the numeric checks and then to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FileUtils.REQUEST_TREE_ACCESS) {
            if (resultCode == RESULT_OK) {
                Uri treeUri = data.getData();
                DebugLog.loge("Handle treeUri : " + treeUri.toString());
                // Both branches take read and write access that persists across restarts; only a
                // tree that passes isValidTreeUri is also saved under MP_TREE_URI.
                if (FileUtils.isValidTreeUri(treeUri.toString())) {
                    getActivityContext().grantUriPermission(getActivityContext().getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivityContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    SharedPreference.setString(getActivityContext(), "MP_TREE_URI", treeUri.toString());
                    // The action that asked for access is run again now that the permission is
                    // held.
                    if (pendingAction != null) {
                        pendingAction.execute2(this);
                    }

                } else {
                    getActivityContext().grantUriPermission(getActivityContext().getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivityContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    if (pendingAction != null) {
                        pendingAction.execute2(this);
                    }
                }

            } else {
                // On refusal the pending action's type chooses the toast; for RENAME and DELETE
                // the class of its first argument picks a type-specific message, and targets of
                // any other class get no toast.
                if (pendingAction != null) {
                    switch (pendingAction.actionType) {
                        case RENAME:
                            Object target = pendingAction.args[0];
                            if (target instanceof Song) {
                                // Show permission denied for rename
                                MusicUtils.showToastRes(this, R.string.mp_msg_rename_song_failed, "rn_songnot");
                            }
                            else  if (target instanceof Album) {
                                // Show permission denied for rename
                                MusicUtils.showToastRes(this, R.string.mp_msg_rename_album_failure, "rn_abnot");
                            }
                            else  if (target instanceof Artist) {
                                // Show permission denied for rename
                                MusicUtils.showToastRes(this, R.string.mp_msg_rename_artist_failure, "rn_arnot");
                            }
                            else  if (target instanceof Playlist) {
                                // Show permission denied for rename
                                MusicUtils.showToastRes(this, R.string.mp_msg_rename_playlist_failure, "rn_plnot");
                            }
                            else  if (target instanceof Folder) {
                                // Show permission denied for rename
                                MusicUtils.showToastRes(this, R.string.mp_msg_rename_folder_failure, "rn_fdnot");
                            }
                            break;

                        case DELETE:
                            Object target2 = pendingAction.args[0];
                            if (target2 instanceof Song) {
                                // Show permission denied for delete
                                MusicUtils.showToastRes(this, R.string.mp_msg_delete_song_failed, "de_songnot");
                            }
                            else if (target2 instanceof Song) {
                                // Show permission denied for delete
                                MusicUtils.showToastRes(this, R.string.mp_msg_delete_song_failed, "de_songnot2");
                            }
                            else if (target2 instanceof Album) {
                                // Show permission denied for delete
                                MusicUtils.showToastRes(this, R.string.mp_msg_delete_album_failed, "de_abnot");
                            }
                            else if (target2 instanceof Artist) {
                                // Show permission denied for delete
                                MusicUtils.showToastRes(this, R.string.mp_msg_delete_artist_failed, "de_arnot");
                            }
                            else  if (target2 instanceof Playlist) {
                                // Show permission denied for delete
                                MusicUtils.showToastRes(this, R.string.mp_msg_delete_playlist_failed, "de_plnot");
                            }
                            else  if (target2 instanceof Folder) {
                                // Show permission denied for delete
                                MusicUtils.showToastRes(this, R.string.mp_msg_delete_folder_failed, "de_fdnot");
                            }
                            break;

                        case EDITAG:
                            MusicUtils.showToastRes(this, R.string.mp_edit_tag_fail, "edit_tagnot");
                            break;
                    }

                }
            }
        }

        // On OK, the MediaStore row at pendingFileUri is renamed to pendingFileName. When a row
        // changes, the Song keeps its directory and takes the new name: /music/a.mp3 renamed to
        // b.mp3 becomes /music/b.mp3. The app database and the playback queue are then updated
        // with the changed Song.
        if (requestCode == 2233) {
            if (resultCode == RESULT_OK) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DISPLAY_NAME, pendingFileName);
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                try {
                    int row = getContentResolver().update(pendingFileUri, values, null, null);
                    // update returns the number of rows it changed; 0 counts as a failed rename.
                    if (row > 0) {
                        String newPath = pendingSong.getData().substring(0, pendingSong.getData().lastIndexOf("/")) + File.separator + pendingFileName;
                        pendingSong.setNameFile(pendingFileName);
                        pendingSong.setData(newPath);
                        DatabaseManager.getInstance().getDaoHelper().updateSong(pendingSong);
                        List<Song> songs = new ArrayList<>();
                        songs.add(pendingSong);
                        MusicPlayerManager.updateSongsInQueue(getActivityContext(), songs);
                        MusicUtils.showToastRes(this, R.string.mp_rename_file_ok, "edit_filesuc2");
                    } else {
                        MusicUtils.showToastRes(this, R.string.mp_lbl_rename_file_failed, "edit_filefail4");
                    }
                } catch (Exception e) {
                    // Any exception from the update or from the database and queue steps shows the
                    // rename-failed toast.
                    MusicUtils.showToastRes(this, R.string.mp_lbl_rename_file_failed, "edit_filefail5");
                }
            } else {
                // A refused prompt reports permission denied and leaves the pending fields
                // unchanged.
                MusicUtils.showToastRes(this, R.string.mp_message_permission_denied, "edit_filefail3");
            }
            return;
        } else if (requestCode == 2255) {
            // On OK, the songs are removed from the app database only. Both outcomes post
            // SONG_LIST_CHANGED, so subscribers are told the song list changed either way.
            if (resultCode == RESULT_OK) {
                DatabaseManager.getInstance().getDaoHelper().deleteSongsJustInDBApp(songsToDelete);
                MusicUtils.showToast(this, getString(R.string.mp_delper_result_tx) + " " + songsToDelete.size(), "DelFromTrashEx5");
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));

            } else {
                MusicUtils.showToastRes(this, R.string.mp_message_permission_denied, "del_filefail3");
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reapplies the locale, and when the layout has the ad block, sets it side by side in
     * landscape. There the message column (weight 1) and the ad area (weight 2) get zero width, so
     * the ad takes two thirds of the row. Portrait stacks both at full width with no weight. The
     * layout must then also contain llAdsMsg and flAdsArea.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyLocale(this);
        if (llAdsRoot != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1.0f;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2.0f;
            } else {
                llAdsRoot.setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0.0f;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0.0f;
            }
        }
    }

    /**
     * Slides the new screen in from the right while the previous one fades out; called from
     * onCreate.
     */
    @TargetApi(21)
    private void applyTransition() {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    /**
     * The theme is set here, before any subclass inflates its layout, because setTheme must come
     * before setContentView to take effect.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the two application-wide context fields only if nothing has set them yet.
        if (BaseApplication.n == null) BaseApplication.n = getApplicationContext();
        if (BaseApplication.appContext == null) BaseApplication.appContext = getApplicationContext();
        applyThemeFromSettings();
        applyTransition();
    }

    /**
     * Wraps the base context in the chosen locale, so resources resolve in that language from the
     * first lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.applyLocale(newBase));
    }

    /**
     * Dialogs are dismissed before the window goes away, listeners receive ON_DESTROY, and the
     * native ad is destroyed and forgotten; adContainer is cleared only when an ad existed.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        dismissMessageDialog();
        messageDialog = null;
        loadingDialog = null;
        dispatchLifecycle(LifecycleEvent.ON_DESTROY);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            adContainer = null;
        }
        super.onDestroy();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onScreenReady() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered only while the activity is resumed; unregistering one that is
        // not registered throws, and that exception is ignored.
        dispatchLifecycle(LifecycleEvent.ON_PAUSE);
        // Unregister toast receiver
        resumed = false;
        try {
            unregisterReceiver(toastReceiver);
        } catch (Exception e) {
            // Receiver not registered
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are notified before resumed turns true, so they still see the activity as not
        // resumed.
        dispatchLifecycle(LifecycleEvent.ON_RESUME);
        resumed = true;

        // Register toast receiver
        try {
            registerReceiver(toastReceiver, new IntentFilter("media.music.mp3player.musicplayer.SHOW_TOAST"));
        } catch (Exception e) {
            // Receiver already registered
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycle(LifecycleEvent.ON_STOP);
    }

    /**
     * Up navigation behaves like Back, and the super result is still returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Destroys and clears the stored ad first, so getNativeAd returns null until a new ad arrives.
     * This also happens when loading is skipped for an empty id list, disabled ads or a null
     * container. The ad id is the test id when AppConfig.useTestAds is set. Otherwise it is the
     * first resource id while adFailureIndex is 0, and the second one, if given, after that. If
     * the loader cannot be built, the method ends without a callback.
     */
    protected void loadNativeAd( int[] adUnitResIds, int adPosition, ViewGroup container) {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        if( adUnitResIds.length <= 0) return;
        if (!AdsHelper.isAdsEnabled(this)) {
            return;
        }

        if (container == null) {
            return;
        }

        // Determine which ad ID to use
        String adId;
        if (AppConfig.useTestAds) {
            adId = getString(R.string.mp_native_test_id);

        } else {
            // adFailureIndex is shared with loadNativeAdAndTrack, so one failure in either method
            // switches both to the secondary unit. With ids {A, B}, the first load uses A and
            // loads after a failure use B; with just {A}, every load uses A.
            if (adFailureIndex == 0) {
                // First attempt: use primary ad ID
                adId = getString(adUnitResIds[0]);
            } else {
                // Retry or fallback: use secondary ad ID if available
                if (adUnitResIds.length > 1) {
                    adId = getString(adUnitResIds[1]);

                } else {
                    // No fallback available, use primary as fallback
                    adId = getString(adUnitResIds[0]);

                }
            }
        }

        AdLoader.Builder builder;
        try {
            // If the builder cannot be created for this id, the load is dropped silently and
            // nativeAd stays null.
            builder = new AdLoader.Builder(this, adId);
        } catch (Exception e) {
            return;
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Show the ad.
                if (isFinishing() || isDestroyed()) {
                    // An ad that arrives after the screen is finishing is destroyed rather than
                    // stored or shown.
                    if (nativeAd != null) {
                        try {
                            nativeAd.destroy();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                // Ads can be turned off while the request is in flight; in that case the new ad is
                // discarded.
                if (AdsHelper.isAdsEnabled(BaseActivity.this)) {
                    BaseActivity.this.nativeAd = nativeAd;
                    adContainer = container;
                    adContainerPosition = adPosition;

                    AdsHelper.showNativeAdWithIcon(BaseActivity.this,
                            nativeAd, adPosition, container);
                } else {
                    BaseActivity.this.nativeAd = null;
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Any failure leaves no ad stored; while the activity is alive, later loads use
                // the secondary ad unit.
                if (isFinishing() || isDestroyed()) {
                    // A failure that arrives while the screen is closing resets the index, so the
                    // next load starts with the primary unit again.
                    adFailureIndex = 0;
                    BaseActivity.this.nativeAd = null;
                    return;
                }

                adFailureIndex = 1;
                BaseActivity.this.nativeAd = null;

            }

            @Override
            public void onAdClicked() {
            }
        }).build().loadAds(new AdRequest.Builder()
                .build(), 1);
    }
    /**
     * 0 selects the primary ad unit and 1 the secondary; it is written only by the failure
     * listeners of the two native loaders.
     */
    private int adFailureIndex = 0;
    /**
     * Same flow as loadNativeAd, sharing adFailureIndex, but once an ad is shown it also posts an
     * AppEvent of eventType.
     */
    protected void loadNativeAdAndTrack( int[] adUnitResIds, int adPosition, ViewGroup container, EventType eventType) {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        if( adUnitResIds.length <= 0) return;
        if (!AdsHelper.isAdsEnabled(this)) {
            return;
        }

        if (container == null) {
            return;
        }

        // Determine which ad ID to use
        String adId;
        if (AppConfig.useTestAds) {
            adId = getString(R.string.mp_native_test_id);

        } else {
            if (adFailureIndex == 0) {
                // First attempt: use primary ad ID
                adId = getString(adUnitResIds[0]);
            } else {
                // Retry or fallback: use secondary ad ID if available
                if (adUnitResIds.length > 1) {
                    adId = getString(adUnitResIds[1]);

                } else {
                    // No fallback available, use primary as fallback
                    adId = getString(adUnitResIds[0]);

                }
            }
        }

        AdLoader.Builder builder;
        try {
            builder = new AdLoader.Builder(this, adId);
        } catch (Exception e) {
            return;
        }
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Show the ad.
                if (isFinishing() || isDestroyed()) {
                    if (nativeAd != null) {
                        try {
                            nativeAd.destroy();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                if (AdsHelper.isAdsEnabled(BaseActivity.this)) {
                    BaseActivity.this.nativeAd = nativeAd;
                    adContainer = container;
                    adContainerPosition = adPosition;

                    AdsHelper.showNativeAdWithIcon(BaseActivity.this,
                            nativeAd, adPosition, container);
                    // Posted only when the ad is actually shown; discarded and failed loads post
                    // nothing.
                    EventBus.getDefault().post(new AppEvent(eventType));
                } else {
                    BaseActivity.this.nativeAd = null;
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (isFinishing() || isDestroyed()) {
                    adFailureIndex = 0;
                    BaseActivity.this.nativeAd = null;
                    return;
                }

                adFailureIndex = 1;
                BaseActivity.this.nativeAd = null;

            }

            @Override
            public void onAdClicked() {
            }
        }).build().loadAds(new AdRequest.Builder()
                .build(), 1);
    }

    protected boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Must be set before the tree-access prompt is launched so onActivityResult can resume or
     * report the action; it is not cleared afterwards.
     */
    public void setPendingAction(SongAction songAction) {
        this.pendingAction = songAction;
    }

    /**
     * Finishes 250 ms later, through a Handler on the calling thread's looper.
     */
    public void finishDelayed() {
        new Handler().postDelayed(this::finishActivity, 250);
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Null while a load is pending, after a failure, when ads are off, and after onDestroy.
     */
    public NativeAd getNativeAd(){
        return nativeAd;
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Reuses a visible dialog by replacing its text. Otherwise it shows a new indeterminate
     * progress dialog tinted with the accent colour, with its text capped at two lines. Errors are
     * logged and no dialog appears.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setContent(msg);
        }
        else{
            try {
                int accentColor = ContextCompat.getColor(this,
                        MusicUtils.getThemeAttrResId(this, R.attr.home_accent_color));

                loadingDialog = new MaterialDialog.Builder(this)
                        .content(msg).progress(true,0).widgetColor(accentColor)
                        .show();
                loadingDialog.getContentView().setMaxLines(2);
            }
            catch (Exception ex) {
                DebugLog.loge(ex);
            }
        }
    }

    /**
     * Called from onCreate before the transition is set; uses the style resource of the theme
     * ThemeManager2 currently has selected.
     */
    protected void applyThemeFromSettings(){
        ColorTheme selectedTheme = ThemeManager2.getInstance().getSelectedTheme();
        setTheme(selectedTheme.styleRes);
    }
}
