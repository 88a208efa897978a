// Stand-in for the Google Mobile Ads SDK's AdError: the error type of the ad callbacks; the stand-in ads never fail.
package com.google.android.gms.ads;

public class AdError {
}
