package ads.platform;

import android.os.Build;

public final class PlatformCheck {
  private PlatformCheck() {
  }

  /**
   * Whether the platform can show the styled close buttons (API 21 and up).
   */
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
