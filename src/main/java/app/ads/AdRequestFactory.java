/*
 * Builds a plain ad request and logs a debug line when the ad SDK reports this context's device as
 * a test device.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public abstract class AdRequestFactory {
    public static AdRequest buildAdRequest(Context context) {
        AdRequest request = new AdRequest.Builder().build();
        if(request.isTestDevice(context)) {
            Log.d("AdRequest", "isTestDevice");
        }
        return request;
    }
}
