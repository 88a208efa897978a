// Stand-in for the Google Mobile Ads SDK's AdLoader: delivers a local NativeAd; nothing goes to the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private static LoadAdError nextLoadError;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /** For tests: the next native ad load fails with this error (null: loads succeed). */
    public static synchronized void setNextLoadError(LoadAdError error) {
        nextLoadError = error;
    }

    private static synchronized LoadAdError takeNextLoadError() {
        LoadAdError error = nextLoadError;
        nextLoadError = null;
        return error;
    }

    /**
     * Answers on the main looper: onNativeAdLoaded with a NativeAd and then the AdListener's
     * onAdLoaded, or the AdListener's onAdFailedToLoad when a test set an error.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        final LoadAdError error = takeNextLoadError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (error != null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new NativeAd("Test Ad: " + adUnitId,
                            "A native ad of the stand-in SDK.", "Open", "Stand-in advertiser"));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
