/*
 * Configures one placed instance of the small 4x2 music widget on top of the shared blur dialog.
 * When OK is pressed, the update is delayed 50 ms. It then sends a package-local broadcast,
 * restricted to registered receivers, that carries the widget name and the configured id. After
 * that it sends a direct ACTION_APPWIDGET_UPDATE to Small4x2WidgetProvider listing all of its
 * placed ids, if any exist.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.Small4x2WidgetProvider;

public class Act_4x2_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_widget_small_4x2");
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                     new int[]{appWidgetId});
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            // Only the id being configured travels in this first intent.
            context.sendBroadcast(updateAppWidget);

            // This explicit intent targets the provider class itself, so no other receiver gets
            // it.
            Intent updateWidgetIntent = new Intent(context, Small4x2WidgetProvider.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            int[] ids = awm.getAppWidgetIds(new ComponentName(context, Small4x2WidgetProvider.class));
            if (ids != null && ids.length > 0) {
                updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(updateWidgetIntent);
            }
        } catch (Exception e) {
            // Exceptions from either send are logged here and not rethrown, so the caller never
            // sees a failure.
            DebugLog.loge(e);
        }
    }

    @Override
    protected int[] getPreviewDimensions() {
        // The preview is 250 wide and 150 tall, and index 2 is the corner radius in dp.
        return new int[]{250, 150, 4};
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain the three preview views that the base onCreate looks up.
        return R.layout.app_mp_widget_small;
    }

    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(this::sendUpdateBroadcast, 50);
    }
}
