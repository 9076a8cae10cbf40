package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

/**
 * An ad overlay drawn inside a host activity; subclasses handle its lifecycle calls.
 */
public class OverlayBaseActivity {
  protected final Activity activity;
  protected int overlayType = 1;

  public OverlayBaseActivity(Activity activity) {
    this.activity = activity;
  }

  public void onCreate(Bundle savedInstanceState) {
  }
}
