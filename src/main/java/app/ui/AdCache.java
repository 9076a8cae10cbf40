/*
 * Static holders keep the created banner views and one native ad reachable across screens until
 * they are reassigned.
 */
package app.ui;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdCache {
    public static AdView bannerAdTop;
    public static AdView scrollBannerAd;
    public static AdView bannerAdCollapsed;
    public static AdView scrollBannerAdAlt;
    public static NativeAd nativeAd;
}
