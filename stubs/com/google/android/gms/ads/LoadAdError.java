// Stand-in for Google Mobile Ads' LoadAdError: the error every stand-in ad load reports ("no ad").
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The only error the stand-in reports: there is no ad to show. */
    static final int NO_FILL = 3;

    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No ad to show.");
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }
}
