/*
 * Maps media button broadcasts to float player service actions. onReceive delegates to
 * handleMediaButton and aborts an ordered broadcast once it is handled. Stop, play, pause and
 * play/pause keys send their action at once on the first key-down; headset hook presses are
 * counted into click sequences in static state and delivered later by the static handler, with a
 * partial wakelock held until no click message is pending. sendPlayerAction starts the service
 * with the action, through startForegroundService posted to the main looper on API 26+.
 */
package app.norlalio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;

/**
 * Turns media button broadcasts into commands for the float player service.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Static, so click counting spans separate broadcasts and receiver instances.
     */
    private static long lastClickTime;
    private static int clickCount;
    private static final int MSG_TYPE_CLICK = 2;
    /**
     * Maximum gap between headset presses that still counts as the same sequence.
     */
    private static final int DOUBLE_CLICK_MS = 400;
    private static PowerManager.WakeLock wakeLock;
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_CLICK: {
                    String action = null;
                    switch (msg.arg1) {
                        case 1:
                            action = "media.music.mp3player.musicplayer.togglepause";
                            break;
                        default:
                            break;
                    }
                    if (action != null) {
                        Context context = (Context) msg.obj;
                        sendPlayerAction(context, action);
                    }

                    break;
                }
            }
            // The pending click has been handled, so the wakelock held for it can be dropped
            checkIdleWakeLock();
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // True only for a recognised key on its first key-down; other events pass on to the next
        // receivers.
        if (handleMediaButton(context, intent)) {
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }


    public static boolean handleMediaButton(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // A media button intent without a key event is not handled.
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return false;
            }

            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventtime = event.getEventTime();

            String command = null;
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    command = "media.music.mp3player.musicplayer.stop";
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = "media.music.mp3player.musicplayer.togglepause";
                    break;
                // The "state" extra defaults to true, so a plain pause key sends pause and
                // "state"=false sends play.
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Sends pause unless the intent carries a false "state" extra
                    command = "media.music.mp3player.musicplayer.play";
                    if (intent.getBooleanExtra("state", true)) {
                        command = "media.music.mp3player.musicplayer.pause";
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    command = "media.music.mp3player.musicplayer.play";
                    break;
                default:
                    break;
            }

            if (command != null) {
                // Key-up and repeat events return false and are not consumed.
                if (action == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        // Only consider the first event in a sequence, not the repeat events

                        if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
                            // multi-click detection
                            if (eventtime - lastClickTime >= DOUBLE_CLICK_MS) {
                                // A gap of at least 400 ms starts a new sequence; presses at 1000
                                // and 1300 ms are 300 ms apart, so the count reaches 2.
                                clickCount = 0;
                            }

                            clickCount++;

                            // The message carries the count before any reset below.
                            Message msg = handler.obtainMessage(
                                    MSG_TYPE_CLICK, clickCount, 0, context);

                            // Dropping the queued message means only the latest count of a
                            // sequence is delivered.
                            handler.removeMessages(MSG_TYPE_CLICK);

                            // Wait for further clicks unless this is the third one
                            long delay = clickCount < 3 ? DOUBLE_CLICK_MS : 0;

                            // A third click is sent without delay and restarts the count for the
                            // next press.
                            if (clickCount >= 3) {
                                clickCount = 0;
                            }
                            lastClickTime = eventtime;
                            // The wakelock is held until the handler has processed the message
                            scheduleClick(context, msg, delay);
                        } else {
                            sendPlayerAction(context, command);
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Sends the click message after the given delay while holding a wakelock
     */
    private static void scheduleClick(Context context, Message msg, long delayMs) {
        // Make sure we hold a wakelock for the handler
        if (wakeLock == null) {
            // The lock is created once and reused across clicks until releaseWakeLockIfIdle drops
            // it.
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "norlalio:wakelock");
            // Without reference counting, several acquires are freed by a single release.
            wakeLock.setReferenceCounted(false);
        }
        // The timeout frees the lock even if the handler never runs.
        wakeLock.acquire(10000); // hold wakelock for 10 seconds

        handler.sendMessageDelayed(msg, delayMs);
    }

    /**
     * Drop the wakelock if there is no pending delayed event
     */
    static void checkIdleWakeLock() {
        releaseWakeLockIfIdle();
    }

    private static void releaseWakeLockIfIdle() {
        // Another click may have been queued meanwhile; the lock is only dropped once none is
        // pending.
        boolean allIdle = !handler.hasMessages(MSG_TYPE_CLICK);
        if (allIdle) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * API 26+ needs startForegroundService to start the service from the background; older
     * versions use startService.
     */
    private static void sendPlayerAction(Context context, String action) {
        Intent service = new Intent(context, NorlaLioMPService.class);
        service.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Handler handler = new Handler(Looper.getMainLooper());
            // The start is posted to the main looper instead of running inline.
            handler.post(() -> startForegroundService(context, service));

        } else {
            context.startService(service);
        }
    }

    private static void startForegroundService(Context context, Intent service) {
        context.startForegroundService(service);
    }
}
