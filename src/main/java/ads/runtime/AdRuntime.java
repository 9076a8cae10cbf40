package ads.runtime;

import android.content.res.Resources;

/**
 * The ads library's runtime. Its resource loader gives the library's own resources, which are
 * not shipped here, so getResources answers null and callers fall back to platform drawables.
 */
public final class AdRuntime {
  private static final ResourceLoader RESOURCE_LOADER = new ResourceLoader();

  private AdRuntime() {
  }

  public static ResourceLoader getResourceLoader() {
    return RESOURCE_LOADER;
  }

  public static final class ResourceLoader {
    private ResourceLoader() {
    }

    public Resources getResources() {
      return null;
    }
  }
}
