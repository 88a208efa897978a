// Stand-in for the Google Mobile Ads SDK's NativeAd: fixed text assets made locally by the stand-in AdLoader.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
