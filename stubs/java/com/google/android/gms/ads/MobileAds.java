// Stand-in for the Google Mobile Ads SDK's MobileAds: initialize only records that it ran.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        initialized = true;
    }

    /** For tests: whether initialize has run in this process. */
    public static boolean isInitialized() {
        return initialized;
    }
}
