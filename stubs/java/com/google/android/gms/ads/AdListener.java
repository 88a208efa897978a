// Stand-in for the Google Mobile Ads SDK's AdListener: banner and native ad events; all no-ops here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
