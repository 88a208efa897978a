// Stand-in for the User Messaging Platform: no form is shown; consent answers come from static test settings.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An info update succeeds, and from then on canRequestAds() is true and privacy options are
 * NOT_REQUIRED (unless a test set another status). Before the first update of the current
 * application the answers are false and UNKNOWN, as on a first start. Forms are never shown: their
 * listeners get a null error. All listeners are called on the main looper.
 */
public final class UserMessagingPlatform {
    private static ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsStatus =
            ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    private static Info info;
    private static int privacyOptionsFormCount;

    private UserMessagingPlatform() {
    }

    /** One ConsentInformation per application; a new application starts with unknown consent. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (info == null || info.app != app) {
            info = new Info(app);
        }
        return info;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        dismissForm(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        synchronized (UserMessagingPlatform.class) {
            privacyOptionsFormCount++;
        }
        dismissForm(listener);
    }

    /** For tests: how many privacy options forms were asked for in this process. */
    public static synchronized int getPrivacyOptionsFormCount() {
        return privacyOptionsFormCount;
    }

    /** For tests: the privacy options status after a successful update (NOT_REQUIRED by default). */
    public static synchronized void setPrivacyOptionsRequirementStatus(
            ConsentInformation.PrivacyOptionsRequirementStatus status) {
        privacyOptionsStatus = status;
    }

    /** For tests: back to the default answers and an unknown consent state. */
    public static synchronized void reset() {
        privacyOptionsStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        info = null;
    }

    private static void dismissForm(final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    private static final class Info implements ConsentInformation {
        final Context app;
        boolean updated;

        Info(Context app) {
            this.app = app;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                final OnConsentInfoUpdateSuccessListener successListener,
                OnConsentInfoUpdateFailureListener failureListener) {
            // The failure listener is never called here; the platform calls it when the update
            // fails.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UserMessagingPlatform.class) {
                        updated = true;
                    }
                    successListener.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public boolean canRequestAds() {
            synchronized (UserMessagingPlatform.class) {
                // True after any update here; the platform answers from the consent obtained.
                return updated;
            }
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            synchronized (UserMessagingPlatform.class) {
                return updated ? privacyOptionsStatus : PrivacyOptionsRequirementStatus.UNKNOWN;
            }
        }
    }
}
