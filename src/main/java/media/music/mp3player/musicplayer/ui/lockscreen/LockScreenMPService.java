/*
 * Shows a full-screen lock screen as an overlay window and removes it when the user swipes it
 * away. onCreate inflates the layout, finds its views and adds two overlay windows to the
 * WindowManager. After a short delay it inserts the player view and loads ads, and it registers
 * for minute ticks to refresh the clock. On Android O and later, onStartCommand promotes the
 * service to the foreground with a notification. A left swipe calls onUnlock, which stops the
 * service, and onDestroy then undoes the windows and registrations that onCreate made.
 */
package media.music.mp3player.musicplayer.ui.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AdCache;

import app.ui.AdsHelper;

import com.daimajia.swipe.SwipeLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import app.lockscreen.ScreenUnlockCallback;

import app.config.AppConfig;

import media.music.mp3player.musicplayer.R;

import app.locale.LocaleUtils;

public class LockScreenMPService extends Service implements ScreenUnlockCallback {
    private FrameLayout musicLayout;
    private FrameLayout adsLayout;
    private WindowManager windowManager;
    private View overdrawView;
    private View rootView;
    private Context context;
    private RelativeLayout mainLayout;
    private SwipeLayout swipeLayout;
    private LockScreenMPView lockScreenView;
    private TextView timeText, timeUnitText, dateText;
    private ImageView backgroundBlurView;
    private RainbowTextView slideToUnlockText;
    /**
     * Colours passed to the slide-to-unlock text in setupSwipeLayout.
     */
    private int[] gradientColors = {Color.parseColor("#FFFFFF"), Color.parseColor("#a4e8e8e0"), Color.parseColor("#7d7d7d")};
    private TimeTickReceiver timeTickReceiver;
    /**
     * Created only after the overlay check passes, so it stays null when onCreate stops early;
     * onDestroy checks for that.
     */
    private Handler handler;

