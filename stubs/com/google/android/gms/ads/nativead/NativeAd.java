// Stand-in for Google Mobile Ads' NativeAd: the stand-in never loads one, so no instance exists;
// only the members the code reads are declared.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract void destroy();

    /** The short name some callers use for destroy(). */
    public void a() {
        destroy();
    }
}
