// Stand-in for Google Mobile Ads' FullScreenContentCallback: since the stand-in never loads an
// interstitial, nothing is ever shown and this callback is never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** Called when the full-screen ad is dismissed (named b, as the code overrides it). */
    public void b() {
    }
}
