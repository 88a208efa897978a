/*
 * Runnable that holds two flags fixed at construction and passes them to the activity's
 * setHideAdsMenuVisible when run, so a queued instance applies the values it was built with.
 */
package app.melvenix;

import com.lanvaza.mirror.MainActivity;

public final class MainUpdateRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean hideAdsVisible;
    public final boolean subscriberVisible;

    public MainUpdateRunnable(MainActivity activity, boolean hideAdsVisible, boolean subscriberVisible) {
        this.activity = activity;
        this.hideAdsVisible = hideAdsVisible;
        this.subscriberVisible = subscriberVisible;
    }

    @Override
    public final void run() {
        activity.setHideAdsMenuVisible(hideAdsVisible, subscriberVisible);
    }
}
