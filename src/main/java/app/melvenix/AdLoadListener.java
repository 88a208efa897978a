package app.melvenix;

import p1.r_2;

/**
 * kind picks what target holds: 0 is a HideAdsCallback, 1 is the second constructor's callback,
 * cast to tt when used.
 */
public final class AdLoadListener extends r_2 {
	public final java.lang.Object target;
	public final int kind;

	public AdLoadListener(final HideAdsCallback activityResultContract) {
		kind = 0;
		target = activityResultContract;
	}

	@Override
	public final void b() {
		switch (kind) {
		case 0:
			((HideAdsCallback) target).activity.rewardedAd = null;
			break;
		}
	}
}
