package app.ads;

import banner.BannerEvents;
import banner.BannerSize;
import banner.LoadError;

/**
 * Retries a failed banner load with another size.
 */
public final class BannerAdListener extends BannerEvents {
    public final BannerAdController controller;

    public BannerAdListener(BannerAdController bannerAdController) {
        this.controller = bannerAdController;
    }

    @Override
    public final void onLoadFailed(LoadError error) {
        BannerAdController bannerAdController = this.controller;
        BannerSize currentSize = bannerAdController.adSize;
        BannerSize primarySize = BannerSize.PRIMARY_FALLBACK;
        // Move on to the next size after a failed load
        BannerSize nextSize = currentSize == primarySize ? BannerSize.SECONDARY_FALLBACK : currentSize == BannerSize.SECONDARY_FALLBACK ? bannerAdController.getAdSize() : primarySize;
        bannerAdController.loadAd(bannerAdController.visible, nextSize);
    }
}
