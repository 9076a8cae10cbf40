package ads.res;

/**
 * Ids of the close-button drawables in the ads library's own resources. That library is not
 * shipped (AdRuntime hands out no resources), so no id is set and these are never read.
 */
public final class CloseButtonDrawables {
  public static int closeButtonWhite;
  public static int closeButtonBlack;

  private CloseButtonDrawables() {
  }
}
