/*
 * Serves ConsentManager as consent-info success and failure listener and as a page-fetch callback;
 * kind only matters in onResult, where kind 2 handles the privacy page result and any other kind
 * opens non-empty text as a URL. The success and failure paths act only while owner.waiting is
 * set, so they do nothing once a timeout or another callback has cleared it.
 */
package app.melvenix;

import android.util.Log;

import app.ads.FetchCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, FetchCallback {
    public final int kind;
    public final ConsentManager owner;

    public ConsentListener(final ConsentManager owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(final String text, final int code, final String extra) {
        switch (this.kind) {
            // Kind 2 comes from step 4: an empty or null result skips the privacy dialog, as does
            // a privacy options status of REQUIRED; otherwise the dialog is shown at most once per
            // waiting period because waiting is cleared first.
            case 2:
                try {
                    if (text != null && !text.isEmpty()) {
                        final ConsentInformation information = owner.activity.consentInformation;
                        boolean required = false;
                        if (information != null && information.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                            required = true;
                        }
                        if (required) {
                            owner.advance(false);
                        } else if (owner.waiting) {
                            owner.waiting = false;
                            owner.showPrivacyPolicy();
                        }
                    } else {
                        owner.advance(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            default:
                if (text != null) {
                    try {
                        if (!text.isEmpty()) {
                            com.google.android.gms.internal.play_billing.AppUtils.openUrl(owner.activity, text);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(final FormError formError) {
        final StringBuilder sb = new StringBuilder();
        sb.append(formError.getErrorCode());
        sb.append(": ");
        sb.append(formError.getMessage());
        Log.w("MainActivity", sb.toString());
        // A failure repeats step 2 through advance(true), which the retryCount countdown in
        // ConsentManager bounds.
        if (owner.waiting) {
            owner.advance(true);
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (owner.waiting) {
            // Clearing waiting first keeps the pending timeout from advancing while the form may
            // be on screen.
            owner.waiting = false;
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(owner.activity, new ConsentFormListener(owner));
        }
    }
}
