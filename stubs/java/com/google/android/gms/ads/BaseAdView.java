// Stand-in for the Google Mobile Ads SDK's BaseAdView: a FrameLayout that "loads" a grey placeholder locally.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private static boolean noFill;
    private static int loadCount;
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAdSize(AdSize size) {
        // The size and the unit id can be set again here. The real AdView throws
        // IllegalStateException when either is set a second time.
        this.adSize = size;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Test control: while set, every banner load fails as with no fill. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Test control: how many banner loads were asked for. */
    public static int getLoadCount() {
        return loadCount;
    }

    /** Answers on the main looper: a placeholder of the ad size and onAdLoaded (or, with no fill, onAdFailedToLoad). */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        loadCount++;
        final boolean failing = noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (failing) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(new LoadAdError());
                    }
                    return;
                }
                showPlaceholder();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Test Ad " + adSize);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new FrameLayout.LayoutParams(adSize.getWidthInPixels(getContext()),
                adSize.getHeightInPixels(getContext()), Gravity.CENTER));
    }
}
