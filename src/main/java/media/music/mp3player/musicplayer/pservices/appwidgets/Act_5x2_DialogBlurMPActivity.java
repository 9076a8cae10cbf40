/*
 * Configures one placed instance of the 5x2 music widget using the shared blur dialog. After OK, a
 * 50 ms delayed step runs. It first sends an in-package broadcast, for runtime-registered
 * receivers only, carrying this widget's name and the configured id. It then sends an explicit
 * ACTION_APPWIDGET_UPDATE to MpWidget5x2 with every placed id, if there are any. Exceptions from
 * both sends are logged and dropped.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.MpWidget5x2;

public class Act_5x2_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_mp_widget_mp_5x2");
            // Only the single id being configured goes in this extra, wrapped in a one-element
            // array.
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                     new int[]{appWidgetId});
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(updateAppWidget);

            Intent updateWidgetIntent = new Intent(context, MpWidget5x2.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            // The system reports every placed instance of MpWidget5x2, so all of them get the
            // update.
            int[] ids = awm.getAppWidgetIds(
                    new ComponentName(context, MpWidget5x2.class));
            // When the lookup yields null or an empty array, only the first broadcast happens.
            if (ids != null && ids.length > 0) {
                updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(updateWidgetIntent);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    protected int[] getPreviewDimensions() {
        // The preview is 350 by 250 with a 4 dp corner radius.
        return new int[]{350, 250, 4};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_mp_widget_mp_5x2;
    }

    /**
     * The lambda behaves the same as the method references used by the other widget sizes.
     */
    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(() ->
                sendUpdateBroadcast(), 50);
    }
}
