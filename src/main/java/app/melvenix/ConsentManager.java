package app.melvenix;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import adsclient.AdsInitManager;
import adsclient.FlagRegistry;
import adsclient.SettingManager;
import adsutil.AdsExecutors;
import adsutil.AdsLog;
import prefutil.PrefUtils;
import settings.AppSettings;
import tasks.InitRunnable;
import work.InitTask;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.google.android.gms.internal.ads.Ha;
import com.google.android.gms.internal.ads.Qm;
import com.google.android.gms.internal.ads.V7;
import com.google.android.gms.internal.ads.x7;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Calendar;

/**
 * Runs the startup sequence: 1 record start date, 2 consent, 3 ads init, 4 privacy policy, 5 start
 * the ad loop; each step ends by calling advance.
 */
public final class ConsentManager {
    public final MainActivity activity;
    public int retryCount;
    public Integer step;
    public final Handler handler;
    public final ConsentRunnable successTask;
    public final ConsentRunnable timeoutTask;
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

    /**
     * Every call rearms a 60-second timeout, so a step whose callback never comes still moves on;
     * repeat=true reruns the current step.
     */
    public final void advance(final boolean repeat) {
        try {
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
                    final AppSettings settings = ((MyApp)this.activity.getApplication()).getSettings();
                    // Keeps the first start date once written; ad-loop step 2 measures the review
                    // delay from it.
                    if (AppSettings.parseDate(PrefUtils.getPreferences(settings.context).getString("start_date", "")) == null) {
                        settings.putCalendar("start_date", Calendar.getInstance());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.advance(false);
                break;
            case 2:
                // A fresh entry allows four tries (3, 2, 1, 0) before the post-decrement check
                // goes negative and the step is skipped.
                if (!repeat) {
                    this.retryCount = 3;
                }
                if (this.retryCount-- < 0) {
                    this.advance(false);
                } else {
                    this.waiting = true;
                    final ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().build();
                    final MainActivity consentActivity = this.activity;
                    (consentActivity.consentInformation = UserMessagingPlatform.getConsentInformation(consentActivity)).requestConsentInfoUpdate(consentActivity, parameters, new ConsentListener(this, 0), new ConsentListener(this, 1));
                    // If ads are already allowed from earlier consent, it moves on without waiting
                    // for the listeners.
                    if (consentActivity.consentInformation.canRequestAds()) {
                        this.advance(false);
                    }
                }
                break;
            case 3:
                final MainActivity initActivity = this.activity;
                final AdsInitManager initManager = AdsInitManager.getInstance();
                final Object initLock = initManager.initLock;
                // Initialization runs only once: a concurrent or finished init falls through to
                // the next step.
                initBlock: {
                    synchronized (initLock) {
                        if (initManager.initializing) {
                            break initBlock;
                        }
                        if (initManager.initialized) {
                            break initBlock;
                        }
                        initManager.initializing = true;
                    }
                    if (initActivity == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    synchronized (initManager.settingLock) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            initManager.ensureSettingManager(initActivity);
                            ((SettingManager) initManager.settingManager).registerInitListener(new Qm(initManager, 1));
                            ((SettingManager) initManager.settingManager).setAdapterCreator(new Ha());
                        }
                        catch (RemoteException ex) {
                            AdsLog.error("MobileAdsSettingManager initialization failed", ex);
                        }
                        x7.a(initActivity);
                        if ((Boolean) V7.a.t() && (Boolean) FlagRegistry.instance.flags.get(x7.ja)) {
                            AdsLog.info("Initializing on bg thread");
                            AdsExecutors.background.execute(new InitRunnable(initManager, 3, initActivity));
                        } else if ((Boolean) V7.b.t() && (Boolean) FlagRegistry.instance.flags.get(x7.ja)) {
                            AdsExecutors.secondary.execute(new InitTask(6, initManager, initActivity, false));
                        } else {
                            AdsLog.info("Initializing on calling thread");
                            initManager.initializeOnCallingThread(initActivity);
                        }
                    }
                }
                this.advance(false);
                break;
            case 4:
                final MainActivity mainActivity = this.activity;
                final ConsentInformation information = mainActivity.consentInformation;
                boolean required = false;
                if (information != null) {
                    if (information.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                        required = true;
                    }
                }
                if (required) {
                    this.advance(false);
                } else {
                    B_2.i(B_2.u(mainActivity.getString(2131952031)), null, new ConsentListener(this, 2));
                }
                break;
            case 5:
                if (application != null) {
                    application.consentDone = true;
                }
                // Starts the ad loop only after consent and init, counting as its first attempt.
                this.activity.adLoop.retry();
                this.advance(false);
                break;
            // Past the last step the timeout is cancelled and waiting stays true, so late
            // callbacks cannot move the sequence.
            default:
                try {
                    this.handler.removeCallbacks(this.timeoutTask);
                    this.waiting = true;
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
        AppSettings settings = null;
        if (application != null) {
            settings = application.getSettings();
        }
        // A stored value of -1 means the policy was handled already, and a missing settings object
        // also skips the dialog.
        if (settings == null || PrefUtils.getPreferences(settings.context).getInt("privacypolicy", 0) == -1) {
            this.advance(false);
        } else {
            try {
                final androidx.fragment.app.K_2 fragmentManager = policyActivity.v();
                // The tag check prevents stacking a second dialog when this runs again.
                if (fragmentManager.B("PrivacyPolicy") == null) {
                    new ConfOkCancelDialog("PrivacyPolicy", policyActivity.getString(2131952030), policyActivity.getString(2131952027), policyActivity.getString(2131952029), policyActivity.getString(2131952028), false, null, false).Z(fragmentManager, "PrivacyPolicy");
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
