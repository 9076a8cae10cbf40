// Stand-in for Google Mobile Ads' AdView (banner): loads no ads; every loadAd reports
// onAdFailedToLoad to the listener and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Reports "no ad" to the listener set when the report runs (the code may set it after loadAd). */
    public void loadAd(AdRequest request) {
        NoAds.reportNoFill(() -> adListener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }

    /** The short name some callers use for destroy(). */
    public void a() {
        destroy();
    }
}
