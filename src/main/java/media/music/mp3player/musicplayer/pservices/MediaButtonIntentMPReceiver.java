package media.music.mp3player.musicplayer.pservices;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

/**
 * Turns media button broadcasts into commands for MusicMPService. It follows
 * app/norlalio/MediaButtonReceiver, which does the same for the float player, and adds the keys of
 * a whole queue: next, previous, and two or three headset clicks for next and previous.
 */
public class MediaButtonIntentMPReceiver extends BroadcastReceiver {
    private static long lastClickTime;
    private static int clickCount;
    private static final int MSG_HEADSET_DOUBLE_CLICK_TIMEOUT = 2;
    private static final int DOUBLE_CLICK = 400;
    private static PowerManager.WakeLock wakeLock;
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HEADSET_DOUBLE_CLICK_TIMEOUT) {
                String command = null;
                // arg1 is the click count: one click toggles, two skip, three go back
                switch (msg.arg1) {
                    case 1:
                        command = "media.music.mp3player.musicplayer.togglepause";
                        break;
                    case 2:
                        command = "media.music.mp3player.musicplayer.skip";
                        break;
                    case 3:
                        command = "media.music.mp3player.musicplayer.rewind";
                        break;
                    default:
                        break;
                }
                if (command != null) {
                    startService((Context) msg.obj, command, msg.arg2 == 1);
                }
            }
            releaseWakeLockIfHandlerIdle();
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handleIntent(context, intent, false) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * fromService is true when the playback service hands in its own session's button event, so
     * the service is already running. Returns true only for the first ACTION_DOWN of a known key.
     */
    public static boolean handleIntent(Context context, Intent intent, boolean fromService) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }
        int keycode = event.getKeyCode();
        String command = null;
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "media.music.mp3player.musicplayer.stop";
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "media.music.mp3player.musicplayer.togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "media.music.mp3player.musicplayer.skip";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "media.music.mp3player.musicplayer.rewind";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // "state" carries whether the service is playing, so the key toggles; a broadcast
                // without it pauses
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
        if (command == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return false;
        }
        if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
            long eventTime = event.getEventTime();
            if (eventTime - lastClickTime >= DOUBLE_CLICK) {
                clickCount = 0;
            }
            clickCount++;
            handler.removeMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT);
            Message msg = handler.obtainMessage(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT, clickCount, fromService ? 1 : 0, context);
            long delay = clickCount < 3 ? DOUBLE_CLICK : 0;
            if (clickCount >= 3) {
                clickCount = 0;
            }
            lastClickTime = eventTime;
            acquireWakeLockAndSendMessage(context, msg, delay);
        } else {
            startService(context, command, fromService);
        }
        return true;
    }

    private static void startService(Context context, String command, boolean fromService) {
        Intent intent = new Intent(context, MusicMPService.class);
        intent.setAction(command);
        // A service that is not running yet must be started in the foreground from O on
        if (!fromService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static void acquireWakeLockAndSendMessage(Context context, Message msg, long delay) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mp3player:headset");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(10000);
        handler.sendMessageDelayed(msg, delay);
    }

    private static void releaseWakeLockIfHandlerIdle() {
        if (!handler.hasMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT) && wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
