/*
 * Shows a banner ad inside a container and picks its size. The constructor posts an
 * AdCallbackRunnable, which stores the container width and calls loadAd. loadAd first moves itself
 * onto the main thread. It then either clears the container or builds and loads a new AdView. A
 * new view is built only when none exists, or when the size or ad unit id has changed. getAdSize
 * turns the stored width, or the window width when that is zero, into dp for an adaptive anchored
 * size. BannerAdListener reads and updates adSize, visible and failedLoads when it retries.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.play_billing.AppUtils;

public final class BannerAdController {
    public final Activity activity;
    /**
     * Size chosen by the last main-thread loadAd. It is null until then, so the first load asks
     * getAdSize for an adaptive size.
     */
    public AdSize adSize;
    public final String adUnitId;
    public final FrameLayout container;
    /** Failed loads in a row; BannerAdListener stops trying other sizes at three. */
    public int failedLoads;
    public boolean visible;
    /**
     * Container width in pixels, stored by AdCallbackRunnable. Zero means no width is known yet,
     * and getAdSize then falls back to the window width.
     */
    public int width;

    public BannerAdController(FragmentActivity context, FrameLayout container, String adUnitId, boolean visible) {
        this.activity = context;
        this.container = container;
        this.adUnitId = adUnitId;
        // Posting defers the first load until the container has run on its queue, so getWidth can
        // report a real width instead of the value at construction.
        container.post(new AdCallbackRunnable(this, container, visible));
    }

    public final AdSize getAdSize() {
        Activity activity = this.activity;
        if (activity == null) {
            return null;
        }
        try {
            int widthPx = this.width;
            // Uses window bounds instead: WindowMetrics on API 30 and later, display metrics on
            // older versions.
            if (widthPx == 0) {
                Rect bounds;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
                } else {
                    Display display = AppUtils.getDefaultDisplay(activity);
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    bounds = new Rect(0, 0, outMetrics.widthPixels, outMetrics.heightPixels);
                }
                widthPx = bounds.width();
            }
            // densityDpi / 160 is the number of pixels per dp. For example, 1080 px at 480 dpi
            // gives a factor of 3.0, so 360 dp.
            int widthDp = (int) (widthPx / (activity.getResources().getConfiguration().densityDpi / 160.0f));
            Log.d("AdMobBannerManager", String.format("getAdSize : %d", Integer.valueOf(widthDp)));
            // Any exception, including a missing display, is logged and yields null, which loadAd
            // then replaces with BANNER.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void loadAd(final boolean show, AdSize size) {
        try {
            // Off the main thread, a UiRunnable of kind 0 reruns loadAd on the main looper. It
            // passes the stored adSize rather than the size argument.
            if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                new Handler(Looper.getMainLooper()).post(new UiRunnable(0, this, show));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            FrameLayout frameLayout = this.container;
            // Hiding removes every child of the container. The chosen size and the failure count
            // are left unchanged.
            if (!show) {
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                    return;
                }
                return;
            }
            BaseAdView existingView = null;
            // getChildAt(0) returns null on an empty container, so existingView stays null and a
            // new view is built.
            View firstChild = frameLayout.getChildAt(0);
            if (firstChild instanceof AdView) {
                existingView = (AdView) firstChild;
            }
            // The old size is kept so it can be compared after this.adSize is replaced.
            AdSize previousSize = this.adSize;
            this.adSize = size;
            // A null size means adaptive; if that also fails, BANNER is used.
            if (size == null) {
                size = getAdSize();
                this.adSize = size;
                if (size == null) {
                    this.adSize = AdSize.BANNER;
                }
            }
            Log.d("AdMobBannerManager", "AdSize : " + this.adSize);
            // A new AdView is built when there is no AdView, no earlier size, a different size, or
            // a different unit id. Otherwise the current banner stays and no request is made.
            if (existingView == null || previousSize == null || !previousSize.equals(this.adSize) || !existingView.getAdUnitId().equals(this.adUnitId)) {
                Activity activity = this.activity;
                if (activity == null) {
                    return;
                }
                try {
                    frameLayout.removeAllViews();
                    AdView adView = new AdView(activity);
                    frameLayout.addView(adView);
                    Log.d("AdMobBannerManager", "AdView : Create");
                    // The listener counts failures on this controller and, on failure, calls
                    // loadAd again with the next size.
                    adView.setAdListener(new BannerAdListener(this));
                    adView.setAdSize(this.adSize);
                    adView.setAdUnitId(this.adUnitId);
                    // The size and unit id are set before loadAd, and the view is already attached
                    // to the container.
                    adView.loadAd(AdRequestFactory.buildAdRequest(activity));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
