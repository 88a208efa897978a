/*
 * Handles the outcome of loading a rewarded ad. Both outcomes clear the static
 * MainActivity.freeHideAdsPending flag and dismiss the progress dialog tagged
 * "FreeHideAdsProgress". A failure then shows a long toast. A success stores the ad on the
 * activity, attaches a RewardedAdDismissListener that nulls it again on dismissal, and shows it at
 * once.
 */
package app.melvenix;

import android.widget.Toast;

import com.lanvaza.common.CustProgressDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.dropdown.MultiCallback;

public final class HideAdsCallback extends RewardedAdLoadCallback {
	public final MainActivity activity;
	public final MyApp app;

	public HideAdsCallback(final MainActivity activity, final MyApp app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError adError) {
		MainActivity.freeHideAdsPending = false;
		CustProgressDialog.dismissByTag(activity.getSupportFragmentManager(), "FreeHideAdsProgress");
		try {
			// Toast errors are caught and printed, so the failure path still ends normally.
			Toast.makeText(activity, activity.getString(R.string.free_hide_ads_load_failed), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onAdLoaded(RewardedAd rewardedAd) {
		activity.rewardedAd = rewardedAd;
		// The listener is attached before show is called, so a dismissal always finds it in place.
		activity.rewardedAd.setFullScreenContentCallback(new RewardedAdDismissListener(this));
		MainActivity.freeHideAdsPending = false;
		CustProgressDialog.dismissByTag(activity.getSupportFragmentManager(), "FreeHideAdsProgress");
		activity.rewardedAd.show(activity, new MultiCallback(app, 3));
	}
}
