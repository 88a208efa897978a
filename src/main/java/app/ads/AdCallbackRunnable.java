/*
 * Performs the banner's first load: the BannerAdController constructor posts it to the container's
 * queue, and when it runs it records the container's current width and the requested visibility,
 * then calls loadAd. Only kind 0 is handled; any other kind does nothing.
 */
package app.ads;

import android.widget.FrameLayout;

public final class AdCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean visible;

    public AdCallbackRunnable(BannerAdController controller, FrameLayout container, boolean visible) {
        this.kind = 0;
        this.target = controller;
        this.argument = container;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BannerAdController bannerAdController = (BannerAdController) this.target;
                bannerAdController.width = ((FrameLayout) this.argument).getWidth();
                bannerAdController.visible = this.visible;
                // On this first run adSize has not been set yet, so loadAd receives null and takes
                // the adaptive-size path.
                bannerAdController.loadAd(this.visible, bannerAdController.adSize);
                break;
            }
        }
    }
}
