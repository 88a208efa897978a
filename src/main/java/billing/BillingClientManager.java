package billing;

import android.content.Context;

import androidx.core.util.Pair;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import app.ads.BillingTaskRunnable;
import app.ads.CompletionListener;
import app.ads.PurchaseFilter;
import app.ads.PurchaseResponseHandler;
import purchase.PurchaseCallback;

/**
 * The app's wrapper of the Play Billing client. Every request goes through runWhenConnected, which
 * connects first when the client is not ready.
 */
public final class BillingClientManager {
    public final BillingClient client;
    /**
     * Set just before a purchase flow is launched; the client's purchase updates go to it.
     */
    public PurchaseCallback purchaseListener;

    public BillingClientManager(Context context) {
        this.client = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> {
                    // Updates that arrive while no flow has set a listener are dropped.
                    if (purchaseListener != null) {
                        purchaseListener.onPurchasesUpdated(billingResult, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
    }

    /**
     * Runs task at once and returns true when the client is ready. Otherwise it connects, returns
     * false, and runs task (a null task only connects) once the connection is set up. listener,
     * when given, hears whether the connection was there or could be made.
     */
    public boolean runWhenConnected(final Runnable task, final CompletionListener listener) {
        // When ready, task runs on the caller's thread before this method returns.
        if (client.isReady()) {
            if (task != null) {
                task.run();
            }
            if (listener != null) {
                listener.onSuccess();
            }
            return true;
        }
        // Each call made while the client is not ready starts its own connection attempt.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // task runs only on OK; on any other code it never runs.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (task != null) {
                        task.run();
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (listener != null) {
                    // With no listener, a failed setup goes unreported.
                    listener.onFailure();
                }
            }

            // A lost connection is not retried here; the next call sees isReady() false and
            // connects again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // false means task has not run yet, not that it failed.
        return false;
    }

    /**
     * Queries the purchases of productType; PurchaseFilter acknowledges them and hands listener
     * the acknowledged ones with a product id starting with prefix.
     */
    public void queryPurchasesAsync(String productType, String prefix, PurchasesResponseListener listener) {
        // The null listener means a connection that cannot be made never answers listener.
        runWhenConnected(new BillingTaskRunnable(this, productType, new PurchaseFilter(this, prefix, listener), 0), null);
    }

    /**
     * Acknowledges a bought purchase that is not acknowledged yet; PurchaseResponseHandler hears
     * the answer. Other purchases are left as they are.
     */
    public void acknowledgePurchase(Pair host, Purchase purchase) {
        // Pending purchases and those already acknowledged return early, so no acknowledgement is
        // ever sent for them.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
            return;
        }
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        final PurchaseResponseHandler handler = new PurchaseResponseHandler(host, purchase);
        // params and handler are built once, outside the lambda, so a delayed run uses these same
        // values.
        runWhenConnected(() -> client.acknowledgePurchase(params, handler), null);
    }
}
