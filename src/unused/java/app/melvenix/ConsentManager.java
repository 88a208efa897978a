/*
 * Runs the ads SDK's one-time start-up from an activity. A first step under initLock claims the
 * run, so a later or concurrent call that sees initializing or initialized leaves at once. Wiring
 * then happens under settingLock: the setting manager is made, an init listener and adapter
 * creator are attached, and a RemoteException there is only logged. Once x7.a has been given the
 * activity, the rest of the work goes to the background executor, the secondary executor, or the
 * calling thread. Two feature flags, together with the x7.ja entry in the flag registry, choose
 * among these three.
 */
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

// The Mobile Ads SDK's initialisation that R8 inlined into ConsentManager.advance() case 3; the app
// calls MobileAds.initialize(activity) (src/main/java/app/melvenix/ConsentManager.java). Its first-commit
// lines are wrapped in a method. Not compiled.
public final class ConsentManager {
    void inlinedInitialize(MainActivity initActivity) {
        switch (this.step) {
                final MainActivity initActivity = this.activity;
                final AdsInitManager initManager = AdsInitManager.getInstance();
                final Object initLock = initManager.initLock;
                initBlock: {
                    // Checking both flags and setting initializing inside one synchronized block
                    // makes the check and the claim atomic, so only one caller goes on past this
                    // point.
                    synchronized (initLock) {
                        if (initManager.initializing) {
                            break initBlock;
                        }
                        if (initManager.initialized) {
                            break initBlock;
                        }
                        initManager.initializing = true;
                    }
                    // The context check comes only after the claim, so a rejected call has already
                    // set initializing.
                    if (initActivity == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    // Holding settingLock keeps the setting manager from being replaced while the
                    // listener and adapter creator are attached to it.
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
                            // A failure is logged and the code goes on to choose a thread, so
                            // start-up continues without the listener.
                            AdsLog.error("MobileAdsSettingManager initialization failed", ex);
                        }
                        x7.a(initActivity);
                        // The background executor wins if V7.a and x7.ja are both true. Otherwise
                        // the secondary executor is used if V7.b and x7.ja are true. Any other
                        // combination runs the work synchronously on the calling thread.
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
        }
    }
}
