package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * Retries a failed banner load with another size, up to three failures in a row.
 */
public final class BannerAdListener extends AdListener {
    public final BannerAdController controller;

    public BannerAdListener(BannerAdController bannerAdController) {
        this.controller = bannerAdController;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        BannerAdController bannerAdController = this.controller;
        // After three failures in a row, one for each size, the banner is left as it is; a new
        // screen's controller starts again.
        if (++bannerAdController.failedLoads >= 3) {
            return;
        }
        AdSize currentSize = bannerAdController.adSize;
        AdSize primarySize = AdSize.BANNER;
        // Move on to the next size after a failed load
        AdSize nextSize = currentSize == primarySize ? AdSize.LARGE_BANNER : currentSize == AdSize.LARGE_BANNER ? bannerAdController.getAdSize() : primarySize;
        bannerAdController.loadAd(bannerAdController.visible, nextSize);
    }

    @Override
    public final void onAdLoaded() {
        this.controller.failedLoads = 0;
    }
}
