// Stand-in for Google UMP's ConsentInformation: consent is never required here, so an update
// always succeeds at once and ads may be requested (the ads stand-in serves none anyway).
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation() {
    }

    /** Reports success: no consent is needed. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (onSuccess != null) {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }

    /** True: with consent not required, requesting ads is allowed. */
    public boolean canRequestAds() {
        return true;
    }
}
