package app.melvenix;

import com.lanvaza.mirror.MainActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of one interstitial slot: a loaded ad is kept in its slot and, with showNow, shown
 * at once for its id.
 */
public final class InterstitialCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;
    public final int slot;
    public final boolean showNow;
    public final int id;

    public InterstitialCallback(final MainActivity activity, final int slot, final boolean showNow, final int id) {
        this.activity = activity;
        this.slot = slot;
        this.showNow = showNow;
        this.id = id;
    }

    @Override
    public final void onAdLoaded(final InterstitialAd ad) {
        // The ad is stored before the loading flag clears, so code that sees loading false finds
        // the ad in its slot.
        MainActivity.interstitialAds[slot] = ad;
        MainActivity.interstitialLoading[slot] = false;
        if (showNow) {
            // The id is passed on unchanged. Without showNow the ad just waits in its slot.
            activity.showAdForAction(id);
        }
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        // Only the flag clears. The slot keeps whatever ad it held, and no retry is made here.
        MainActivity.interstitialLoading[slot] = false;
    }
}
