/*
 * Configures one placed instance of the card-style music widget. The shared dialog builds a
 * blurred, adjustable preview from this class's layout and size. When OK is pressed, this class
 * sends two update broadcasts 50 ms later. The first goes to receivers registered at runtime in
 * this package and names this widget along with the configured id. The second goes directly to the
 * MusicCardWidget provider and carries every placed id.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.MusicCardWidget;

/**
 * This Activity is responsible for configuring the widget.
 * <p>
 * The Activity shows a blurred preview of the widget
 * and a seekbar to control the alpha of its background
 */

public class Act_4x1_Card_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_widget_mp_4x1_card");
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                     new int[]{appWidgetId});
            // Because of the registered-only flag, receivers declared in the manifest never get
            // this intent, and setPackage keeps it inside the app.
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(updateAppWidget);

            Intent updateWidgetIntent = new Intent(context, MusicCardWidget.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            // The system is asked for all ids of this provider, not just the one being configured.
            int[] ids = awm.getAppWidgetIds(
                    new ComponentName(context, MusicCardWidget.class));
            // With no placed instance, the provider broadcast is skipped. Any failure in either
            // send is logged and swallowed.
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
        // Width 350 and height 80 size the blurred preview bitmap. Only the radius 4 is converted
        // from dp, and only when rounding is checked.
        return new int[]{350, 80, 4};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_mp_widget_card;
    }

    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(this::sendUpdateBroadcast, 50);
    }
}
