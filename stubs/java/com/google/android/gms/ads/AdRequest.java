// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request; nothing is sent anywhere.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    /** No device is a test device for the stand-in. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
