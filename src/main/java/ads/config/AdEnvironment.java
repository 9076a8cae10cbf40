package ads.config;

/**
 * The ads client environment. There is one, made on first use.
 */
public final class AdEnvironment {
  private static final AdEnvironment INSTANCE = new AdEnvironment();

  private AdEnvironment() {
  }

  public static AdEnvironment getInstance() {
    return INSTANCE;
  }
}
