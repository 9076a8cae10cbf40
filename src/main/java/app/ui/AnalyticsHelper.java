package app.ui;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * eventName goes to logEvent unchanged. screenName and methodName travel under the fixed keys
 * SCREEN_NAME and METHOD_NAME.
 */
public class AnalyticsHelper {
    /**
     * @param screenName  name of your screen
     * @param methodName  name of the button or method
     */
    public static void logScreenEvent(Context context, String eventName, String screenName, String methodName) {
        // Any failure, including getting the instance, is swallowed, so logging never breaks the
        // caller.
        try {
            // Obtain the FirebaseAnalytics instance.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle bundle = new Bundle();
            bundle.putString("SCREEN_NAME", screenName);
            bundle.putString("METHOD_NAME", methodName);

            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception ignored) {
        }
    }
}
