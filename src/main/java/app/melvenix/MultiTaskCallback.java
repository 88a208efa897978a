/*
 * Bundles four asynchronous callbacks, each reading target and argument as the types its role
 * expects: a consent dialog result, a fetched notice URL, a loaded native ad and a finished
 * review-info request. The interface an instance is registered through decides which method runs;
 * the casts sit outside the try blocks, so an instance handed to the wrong role throws
 * ClassCastException to its caller.
 */
package app.melvenix;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentResultListener;
import app.ads.FetchCallback;
import app.work.AppServices;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import prefutil.PrefUtils;

/**
 * Callback implementing several asynchronous-result interfaces; {@link #kind} selects the behaviour.
 */
public final class MultiTaskCallback implements NativeAd.OnNativeAdLoadedListener, OnCompleteListener, FetchCallback, FragmentResultListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public MultiTaskCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        ConsentManager consentManager = (ConsentManager) target;
        // A missing event key yields an empty string, which matches no case, so the result is
        // ignored.
        final String type = result.getString("event", "");
        MainActivity activity = consentManager.activity;
        switch (type) {
            case "onDialogPositiveClick":
                AppServices appServices = (AppServices) argument;
                if (appServices != null) {
                    try {
                        SharedPreferences.Editor ed = PrefUtils.getPreferences(appServices.context).edit();
                        // commit writes synchronously, so the value is stored before advance runs;
                        // advance still runs when argument is null and nothing is stored.
                        ed.putInt("privacypolicy", -1);
                        ed.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                consentManager.advance(false);
                break;
            case "onDialogNegativeClick":
                try {
                    // The negative button fetches the privacy page, whose outcome goes to
                    // ConsentListener kind 3 on consentManager.
                    AppUtils.fetchPage(AppUtils.splitUrls(activity.getString(R.string.privacy_url)), null, new ConsentListener(consentManager, 3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "onDialogCancel":
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResult(String url, int statusCode, String modified) {
        AppServices appServices = (AppServices) argument;
        MainActivity activity = (MainActivity) target;
        // A null or empty URL only shows a toast; otherwise the page opens, its modified value is
        // stored under notice_modified and interstitial 12 follows. A null argument throws at
        // putString after the page opened, and the catch then skips the interstitial.
        try {
            if (url == null || url.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.notice_load_failed), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.openUrl(activity, url);
                appServices.putString("notice_modified", modified);
                activity.showInterstitial(12);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        TemplateStyle styles = new TemplateStyle();
        // The view's background must be a ColorDrawable or this cast throws; a null background
        // passes and leaves the style background null.
        styles.background = (ColorDrawable) ((View) target).getBackground();
        TemplateView templateView = (TemplateView) argument;
        templateView.setNativeAd(nativeAd);
        templateView.setStyles(styles);
    }

    @Override
    public void onComplete(Task task) {
        ReviewManager reviewManager = (ReviewManager) argument;
        MainActivity activity = (MainActivity) target;
        try {
            // A failed request does nothing; on success the review flow is launched and
            // interstitial 9 is requested right away, without waiting for ReviewFlowListener.
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(new ReviewFlowListener(activity, 1));
                activity.showInterstitial(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
