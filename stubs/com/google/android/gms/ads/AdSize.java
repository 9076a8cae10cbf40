// Stand-in for Google Mobile Ads' AdSize: only the three sizes the code names (by their short
// names i, k and m); a size is only remembered by the stand-in AdView, nothing is drawn.
package com.google.android.gms.ads;

public final class AdSize {
    /** Standard banner, 320x50 dp. */
    public static final AdSize i = new AdSize(320, 50);
    /** Large banner, 320x100 dp. */
    public static final AdSize k = new AdSize(320, 100);
    /** Medium rectangle, 300x250 dp. */
    public static final AdSize m = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