    /**
     * Checks if we can draw lockscreen views and adds them. On Marshmallow and above, if we dont have the
     * Draw Overlay permission. We cannot draw any lockscreen views.
     *
     * @return boolean, true if we can draw, false if we can't.
     */
    private boolean canShowOverlays() {
        // Before Marshmallow the overlay permission is granted at install time. Unless the
        // permission is missing, both branches end in addOverlayViews and return its result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                return false;
            } else {
                return addOverlayViews();
            }
        } else {
            return addOverlayViews();
        }
    }

    private void initViews() {
        musicLayout = (FrameLayout) rootView.findViewById(R.id.mp_fr_music_lock_screen);
        adsLayout = (FrameLayout) rootView.findViewById(R.id.mp_fr_ads_lock_screen);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mp_rl_main_lock_screen);
        swipeLayout = (SwipeLayout) rootView.findViewById(R.id.mp_view_swipe_lock_screen);
        backgroundBlurView = (ImageView) rootView.findViewById(R.id.mp_iv_background_blur_lock_screen);
        slideToUnlockText = (RainbowTextView) rootView.findViewById(R.id.mp_tv_slide_right_to_unlock);
        timeText = (TextView) rootView.findViewById(R.id.mp_tv_time);
        timeUnitText = (TextView) rootView.findViewById(R.id.mp_tv_time_unit);
        dateText = (TextView) rootView.findViewById(R.id.mp_tv_date);

        // setupSwipeLayout and updateTime use the views found above, so they must run after these
        // lookups.
        setupSwipeLayout();
        updateTime();


        // The handler is empty, so a click on the music area is consumed by this listener and does
        // nothing else.
        musicLayout.setOnClickListener((v) -> onLockScreenClicked(v));
    }

    private static void onLockScreenClicked(View v) {
    }

    private void addLockScreenView() {
        // Runs from the delayed post in onCreate, so musicLayout is already inside the attached
        // overlay window when the player view is added.
        lockScreenView = new LockScreenMPView(context, this);
        musicLayout.addView(lockScreenView);

        initAds();

    }

    private void initAds() {
        AdsHelper.loadAds(this);
    }

    private void setupSwipeLayout() {
        // Only the left edge stays draggable, because swipes in the other three directions are
        // switched off below.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.k(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.mp_iv_bottom_swipe_layout));
        swipeLayout.setRightSwipeEnabled(false);
        swipeLayout.setTopSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
        slideToUnlockText.setColors(gradientColors);

        swipeLayout.m(new SwipeLayout.SwipeListener() {
            @Override
            public void a(SwipeLayout layout) {

            }

            @Override
            public void b(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // Fades the lock screen over 500 units of drag offset. A leftOffset of 100 gives
                // alpha (500 - 100) / 500 = 0.8, and 250 gives 0.5. An offset of 0 leaves the
                // alpha as it is.
                if (leftOffset > 0) {
                    float alpha = (500 - leftOffset) / 500f;
                    mainLayout.setAlpha(alpha);
                }
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

            @Override
            public void e(SwipeLayout layout) {
                // This callback ends the lock screen through onUnlock.
                onUnlock();
            }

            @Override
            public void f(SwipeLayout layout) {
                // Restores full opacity, undoing the fade applied in onUpdate.
                mainLayout.setAlpha(1f);
            }
        });
    }


    /**
     * Registered for ACTION_TIME_TICK, which the system sends each minute, so the clock text
     * refreshes once a minute.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    }

    private void showForegroundNotification() {
        // The builder and the channel created below share one id. The channel must exist before
        // startForeground on Android O and later, the only versions from which this method is
        // called.
        Notification.Builder builder = new Notification.Builder(this, "weather_lock_screen");
        int icon = R.drawable.icon_stt;
        if (AppConfig.isPro) {
            icon = R.drawable.ic_stt_pro;
        }
        builder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.mp_create_own_slide_lock))
                .setSmallIcon(icon)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setTicker("weather_lock_screen");
        CharSequence channel_name = "Lock Screen Service";
        NotificationChannel notificationChannel = new NotificationChannel("weather_lock_screen", channel_name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(channel_name.toString());
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        Notification notification = builder.build();

        // Makes this a foreground service with notification id 1111; onDestroy removes the
        // notification again with stopForeground(true).
        startForeground(1111, notification);
    }

    @Override
    public void onUnlock() {
        // remove Service
        DebugLog.loge("onUnlock");
        // Destroys the cached collapsed banner and clears the cache entry so the closed lock
        // screen does not reuse it. stopSelf then leads to onDestroy for the rest of the teardown.
        if (AdCache.bannerAdCollapsed != null) {
            AdCache.bannerAdCollapsed.destroy();
            AdCache.bannerAdCollapsed = null;
        }
        this.stopSelf();
    }

    public boolean addOverlayViews() {
        DebugLog.loge("displayOverdraw");
        try {
            int layoutParamsType;
            // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
            // versions use the system overlay types.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }


            // Zero-size, non-focusable overlay window.
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                    0,
                    0,
                    layoutParamsType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            // This 0 by 0 window has FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, so it takes
            // neither focus nor touches outside itself.
            windowManager.addView(overdrawView, localLayoutParams);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // Flags of 0 make this full-screen window focusable and touch-modal, so it receives
            // input while the lock screen is up.
            WindowManager.LayoutParams localLayoutParams2 =
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            layoutParamsType,
                            0,
                            PixelFormat.TRANSLUCENT);
            windowManager.addView(rootView, localLayoutParams2);
            return true;
        } catch (Exception localException) {
            DebugLog.loge(localException);
            this.stopSelf();
        }
        return false;
    }

    public void updateTime() {
        // dateText is assigned last in initViews, so this check also means the time views have
        // been looked up.
        if (dateText != null) {
            // The locale's time format picks the clock style. If formatting the current time
            // yields text with a space, as in "3:45 PM", the 12-hour hh:mm is shown with its a
            // marker. Otherwise the 24-hour HH:mm is shown and the marker is hidden.
            if (DateFormat.getTimeFormat(getApplicationContext()).format(System.currentTimeMillis()).trim().contains(" ")) {
                timeText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm"));
                timeUnitText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "a"));
                timeUnitText.setVisibility(View.VISIBLE);
            } else {
                timeText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm"));
                timeUnitText.setVisibility(View.GONE);
            }
            dateText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocaleUtils.wrapContext(this);
        this.context = this;
        overdrawView = new View(this.context);

        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with a null parent because addOverlayViews later gives this view its own window
        // with explicit layout params.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_mp_lock_screen, null);

        initViews();

        // If overlays cannot be added, the service stops before the handler and tick receiver
        // exist, leaving both null for onDestroy.
        if (!canShowOverlays()) {
            DebugLog.loge("\n" +
                    "----\n" +
                    "STOP WHEN FALSE CHECK PERMISSION\n" +
                    "-----");
            stopSelf();
            return;
        }

        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        handler = new Handler();
        // The player view and ads are added 250 ms after the overlay window is attached. onDestroy
        // cancels this post if the service ends first.
        handler.postDelayed(() -> addLockScreenView(), 250);


        timeTickReceiver = new TimeTickReceiver();
        // Registered only on the success path, so onDestroy unregisters it only when it is
        // non-null.
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }

    @Override
    public void onDestroy() {
        DebugLog.loge("Lock screen service destroy");
        if (handler != null) {
            // Drops the pending addLockScreenView post so it cannot run after the service is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (lockScreenView != null) {
            lockScreenView.onDestroy();
        }

        if (timeTickReceiver != null) {
            context.unregisterReceiver(timeTickReceiver);
        }

        try {
            // removeView throws if the view was never added, as when addOverlayViews failed. Each
            // removal is therefore wrapped on its own, so one failure does not skip the other.
            if (rootView != null && windowManager != null) {
                windowManager.removeView(rootView);
            }
        } catch (Exception ex) {
        }
        try {
            if (overdrawView != null && windowManager != null) {
                windowManager.removeView(overdrawView);
            }
        } catch (Exception ex) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification, which onStartCommand shows only on these
            // versions.
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.loge("LockScreenMPService onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        }
        // START_STICKY asks the system to recreate the service if its process is killed and to
        // call onStartCommand again.
        return Service.START_STICKY;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context means resources looked up through this service, such as the
        // notification strings, come from the context that LocaleUtils.wrapContext returns.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it only runs as a started
        // service.
        return null;
    }
}
