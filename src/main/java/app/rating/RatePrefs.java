/*
 * Keeps an in-memory show-rate flag for the whole process, and separately writes a true show-rate
 * marker into its own private SharedPreferences file.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;

public class RatePrefs {
    public static String KEY_SHOW_RATE = "PRE_SHARING_IS_SHOW_RATE";
    private static boolean showRate = false;

    public static void enableShowRate(Context context) {
        // This is written with apply(), so it is stored asynchronously. It leaves the in-memory
        // showRate flag read by isShowRate() untouched.
        SharedPreferences.Editor edit = context.getSharedPreferences("PRE_SHARING_ENABLE_SHOW_RATE", 0).edit();
        edit.putBoolean(KEY_SHOW_RATE, true);
        edit.apply();
    }

    public static boolean isShowRate() {
        return showRate;
    }

    public static void setShowRate(boolean z) {
        showRate = z;
    }
}
