// Stand-in for Google Mobile Ads' AdRequest: an empty request; the stand-in ads never load anything with it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
