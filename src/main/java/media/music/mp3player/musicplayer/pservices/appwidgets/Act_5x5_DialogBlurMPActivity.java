/*
 * Configures one placed instance of the 5x5 music widget via the shared blur dialog. When OK is
 * pressed, the update step runs 50 ms later. It first broadcasts this widget's name and configured
 * id inside the package to runtime-registered receivers. It then sends an explicit
 * ACTION_APPWIDGET_UPDATE to MpWidget5x5 covering every placed id, but only when at least one
 * exists. Any exception is logged.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.MpWidget5x5;

public class Act_5x5_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_mp_widget_5x5");
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                     new int[]{appWidgetId});
            // The registered-only flag plus setPackage limit this intent to receivers this app
            // registered at runtime.
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(updateAppWidget);

            // This explicit intent goes to the provider class alone.
            Intent updateWidgetIntent = new Intent(context, MpWidget5x5.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            int[] ids = awm.getAppWidgetIds(new ComponentName(context, MpWidget5x5.class));
            // A null or empty id list skips the provider update.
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
        // The largest preview: 350 by 550, with a 4 dp radius.
        return new int[]{350, 550, 4};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_mp_widget_5x5;
    }

    /**
     * The delayed call is posted to a Handler on the thread running this method.
     */
    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(this::sendUpdateBroadcast, 50);
    }
}
