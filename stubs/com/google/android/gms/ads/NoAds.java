// Part of the Google Mobile Ads stand-in: hands the "no ad" failure to a listener on the main
// thread, after the caller's load call has returned, as a real load would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoAds {
    private NoAds() {
    }

    /** Gives the listener that is set at the time the failure is delivered. */
    interface ListenerSource {
        AdListener currentListener();
    }

    static void reportNoFill(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.currentListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }
}
