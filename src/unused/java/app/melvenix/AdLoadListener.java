package app.melvenix;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.tt;

// Library-only members of the R8-merged class AdLoadListener (app part: src/main/java/app/melvenix/RewardedAdDismissListener.java), moved here unchanged; not compiled.
public final class AdLoadListener extends r_2 {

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
