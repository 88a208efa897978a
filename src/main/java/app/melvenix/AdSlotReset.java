/*
 * Clears one interstitial slot and asks the activity to preload again when a full-screen ad fails
 * to show, is shown, or is dismissed. The slot lives in the static MainActivity.interstitialAds
 * array, which all instances share, and it is always emptied before preload runs.
 */
package app.melvenix;

import com.lanvaza.mirror.MainActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// 広告のスロットを空にして再読み込みする
public final class AdSlotReset extends FullScreenContentCallback {
    public final int index;
    public final MainActivity activity;

    public AdSlotReset(final MainActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError adError) {
        // index must be within MainActivity.interstitialAds, or this throws.
        MainActivity.interstitialAds[index] = null;
        activity.preloadInterstitialAds();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Emptying the slot as soon as the ad shows leaves it null while the ad is on screen.
        MainActivity.interstitialAds[index] = null;
        activity.preloadInterstitialAds();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        MainActivity.interstitialAds[index] = null;
        activity.preloadInterstitialAds();
    }
}
