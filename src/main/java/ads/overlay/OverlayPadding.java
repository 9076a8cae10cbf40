package ads.overlay;

/**
 * Close-button size and padding in dp, as InterstitialCloseButton reads them.
 */
public final class OverlayPadding {
  public final int size;
  public final int left;
  public final int right;
  public final int bottom;

  public OverlayPadding(int size, int left, int right, int bottom) {
    this.size = size;
    this.left = left;
    this.right = right;
    this.bottom = bottom;
  }
}
