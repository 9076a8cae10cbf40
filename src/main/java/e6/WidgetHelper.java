package e6;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;

public class WidgetHelper {

    /**
     * True when the launcher lets the app pin its widgets (API 26 and above).
     */
    public static boolean isWidgetEnabled(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }
}
