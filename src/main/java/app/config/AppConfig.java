package app.config;

/**
 * Build flags of the app: the free release build. Ads are on (the ads stand-in serves none),
 * no test ads, not pro.
 */
public final class AppConfig {

    public static final boolean adsEnabled = true;
    public static final boolean ADS = false;
    public static final boolean adsRemoved = false;
    public static final boolean isPro = false;
    public static final boolean proVersion = false;
    public static final boolean isEnabled = true;

    public static final boolean debugBuild = false;
    public static final boolean isTestMode = false;
    public static final boolean useTestAds = false;
    public static final boolean USE_TEST_ADS = false;
    public static final boolean TEST_ADS = false;

    public static final boolean CLEAR_FIRST_OPEN_FLAG = true;
    /** false: every library load reads all MediaStore rows, not only those since the last scan. */
    public static final boolean incrementalScan = false;

    private AppConfig() {
    }
}
