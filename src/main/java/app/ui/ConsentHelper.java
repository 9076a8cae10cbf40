/*
 * Gathers ad consent through the User Messaging Platform for one activity and runs a follow-up
 * action once ads may be requested. showConsentForm requests a consent information update first.
 * On success, loadConsentForm shows the form only when one is required, and its callback runs the
 * action if canRequestAds allows it. Nothing happens when ads are disabled.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ConsentHelper {
    private boolean consentRequested = false;

    private ConsentInformation consentInformation;
    private Activity activity;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Relies on consentInformation, which showConsentForm sets before the request. A form error is
     * logged, but the action still runs if ads can be requested.
     */
    private void runIfConsentGranted(Runnable nextAfter, FormError error) {
        if (error != null) {
            // Consent gathering failed.
            Log.d("ConsentMsgEUHelper", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }
        if (nextAfter != null && consentInformation.canRequestAds()) {
            nextAfter.run();
        }
    }


    private static void logConsentError(FormError formError) {
        Log.d("ConsentMsgEUHelper", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    /**
     * Helper method to call the UMP SDK methods to handle consent information and load the form.
     */
    public void showConsentForm(Runnable nextAfter) {
        if (!canShowConsent()) {
            return;
        }
        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            // A failed update is only logged, so on that path the follow-up action does not run.
            consentInformation.requestConsentInfoUpdate(activity, params,
                    // The consent information state was updated, load the form if needed
                    () -> loadConsentForm(nextAfter), formError -> {
                        logConsentError(formError);
                    });
            consentRequested = true;
        } catch (Exception e) {
            // Errors thrown while setting up the request are logged and recorded with Crashlytics
            // instead of reaching the caller.
            Log.d("ConsentMsgEUHelper", "show consent msg eu fail", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private boolean canShowConsent() {
        if (!AdsHelper.isAdsEnabled(activity)) {
            return false;
        }

        return true;
    }

    private void loadConsentForm(Runnable nextAfter) {
        // Loads and shows the consent form when one is required.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> runIfConsentGranted(nextAfter, formError));
    }
}
