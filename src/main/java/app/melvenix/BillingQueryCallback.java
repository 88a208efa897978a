/*
 * Replaces the shared product list with the query's answer, then clears the running flag and
 * reopens the sheet, so every answer, failed or not, ends the query the same way.
 */
package app.melvenix;

import billing.BillingClientManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.lanvaza.mirror.MainActivity;

import java.util.List;

/**
 * The answer to MainActivity.queryBillingProducts: the products found become billingItems, the
 * query ends and the hide-ads sheet shows them (none when the query failed).
 */
public final class BillingQueryCallback implements ProductDetailsResponseListener {
    public final MainActivity activity;
    public final BillingClientManager client;

    public BillingQueryCallback(MainActivity activity, BillingClientManager client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Cleared first, so a failed or null answer leaves the list empty instead of holding the
        // previous query's products.
        MainActivity.billingItems.clear();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
            // The null check is needed because addAll throws on a null list.
            MainActivity.billingItems.addAll(productDetailsList);
        }
        MainActivity.billingQueryRunning = false;
        activity.showHideAdsSheet(true);
    }
}
