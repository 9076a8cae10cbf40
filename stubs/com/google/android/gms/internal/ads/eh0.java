// Stand-in for a minified Google Mobile Ads internal class (com.google.android.gms.internal.ads.eh0):
// z converts dp to pixels.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.TypedValue;

public final class eh0 {
    private eh0() {
    }

    public static int z(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
