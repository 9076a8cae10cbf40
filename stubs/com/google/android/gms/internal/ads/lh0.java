// Stand-in for a minified Google Mobile Ads internal class (com.google.android.gms.internal.ads.lh0):
// b logs an ads message.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class lh0 {
    private lh0() {
    }

    public static void b(String message) {
        Log.w("Ads", String.valueOf(message));
    }
}
