/*
 * Builds the callback PendingIntent that is passed to requestPinAppWidget. When the launcher fires
 * that callback, this receiver shows a success toast. The static received flag is set on every
 * delivery.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import app.ui.MusicUtils;

import java.util.Random;

import media.music.mp3player.musicplayer.R;

public class WidgetSuccessMPReceiver extends BroadcastReceiver {


    /**
     * FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE from Android M onward.
     */
    public static final int PENDING_INTENT_FLAGS =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT;

    /**
     * Static and set to true on the first delivery, even if the intent is then rejected; nothing
     * in this file resets it.
     */
    public static boolean received = false;

    public static PendingIntent createSuccessIntent(Context context, String widget_provider_app) {
        Intent pinShortcutInfo = new Intent(context, WidgetSuccessMPReceiver.class);
        Bundle bundleResultIntent = new Bundle();
        bundleResultIntent.putString("WIDGET_NAME", widget_provider_app);
        // nextInt(999999) + 1 gives a value from 1 to 999999, so it never equals
        // INVALID_APPWIDGET_ID (0) and passes the check in onReceive.
        bundleResultIntent.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, new Random().nextInt(999999) + 1);
        pinShortcutInfo.putExtras(bundleResultIntent);
        // Every call uses request code 123456 and this receiver's component, so all calls map to
        // the same PendingIntent slot.
        return PendingIntent.getBroadcast(context, 123456,
                pinShortcutInfo,
                MusicUtils.addImmutableFlag(0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        received = true;
        // Without a context, an intent or a valid widget id, no toast is shown.
        if (context == null || intent == null || intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }
        String widgetName = context.getString(R.string.app_name);
        Toast.makeText(context, widgetName + " " + context.getString(R.string.add_widget_success), Toast.LENGTH_SHORT).show();
    }


}
