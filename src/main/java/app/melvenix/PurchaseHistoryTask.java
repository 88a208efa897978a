package app.melvenix;

import android.util.Log;

import app.ads.BillingTaskRunnable;
import billing.BillingClientManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.lanvaza.mirror.MyApp;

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
        // billing work is under way.
        if ((!hideAdsActive && !fromUser) || restored || !app.needsReconnect) {
            // Without a query under way, this one is marked as under way until its answer.
            if (!app.needsReconnect) {
                app.setProcessing(true);
            }
            BillingClientManager billingClient = this.billingClient;
            // The answer applies like the start-up check's: a purchased (not pending) subscription with
            // the hide-ads prefix makes the app ad-free, as does the purchase found before.
            PurchasesResponseListener listener = (billingResult, purchases) -> {
                boolean found = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        for (String sku : purchase.getProducts()) {
                            found |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && sku.startsWith(app.getString(2131952052));
                        }
                    }
                }
                app.setProcessing(false);
                app.setPurchased(found || app.hideAdsActive);
            };
            billingClient.getClass();
            Log.i("BillingClientManager", "queryPurchaseHistoryAsync()");
            querySucceeded = billingClient.runWhenConnected(new BillingTaskRunnable(billingClient, "subs", listener, 0), null);
        }
        // A submitted query or a user-started run leaves the state for the query listener to set.
        if (querySucceeded || fromUser) {
            return;
        }
        // Otherwise the ad-free state falls back to the locally stored hide-ads flag.
        app.setAdFreeState(app.isHideAdsActive(false));
    }
}
