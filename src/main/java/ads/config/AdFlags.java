package ads.config;

import com.google.android.gms.internal.ads.ct;

/**
 * The ads flag store. No flags are served here, so every flag reads as its key's default value.
 */
public final class AdFlags {
  private static final AdFlags STORE = new AdFlags();

  private AdFlags() {
  }

  public static AdFlags getStore() {
    return STORE;
  }

  public Object get(ct key) {
    return key.defaultValue;
  }
}
