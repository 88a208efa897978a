// Stand-in for the Google Mobile Ads SDK's NativeAd: fixed text assets made locally by the stand-in AdLoader.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;

    public NativeAd(String headline, String body, String callToAction, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** The stand-in ads have no store. */
    public String getStore() {
        return null;
    }

    /** The stand-in ads have no price. */
    public String getPrice() {
        return null;
    }

    /** The stand-in ads have no rating. */
    public Double getStarRating() {
        return null;
    }

    /** The stand-in ads have no icon. */
    public Image getIcon() {
        return null;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
