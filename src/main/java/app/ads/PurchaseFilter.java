package app.ads;

import billing.BillingClientManager;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Acknowledges the purchases and passes only the matching ones to the next listener.
 */
public final class PurchaseFilter implements S0.j_2 {
    public final BillingClientManager billing;
    public final boolean matchContains;
    public final String prefix;
    public final S0.j_2 next;


    public PurchaseFilter(BillingClientManager client, String purchaseTypePrefix, S0.j_2 nextListener) {
        billing = client;
        // matchContains is always false from this constructor, so only prefix matching applies.
        matchContains = false;
        prefix = purchaseTypePrefix;
        next = nextListener;
    }

    @Override
    public final void h(S0.d billingResult, List purchases) {
        S0.j_2 next = this.next;
        final BillingClientManager billing = this.billing;
        try {
            final List<Purchase> filtered = new ArrayList();
            if(billingResult.b == 0) {
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // Every purchase is acknowledged, including ones the filter below drops.
                    billing.acknowledgePurchase(null, purchase);
                }

                // only acknowledged purchases with a matching sku are passed on
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // A purchase whose "acknowledged" key is missing counts as acknowledged.
                    if (purchase.c.optBoolean("acknowledged", true)) {
                        for (String sku : purchase.a()) {
                            if ((!matchContains && sku.startsWith(prefix)) || (matchContains && sku.contains(prefix))) {
                                filtered.add(purchase);
                                break;
                            }
                        }
                    }
                }
            }
            // A non-zero response code forwards an empty list. An exception is only logged, and
            // next is not called.
            next.h(billingResult, filtered);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
