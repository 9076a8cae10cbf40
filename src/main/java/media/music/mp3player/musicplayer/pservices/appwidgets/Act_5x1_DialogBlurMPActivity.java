/*
 * Configures one placed instance of the 5x1 classic music widget via the shared blur dialog. When
 * OK is pressed, it waits 50 ms and then broadcasts twice. The first broadcast is in-package and
 * limited to runtime-registered receivers, and it names this widget with the configured id. The
 * second is an explicit update to ClassicWidget5x1 that lists all of its placed ids, sent only
 * when at least one exists.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.ClassicWidget5x1;

public class Act_5x1_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            // The runtime receiver uses this name extra to pick which widget type to redraw.
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_widget_5x1_classic");
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(updateAppWidget);

            // Sending directly to the provider class reaches its update handling even though the
            // first intent is limited to runtime-registered receivers.
            Intent updateWidgetIntent = new Intent(context, ClassicWidget5x1.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            int[] ids = awm.getAppWidgetIds(new ComponentName(context, ClassicWidget5x1.class));
            // With no placed instance, the provider broadcast is skipped.
            if (ids != null && ids.length > 0) {
                updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(updateWidgetIntent);
            }
        } catch (Exception e) {
            // Failures are only logged.
            DebugLog.loge(e);
        }
    }

    @Override
    protected int[] getPreviewDimensions() {
        // Uses the same 350 by 80 preview and 4 dp radius as the 4x1 card widget.
        return new int[]{350, 80, 4};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_mp_widget_classic_5x1;
    }

    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(this::sendUpdateBroadcast, 50);
    }
}
