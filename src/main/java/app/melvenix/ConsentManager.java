/*
 * Runs the startup consent sequence as a numbered step counter: record start_date if missing,
 * request UMP consent info (at most four requests), initialize Mobile Ads, check the privacy page,
 * then mark startup done and start the check loop. advance(false) moves to the next step and
 * advance(true) re-runs the current one; listeners and runnables given this manager call back into
 * advance. Each call re-arms a 60-second timeout and sets waiting, and the timeout advances only
 * while waiting is still set. Steps that finish synchronously recurse into advance directly.
 */
package app.melvenix;

import android.os.Handler;
import android.os.Looper;

import app.work.AppServices;
import prefutil.PrefUtils;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Calendar;

public final class ConsentManager {
    public final MainActivity activity;
    /**
     * Countdown for step 2 repeats; set to 3 on entering the step.
     */
    public int retryCount;
    /**
     * Current step, 0 before the first advance; values above 5 end the sequence.
     */
    public Integer step;
    public final Handler handler;
    public final ConsentRunnable successTask;
    public final ConsentRunnable timeoutTask;
    /**
     * True while a step awaits a callback or the timeout; callbacks check and clear it so only one
     * of them moves the sequence.
     */
    public boolean waiting;

    public ConsentManager(final MainActivity activity) {
        this.activity = activity;
        this.step = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.waiting = false;
        this.retryCount = 0;
        this.successTask = new ConsentRunnable(this, 0);
        this.timeoutTask = new ConsentRunnable(this, 1);
    }

    public final void advance(final boolean repeat) {
        try {
            // Every call, including the recursive ones, replaces the pending timeout with a fresh
            // 60-second one.
            this.handler.removeCallbacks(this.timeoutTask);
            this.waiting = true;
            this.handler.postDelayed(this.timeoutTask, 60000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyApp application = null;
        if (this.activity.getApplication() instanceof MyApp) {
            application = (MyApp)this.activity.getApplication();
        }
        if (!repeat) {
            this.step += 1;
        }
        switch (this.step) {
            case 1:
                try {
                    final AppServices settings = ((MyApp)this.activity.getApplication()).getPrefStore();
                    // start_date is written only when parseDate yields null for the stored text,
                    // so an existing value is kept.
                    if (AppServices.parseDate(PrefUtils.getPreferences(settings.context).getString("start_date", "")) == null) {
                        settings.putDate("start_date", Calendar.getInstance());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.advance(false);
                break;
            case 2:
                if (!repeat) {
                    this.retryCount = 3;
                }
                // Post-decrement compares the old value: from 3 the checks see 3, 2, 1 and 0 and
                // send a request, and the fifth entry sees -1 and skips ahead, so at most four
                // requests are made.
                if (this.retryCount-- < 0) {
                    this.advance(false);
                } else {
                    this.waiting = true;
                    final ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().build();
                    final MainActivity consentActivity = this.activity;
                    (consentActivity.consentInformation = UserMessagingPlatform.getConsentInformation(consentActivity)).requestConsentInfoUpdate(consentActivity, parameters, new ConsentListener(this, 0), new ConsentListener(this, 1));
                    // If consent from an earlier session already allows ads, the sequence moves on
                    // without waiting for the listeners.
                    if (consentActivity.consentInformation.canRequestAds()) {
                        this.advance(false);
                    }
                }
                break;
            case 3:
                MobileAds.initialize(this.activity);
                this.advance(false);
                break;
            case 4:
                final ConsentInformation information = this.activity.consentInformation;
                boolean required = false;
                if (information != null) {
                    if (information.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                        required = true;
                    }
                }
                // When privacy options are required the privacy page check is skipped; otherwise
                // the fetch result decides through ConsentListener kind 2.
                if (required) {
                    this.advance(false);
                } else {
                    AppUtils.fetchPage(AppUtils.splitUrls(this.activity.getString(R.string.privacy_url)), null, new ConsentListener(this, 2));
                }
                break;
            case 5:
                if (application != null) {
                    application.startupDone = true;
                }
                // The check loop is started only here, after Mobile Ads has been initialized in
                // step 3.
                this.activity.checkLoop.retry();
                this.advance(false);
                break;
            // Past the last step the timeout is cancelled and waiting is cleared, so late
            // callbacks cannot move the sequence.
            default:
                try {
                    this.handler.removeCallbacks(this.timeoutTask);
                    this.waiting = false;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    public final void showPrivacyPolicy() {
        final MainActivity policyActivity = this.activity;
        final MyApp application = (MyApp)policyActivity.getApplication();
        AppServices settings = null;
        if (application != null) {
            settings = application.getPrefStore();
        }
        // A stored privacypolicy value of -1, or no preference store, skips the dialog and
        // continues the sequence.
        if (settings == null || PrefUtils.getPreferences(settings.context).getInt("privacypolicy", 0) == -1) {
            this.advance(false);
        } else {
            try {
                final androidx.fragment.app.FragmentManager fragmentManager = policyActivity.getSupportFragmentManager();
                // The tag lookup keeps a second dialog from stacking if this runs again while one
                // is shown; nothing in this method advances the step once the dialog is shown.
                if (fragmentManager.findFragmentByTag("PrivacyPolicy") == null) {
                    new ConfOkCancelDialog("PrivacyPolicy", policyActivity.getString(R.string.privacy_dialog_title), policyActivity.getString(R.string.privacy_dialog_message), policyActivity.getString(R.string.privacy_dialog_positive), policyActivity.getString(R.string.privacy_dialog_negative), false, null, false).show(fragmentManager, "PrivacyPolicy");
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
