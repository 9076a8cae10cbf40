/*
 * Delivers messages on the given looper to a target held only through a WeakReference, so a queued
 * message does not keep the target alive. Once the target is collected, new messages are dropped
 * without any log.
 */
package media.music.mp3player.musicplayer.pservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class SafeHandler<T extends SafeHandler.MessageTarget> extends Handler {

    private WeakReference<T> targetRef;

    public SafeHandler(T target, Looper looper) {
        super(looper);
        this.targetRef = new WeakReference<>(target);
    }

    /**
     * Exceptions from onMessage are logged with msg.what and swallowed, so the looper keeps
     * running; Errors are rethrown.
     */
    @Override
    public void handleMessage(Message msg) {
        T target = targetRef.get();
        if (target == null) return;

        try {
            target.onMessage(msg);
        } catch (Throwable t) {
            boolean isContext = target instanceof Context;
            Log.e("SafeHandler", "Failed to handle message " + msg.what
                    + (isContext ? " in context target" : ""), t);
            if (t instanceof Error) throw (Error) t;
        }
    }

    public interface MessageTarget {
        void onMessage(Message msg);
    }
}
