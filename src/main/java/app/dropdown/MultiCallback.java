/*
 * Acts as two callbacks, selected by the constructor's kind and target. As a rewarded-ad listener
 * it stores an encrypted ad-free time window in shared preferences and then refreshes the app's
 * ad-free state. As a fetch result handler it opens a returned URL from either a settings fragment
 * or a check-loop controller. The reward path casts target to MyApp whatever the kind, while
 * onResult picks the target type from kind.
 */
package app.dropdown;

import app.melvenix.CheckLoopController;
import app.melvenix.SettingsFragment;
import app.ads.FetchCallback;
import prefutil.PrefUtils;
import app.work.AppServices;

import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.security.KeyStore;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;

public final class MultiCallback implements FetchCallback, OnUserEarnedRewardListener {

    /**
     * Selects the onResult branch: 2 means target is a SettingsFragment, and any other value means
     * a CheckLoopController.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        MyApp app = (MyApp) target;
        AppServices services = app.getPrefStore();
        Context context = services.context;
        try {
            SharedPreferences prefs = PrefUtils.getPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // Inside an active rw period the window is built from the period's own boundaries;
            // otherwise both ends start from the current time.
            boolean isRw = services.isInRwPeriod();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
            Calendar calendar = null;
            if (isRw) {
                calendar = services.getPeriodBoundary(false);
            }
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // Start stamp plus a trailing comma, so the stored value has the form start,end with
            // both parts in yyyyMMddHHmmss.
            String startDate = simpleDateFormat.format(calendar.getTime()) + ",";
            if (isRw) {
                // Outside an rw period the calendar from the start step is reused, so the end is
                // that same instant moved forward.
                calendar = services.getPeriodBoundary(true);
            }
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            // Field 12 is Calendar.MINUTE, so the end lies 120 minutes past the chosen boundary;
            // for example, a boundary at 10:00 gives an end at 12:00.
            calendar.add(12, 120);
            String period = startDate + simpleDateFormat.format(calendar.getTime());

            // When no key store is returned the value stays null, and putString with null removes
            // the rwperiod key instead of storing a value.
            KeyStore keyStore = android.support.v4.media.session.a_2.q(context, true);
            String encrypted = null;
            if (keyStore != null) {
                PublicKey publicKey = keyStore.getCertificate("Default").getPublicKey();
                // Mode 1 is Cipher.ENCRYPT_MODE: the window is encrypted with the public key of
                // the Default entry, then Base64 encoded with default flags.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(1, publicKey);
                encrypted = Base64.encodeToString(cipher.doFinal(period.getBytes()), 0);
            }
            editor.putString("rwperiod", encrypted);
            // commit writes synchronously, so the new value is persisted before the ad-free state
            // is recomputed below.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when building or encrypting the window failed, because the catch above only
        // logs.
        app.setAdFreeState(app.isHideAdsActive(false));
    }

    @Override
    public void onResult(String url, int statusCode, String metaContent) {
        switch (kind) {
            case 2: {
                SettingsFragment fragment = (SettingsFragment) target;
                // Null or empty URLs open nothing, and failures while opening are logged, not
                // rethrown.
                if (url != null) {
                    try {
                        if (!url.isEmpty()) {
                            com.google.android.gms.internal.play_billing.AppUtils.openUrl(fragment.getContext(), url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                CheckLoopController checkLoopController = (CheckLoopController) target;
                if (url != null) {
                    try {
                        if (!url.isEmpty()) {
                            com.google.android.gms.internal.play_billing.AppUtils.openUrl(checkLoopController.activity, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
