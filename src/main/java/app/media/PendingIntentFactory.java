/*
 * Creates activity, broadcast and service PendingIntents, adding FLAG_IMMUTABLE to the caller's
 * flags on API level 23 (M) and later and passing the flags unchanged on older levels.
 */
package app.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PendingIntentFactory {

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // FLAG_IMMUTABLE exists only from M onward, so older levels get the flags as given.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        }
        // Bitwise OR keeps every caller flag, e.g. FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, while
        // making the wrapped intent unmodifiable by whoever sends it.
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, requestCode, intent, flags);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getServicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
        return PendingIntent.getService(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
