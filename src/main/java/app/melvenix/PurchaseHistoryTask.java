package app.melvenix;

import android.util.Log;

import app.ads.BillingTaskRunnable;
import billing.BillingClientManager;
import com.lanvaza.mirror.MyApp;
import com.google.android.gms.internal.ads.ek;

/**
 * Queries the subscription purchase history and updates the app's ad-free state.
 */
public final class PurchaseHistoryTask implements Runnable {
    /** The application instance. */
    public final MyApp app;
    /**
     * When true, a failed or skipped query leaves the ad-free state unchanged.
     */
    public final boolean fromUser;
    /**
     * Always false here, so it never forces the query.
     */
    public final boolean restored;
    /** Client used to query the purchase history. */
    public final BillingClientManager billingClient;

    public PurchaseHistoryTask(MyApp app, boolean fromUser, BillingClientManager billingClient) {
        this.app = app;
        this.fromUser = fromUser;
        this.restored = false;
        this.billingClient = billingClient;
    }

    @Override
    public void run() {
        int defaultState = MyApp.defaultState;
        MyApp app = this.app;
        boolean hideAdsActive = app.isHideAdsActive(false);
        boolean querySucceeded = false;
        // The query runs when hide-ads is off and the user did not start this, or when no
        // reconnect is needed.
        if ((!hideAdsActive && !fromUser) || restored || !app.needsReconnect) {
            // Without a pending reconnect, ad-free is switched on before the query result arrives.
            if (!app.needsReconnect) {
                app.setAdFreeState(true);
            }
            BillingClientManager billingClient = this.billingClient;
            ek listener = new ek(8, app, billingClient, false);
            billingClient.getClass();
            Log.i("BillingClientManager", "queryPurchaseHistoryAsync()");
            querySucceeded = billingClient.submitAsync(new BillingTaskRunnable(billingClient, "subs", listener, 0), null);
        }
        // A submitted query or a user-started run leaves the state for the query listener to set.
        if (querySucceeded || fromUser) {
            return;
        }
        // Otherwise the ad-free state falls back to the locally stored hide-ads flag.
        app.setAdFreeState(app.isHideAdsActive(false));
    }
}
