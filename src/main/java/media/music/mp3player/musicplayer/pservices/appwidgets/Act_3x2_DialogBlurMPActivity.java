/*
 * Configures the dialog activity opened by tapping the 3x2 simple widget, giving the base class
 * this widget type's instance ids, size values and layout, and re-applying theme colors on change.
 * scheduleWidgetUpdate waits 50 ms and then sends two broadcasts. The first goes to the app's
 * registered receivers and names this widget with only this dialog's appWidgetId. The second is an
 * APPWIDGET_UPDATE to the provider class covering every placed 3x2 instance. Exceptions in the
 * delayed work are logged and swallowed.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import themes.ThemeColorItem;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;

public class Act_3x2_DialogBlurMPActivity extends DialogBlurActivity {

    @Override
    public void onThemeColorChanged(ThemeColorItem themeColorItem) {

        applyThemeColor(themeColorItem);
    }

    @Override
    protected int[] getWidgetIds() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Returns every id bound to the 3x2 provider, not only the instance that opened the
        // dialog.
        return widgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetMP_3x2_Simple.class));
    }

    @Override
    protected int[] getWidgetSize() {
        // These values differ from the provider's getDefaultSize of {300,220,4}; their use is
        // decided by the base class.
        return new int[]{350, 200, 4};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_widget_3x2_simple;
    }

    @Override
    protected void scheduleWidgetUpdate() {
        // The Handler binds to the calling thread's Looper, so this must be called on a Looper
        // thread. Otherwise construction throws outside the try block.
        new Handler().postDelayed(() -> {
            try {
                Intent intent = new Intent(".appwidgetupdate");
                intent.putExtra("app_widget_name", "app_mp_widget_3x2_simple");
                intent.putExtra("appWidgetIds", new int[]{appWidgetId});
                // Only dynamically registered receivers inside this package, as set just below,
                // receive this broadcast.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                intent.setPackage("media.music.mp3player.musicplayer");
                context.sendBroadcast(intent);

                // This explicit broadcast reaches the provider class itself, including when it is
                // declared in the manifest.
                Intent oldIntent = new Intent(context, AppWidgetMP_3x2_Simple.class);
                oldIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetMP_3x2_Simple.class));
                // The provider is only notified when at least one 3x2 instance exists.
                if (ids != null && ids.length > 0) {
                    oldIntent.putExtra("appWidgetIds", ids);
                    context.sendBroadcast(oldIntent);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }, 50);
    }

}
