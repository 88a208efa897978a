package purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Told about a purchase flow: with a null list when the product details answered, and with the
 * flow's outcome when BillingClientManager's client reports updated purchases.
 */
public interface PurchaseCallback {
    /**
     * A null purchases list is the product-details signal, not an empty result, so implementations
     * must check for null first.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
