// Stand-in for a minified Google Mobile Ads internal class (com.google.android.gms.internal.ads.ct):
// the key of one ads flag, with the value used when nothing else is set.
package com.google.android.gms.internal.ads;

public final class ct {
    public final String key;
    public final Object defaultValue;

    public ct(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
