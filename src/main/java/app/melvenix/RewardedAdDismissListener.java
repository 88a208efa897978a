/*
 * Nulls the activity's stored rewarded ad when that ad is dismissed. Kind 0, set by the single
 * constructor, marks target as a HideAdsCallback whose activity holds the ad.
 */
package app.melvenix;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * kind picks what target holds: 0 is a HideAdsCallback.
 */
public final class RewardedAdDismissListener extends FullScreenContentCallback {
	public final Object target;
	public final int kind;

	public RewardedAdDismissListener(final HideAdsCallback callback) {
		kind = 0;
		target = callback;
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		switch (kind) {
		case 0:
			((HideAdsCallback) target).activity.rewardedAd = null;
			break;
		}
	}
}
