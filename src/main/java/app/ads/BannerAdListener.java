package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * Retries a failed banner load with another size.
 */
public final class BannerAdListener extends AdListener {
    public final BannerAdController controller;

    public BannerAdListener(BannerAdController bannerAdController) {
        this.controller = bannerAdController;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        BannerAdController bannerAdController = this.controller;
        AdSize currentSize = bannerAdController.adSize;
        AdSize primarySize = AdSize.BANNER;
        // Move on to the next size after a failed load
        AdSize nextSize = currentSize == primarySize ? AdSize.LARGE_BANNER : currentSize == AdSize.LARGE_BANNER ? bannerAdController.getAdSize() : primarySize;
        bannerAdController.loadAd(bannerAdController.visible, nextSize);
    }
}
