/*
 * Rejects every launch: onCreate logs the invalid-overlay message, sets overlayType to 4 and
 * finishes the host activity.
 */
package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

import ads.util.AdLogger;

public final class OverlayActivity extends OverlayBaseActivity {
  public OverlayActivity(Activity activity) {
    super(activity);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    AdLogger.log("AdOverlayParcel is null or does not contain valid overlay type.");
    overlayType = 4;
    activity.finish();
  }
}
