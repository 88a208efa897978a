/*
 * Acknowledges every purchase in a query result and passes on to the next listener only the
 * acknowledged ones that own a product matching the prefix. The next listener gets the original
 * BillingResult and, on a non-OK code, an empty list.
 */
package app.ads;

import billing.BillingClientManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseFilter implements PurchasesResponseListener {
    public final BillingClientManager billing;
    /**
     * Fixed to false by the only constructor, so prefix matching is startsWith.
     */
    public final boolean matchContains;
    public final String prefix;
    public final PurchasesResponseListener next;


    public PurchaseFilter(BillingClientManager client, String purchaseTypePrefix, PurchasesResponseListener nextListener) {
        billing = client;
        matchContains = false;
        prefix = purchaseTypePrefix;
        next = nextListener;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        PurchasesResponseListener next = this.next;
        final BillingClientManager billing = this.billing;
        try {
            final List<Purchase> filtered = new ArrayList();
            if(billingResult.getResponseCode() == 0) {
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // Every purchase is acknowledged first, whatever its sku, with null as the
                    // first argument.
                    billing.acknowledgePurchase(null, purchase);
                }

                // only acknowledged purchases with a matching sku are passed on
                for (Purchase purchase : (List<Purchase>) purchases) {
                    if (purchase.isAcknowledged()) {
                        for (String sku : purchase.getProducts()) {
                            // For example, prefix "premium" keeps an acknowledged purchase of
                            // "premium_year"; break adds each purchase once even when several of
                            // its products match.
                            if ((!matchContains && sku.startsWith(prefix)) || (matchContains && sku.contains(prefix))) {
                                filtered.add(purchase);
                                break;
                            }
                        }
                    }
                }
            }
            next.onQueryPurchasesResponse(billingResult, filtered);
        }
        catch (Exception e) {
            // If acknowledging or next throws, the error is printed and next may never be called.
            e.printStackTrace();
        }
    }
}
