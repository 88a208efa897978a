// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads nothing from the network; show plays the callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static int showCount;

    private FullScreenContentCallback fullScreenContentCallback;

    InterstitialAd() {
    }

    /** For tests: how many interstitials show has displayed in this process. */
    public static synchronized int getShowCount() {
        return showCount;
    }

    private static synchronized void countShow() {
        showCount++;
    }

    /** Answers on the main looper: onAdLoaded with an ad. */
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        if (context == null || adUnitId == null || request == null || callback == null) {
            throw new NullPointerException("Context, ad unit id, request and callback cannot be null.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Posts onAdShowedFullScreenContent and onAdDismissedFullScreenContent. */
    public void show(Activity activity) {
        // Every call shows and counts again. A real interstitial shows once, and a later show
        // reports onAdFailedToShowFullScreenContent.
        countShow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
