/*
 * Receives the consent form's dismissal, logs any form error as code and message, and moves
 * ConsentManager on when ads can be requested or repeats its current step otherwise.
 */
package app.melvenix;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager manager;

    public ConsentFormListener(final ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormDismissed(final FormError formError) {
        if (formError != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(formError.getErrorCode());
            sb.append(": ");
            sb.append(formError.getMessage());
            Log.w("MainActivity", sb.toString());
        }
        if (manager.activity.consentInformation.canRequestAds()) {
            manager.advance(false);
        } else {
            // Repeating keeps step at 2, so another consent info request is made while retryCount
            // allows.
            manager.advance(true);
        }
    }
}
