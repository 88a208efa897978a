package app.melvenix;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.tt;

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

	/**
	 * The adapter argument is not kept; only the callback is stored.
	 */
	public AdLoadListener(final AbstractAdViewAdapter adViewAdapter, final A1.q_2 onImmersiveModeUpdateCallback) {
		kind = 1;
		target = onImmersiveModeUpdateCallback;
	}

	@Override
	public final void b() {
		switch (kind) {
		case 0:
			((HideAdsCallback) target).activity.rewardedAd = null;
			break;
		default:
			((tt) target).k();
		}
	}

	@Override
	public void f() {
		switch (kind) {
		// With kind 0, f does nothing.
		case 1:
			((tt) target).C();
		}
	}
}
