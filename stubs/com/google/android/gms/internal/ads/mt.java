// Stand-in for a minified Google Mobile Ads internal class (com.google.android.gms.internal.ads.mt):
// the three interstitial close-button flag keys the code reads.
package com.google.android.gms.internal.ads;

public final class mt {
    /** Close button look: "default", "white" or "black". */
    public static final ct a1 = new ct("close_button_style", "default");
    /** Fade-in time of the close button in ms; 0 means no fade. */
    public static final ct b1 = new ct("close_button_fade_in_ms", 0L);
    /** Whether the fade-in gets an end listener. */
    public static final ct c1 = new ct("close_button_fade_in_listener", Boolean.FALSE);

    private mt() {
    }
}
