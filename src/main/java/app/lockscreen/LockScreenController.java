/*
 * Static helpers that start and stop the lock-screen service and keep at most one lock-screen
 * broadcast receiver registered, held in a static field. Registering always unregisters the
 * previous receiver first, and starting the service always stops a running instance first.
 */
package app.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import media.music.mp3player.musicplayer.ui.lockscreen.LockScreenMPReceiver;
import media.music.mp3player.musicplayer.ui.lockscreen.LockScreenMPService;

public class LockScreenController {

	// the receiver last registered, so it can be unregistered again
	private static LockScreenMPReceiver lockScreenReceiver;

	public static void registerLockScreenReceiver(Context context) {
		// Without this step, a second call would leave the first receiver registered and no longer
		// reachable.
		unregisterLockScreenReceiver(context);
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			filter.setPriority(989);
			lockScreenReceiver = new LockScreenMPReceiver();
			context.registerReceiver(lockScreenReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startLockScreen(Context context) {

		LockScreenController.stopLockScreenService(context);

		// From Android O the service starts as a foreground service, posted to the main looper;
		// older versions use startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> startForegroundLockScreenService(context));
		} else {
			Intent serv = new Intent(context, LockScreenMPService.class);
			context.startService(serv);
		}
	}

	public static void stopLockScreenService(Context context) {

		try {
			// Only a service reported as running is stopped, and failures are logged rather than
			// thrown.
			if (UtilsLib.isServiceRunning(context, LockScreenMPService.class)) {
				Intent intent = new Intent(context, LockScreenMPService.class);
				context.stopService(intent);
			}
		} catch (Exception e) {
			DebugLog.loge(e);
		}
	}

	public static void unregisterLockScreenReceiver(Context context) {
		try {
			LockScreenMPReceiver broadCastReceiver = lockScreenReceiver;
			if (broadCastReceiver != null) {
				// The field is cleared before unregistering, so a failed unregister still drops
				// the reference, and its exception is ignored.
				lockScreenReceiver = null;
				context.unregisterReceiver(broadCastReceiver);
			}
		} catch (Exception e) {
		}
	}

	private static void startForegroundLockScreenService(Context context) {
		Intent serv = new Intent(context, LockScreenMPService.class);
		context.startForegroundService(serv);
	}
}
