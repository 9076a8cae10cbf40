/*
 * Writes the ads code's messages to the Android log as warnings, tagged "Ads".
 */
package ads.util;

import android.util.Log;

public final class AdLogger {
  private AdLogger() {
  }

  public static void log(String message) {
    Log.w("Ads", message);
  }
}
