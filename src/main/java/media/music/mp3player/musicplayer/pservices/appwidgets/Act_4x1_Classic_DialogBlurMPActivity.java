/*
 * Configures one placed instance of the classic 4x1 music widget, using the preview, seek bar and
 * save logic of the shared dialog. After OK, it waits 50 ms and then notifies the widget twice.
 * First it sends an in-package broadcast to runtime-registered receivers that names this widget
 * and the configured id. Then it sends an explicit update to Classic4x1WidgetProvider carrying all
 * of its placed ids.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.Classic4x1WidgetProvider;

public class Act_4x1_Classic_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            // The widget-name extra tells the shared runtime receiver which widget type the update
            // is for.
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_widget_mp_4x1_classic");
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                     new int[]{appWidgetId});
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(updateAppWidget);

            Intent updateWidgetIntent = new Intent(context, Classic4x1WidgetProvider.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            int[] ids = awm.getAppWidgetIds(
                    new ComponentName(context, Classic4x1WidgetProvider.class));
            // If getAppWidgetIds returns null or an empty array, only the first broadcast is sent.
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
        // Gives a 300 by 80 preview with a 4 dp corner radius. The radius is applied only when the
        // round checkbox is ticked.
        return new int[]{300, 80, 4};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_mp_widget_classic;
    }

    /**
     * Overrides the empty base hook. postDelayed uses a Handler bound to the calling thread's
     * looper.
     */
    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(this::sendUpdateBroadcast, 50);
    }
}
