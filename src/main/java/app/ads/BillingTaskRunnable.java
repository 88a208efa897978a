/*
 * Runs one of three billing tasks on BillingClientManager's client, chosen by kind. Kind 0 queries
 * purchases for a product type. Kind 1 queries product details for a product list. Kind 2 launches
 * the purchase flow for one product from an activity. The constructor's three untyped objects must
 * match the casts for that kind, or run throws ClassCastException.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

import billing.BillingClientManager;

/**
 * Runnable for several billing tasks, chosen by kind. Field casts must match that kind.
 */
public final class BillingTaskRunnable implements Runnable {
    /**
     * 0 selects a purchases query, 1 a product details query, and 2 the purchase flow.
     */
    public final int kind;
    /**
     * Always the BillingClientManager whose client is used.
     */
    public final Object first;
    /**
     * Kind 0 expects the product type string, kind 1 the product list, and kind 2 the
     * ProductDetails.
     */
    public final Object second;
    /**
     * Kind 0 expects a PurchasesResponseListener, kind 1 a ProductDetailsResponseListener, and
     * kind 2 the Activity that starts the flow.
     */
    public final Object third;

    /**
     * kind is the last parameter, after the three objects.
     */
    public BillingTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BillingClientManager manager = (BillingClientManager) this.first;
                // Results arrive later on the given listener; this method returns right after the
                // request is sent.
                manager.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType((String) this.second).build(), (PurchasesResponseListener) this.third);
                return;
            }
            case 1: {
                BillingClientManager manager = (BillingClientManager) this.first;
                QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder().setProductList((List) this.second).build();
                manager.client.queryProductDetailsAsync(query, (ProductDetailsResponseListener) this.third);
                return;
            }
            case 2: {
                ProductDetails productInfo = (ProductDetails) this.second;
                Activity activity = (Activity) this.third;
                BillingClientManager manager = (BillingClientManager) this.first;
                try {
                    List offers = productInfo.getSubscriptionOfferDetails();
                    BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productInfo);
                    // For subscriptions, the first offer's token is required and must not be empty;
                    // one-time products need none.
                    if (offers != null) {
                        // Only the first offer is used. An empty offer list throws here, the catch
                        // below logs it, and no flow is launched.
                        paramsBuilder.setOfferToken(((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getOfferToken());
                    }
                    // Exactly one product goes into the flow.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(paramsBuilder.build())).build();
                    // Only the launch result code is logged. The purchase outcome comes back
                    // through the client's purchases listener.
                    Log.i("BillingClientManager", "launchBillingFlow() ResponseCode : " + manager.client.launchBillingFlow(activity, flowParams).getResponseCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
