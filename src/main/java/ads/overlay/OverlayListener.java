package ads.overlay;

/**
 * Told when the close control of an interstitial is tapped.
 */
public interface OverlayListener {
  void onCloseClicked();
}
