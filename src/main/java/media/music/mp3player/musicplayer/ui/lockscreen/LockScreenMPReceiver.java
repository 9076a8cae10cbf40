/*
 * Reacts to screen-on, user-present and screen-off broadcasts by deciding whether the music lock
 * screen should be showing. onReceive first checks that the music service exists and is not being
 * torn down. It then decides whether to stop the lock screen from the user preference, the overlay
 * permission and, when phone-state permission is granted, the current call state. Finally it
 * starts or stops the lock screen service according to the action and tells the music service
 * about screen changes.
 */
package media.music.mp3player.musicplayer.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import app.lockscreen.LockScreenController;

import app.prefs.AppPreferences;

import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

public class LockScreenMPReceiver
    extends BroadcastReceiver {
    // The screen status maintained by this class.
    private static boolean screenOn = true;
    /**
     * These call-state flags are updated on each broadcast only when phone-state permission is
     * granted; without it they keep their last values.
     */
    public volatile boolean ringing = false;
    public volatile boolean offHook = false;

    /**
     * BroadcastReceiver.onReceive
     * <p>
     * Triggered by Android when the intents specified in this receiver are broadcast.
     *
     * @param context
     *         Application context
     * @param intent
     *         Intent identifying what event we need to handle
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a live music service the else branch at the bottom stops the lock screen.
        if (MusicPlayerManager.service != null && !MusicPlayerManager.service.isDestroying()) {
            boolean stopLockScreen = false;
            if (AppPreferences.canPlayLockscreen(context) && RuntimePermissions.checkOverlayPermission(context)) {
                if (RuntimePermissions.checkAccessPhoneStatePermission(context)) {
                    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // For example, a broadcast that arrives while a call rings sets ringing true,
                    // so stopLockScreen becomes true below and the screen-on branch will not start
                    // the lock screen. CALL_STATE_IDLE later clears both flags.
                    switch (telephony.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            DebugLog.loge("CALL_STATE_RINGING");
                            ringing = true;
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            DebugLog.loge("CALL_STATE_OFFHOOK");
                            ringing = false;
                            offHook = true;
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            DebugLog.loge("CALL_STATE_IDLE");
                            ringing = false;
                            offHook = false;
                    }
                }

                if (offHook || ringing) {
                    stopLockScreen = true;
                }
            } else {
                // If the lock screen is disabled in preferences or the overlay permission is
                // missing, the lock screen service is stopped whatever the action.
                stopLockScreen = true;
            }

            if (stopLockScreen) {
                LockScreenController.stopLockScreenService(context);
            }

            // Screen-on and user-present both start the lock screen only when nothing above asked
            // to stop it and LockScreenMPService is not already running.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                // This runs on every screen-on broadcast while the music service is alive, even
                // when the lock screen is not started.
                MusicPlayerManager.service.flushPendingMetaChange();
                if (!stopLockScreen && AppPreferences.canPlayLockscreen(context)
                    && !UtilsLib.isServiceRunning(context, LockScreenMPService.class)) {
                    LockScreenController.startLockScreen(context);
                }
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                if (!stopLockScreen && AppPreferences.canPlayLockscreen(context)
                    && !UtilsLib.isServiceRunning(context, LockScreenMPService.class)) {
                    LockScreenController.startLockScreen(context);
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                MusicPlayerManager.service.checkPendingWidgetUpdate();
                // When stopLockScreen is true the service was already stopped above, so this call
                // covers only the case where it was not.
                if (!stopLockScreen) {
                    LockScreenController.stopLockScreenService(context);
                }
            }
        } else {
            LockScreenController.stopLockScreenService(context);
        }
    }

    /**
     * Whether the screen is currently on.
     */
    public static boolean isScreenOn() {
        // Starts as true and, being static, is shared by all instances; only screen-on and
        // screen-off broadcasts change it.
        return screenOn;
    }
}
