/*
 * Configures one placed instance of the big 4x5 music widget through the shared blur dialog. After
 * OK, a 50 ms delayed step sends two broadcasts. One goes to in-package receivers registered at
 * runtime and names this widget and its configured id. The other is an explicit
 * ACTION_APPWIDGET_UPDATE to Big4x5WidgetProvider carrying every placed id. Errors in either step
 * are logged and swallowed.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

import app.widget.Big4x5WidgetProvider;

public class Act_4x5_DialogBlurMPActivity extends DialogBlurActivity {

    /**
     * Send broadcast to App widget that it should perform update
     **/
    private void sendUpdateBroadcast() {
        try {
            Intent updateAppWidget = new Intent(
                    "media.music.mp3player.musicplayer.appwidgetupdate");
            updateAppWidget.putExtra(
                    "media.music.mp3player.musicplayerapp_widget_name",
                    "app_widget_big_4x5");
            updateAppWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                                     new int[]{appWidgetId});
            // Receivers declared only in the manifest never get this broadcast. setPackage also
            // keeps it inside the app.
            updateAppWidget.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            updateAppWidget.setPackage("media.music.mp3player.musicplayer");
            context.sendBroadcast(updateAppWidget);

            Intent updateWidgetIntent = new Intent(context, Big4x5WidgetProvider.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            // These are all placed instances of Big4x5WidgetProvider, so every one of them is
            // refreshed, not only the newly configured one.
            int[] ids = awm.getAppWidgetIds(new ComponentName(context, Big4x5WidgetProvider.class));
            // An empty or null result skips the provider broadcast.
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
        // The tallest of the 4-column previews: 250 by 350, with a 4 dp radius.
        return new int[]{250, 350, 4};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_mp_widget_big;
    }

    /**
     * The 50 ms delay runs on the Handler of whichever thread calls this.
     */
    @Override
    protected void scheduleUpdate() {
        //completely reimplement update
        new Handler().postDelayed(this::sendUpdateBroadcast, 50);
    }
}
