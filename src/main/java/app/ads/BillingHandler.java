/*
 * Answers Play Billing queries, with mode deciding what a response does. Mode 0 takes product
 * details, queues a billing task through runWhenConnected for each listed product, then reports to
 * the PurchaseCallback. Mode 1 takes a purchases query, gathers the skus with the prefix and
 * starts an in-app query. Its mode 2 handler shares the same list, sets the app's purchased state
 * and runs the task.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.melvenix.PurchaseHistoryTask;
import billing.BillingClientManager;
import purchase.PurchaseCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.lanvaza.mirror.MyApp;

import java.util.ArrayList;
import java.util.List;

public final class BillingHandler implements ProductDetailsResponseListener, PurchasesResponseListener {
    /**
     * Decides how the Object slots are read; their names fit loosely, e.g. the MyApp sits in
     * context for mode 1 but in owner for the mode 2 handler.
     */
    public final int mode;
    public final Object owner;
    public final Object value;
    public final Object context;
    public final Object data;
    public final Object callback;

    // mode 0: launches the billing flow for the product details whose sku is listed in valueSku
    public BillingHandler(BillingClientManager billing, String valueSku, Activity activity, PurchaseCallback purchaseCallback) {
        mode = 0;
        owner    = billing;
        value    = valueSku;
        context  = activity;
        data     = purchaseCallback;
        callback = null;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List skuDetailsList ) {
        @SuppressWarnings("unchecked") List<ProductDetails> detailsList = (List<ProductDetails>) skuDetailsList;
        BillingClientManager billing = (BillingClientManager) owner;
        String valueSkus = (String) value;
        Activity activity = (Activity) context;
        PurchaseCallback purchaseCallback = (PurchaseCallback) data;
        // Response code 0 is the billing library's OK; any other code goes straight to the
        // callback below.
        if( billingResult.getResponseCode() == 0 ) {
            for( ProductDetails details : detailsList ) {
                String skuDetails = details.getProductId();
               // A substring test on the sku string, so valueSku "pro_month,pro_year" matches the
               // product "pro_year"; each matching product queues its own billing task.
               if( valueSkus.contains(skuDetails) ) {
                    Log.i("BillingClientManager", "launchBillingFlow()");
                    // Set before the task is queued, so it is in place by the time the task can
                    // run.
                    billing.purchaseListener = purchaseCallback;
                    BillingTaskRunnable billingTaskRunnable = new BillingTaskRunnable(billing, details, activity, 2);
                    CompletionListener completionListener = (CompletionListener) callback;
                    billing.runWhenConnected(billingTaskRunnable, completionListener);
                }
            }
        }
        // Runs whatever the response code, after any matching tasks were queued, and passes a null
        // purchase list.
        if( purchaseCallback != null ) {
            purchaseCallback.onPurchasesUpdated(billingResult, null);
        }
    }


    // mode 1: collects the skus matching the prefix, then queries the in-app purchases
    public BillingHandler(MyApp listener, String valuePrefix, ArrayList<String> resultList,
                            BillingClientManager billingClient, PurchaseHistoryTask task) {
        mode = 1;
        context  = listener;
        value    = valuePrefix;
        data     = resultList;
        owner    = billingClient;
        callback = task;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (mode) {
            case 1: {
                MyApp listener = (MyApp) context;
                String valuePrefix = (String) value;
                List<String> resultList = (List<String>) data;
                BillingClientManager billingClient = (BillingClientManager) owner;
                Runnable action = (Runnable) callback;

                if (billingResult.getResponseCode() == 0) {
                    // Only the first sku with the prefix per purchase is added, e.g. prefix "pro"
                    // and products [x, pro_1, pro_2] add just pro_1; a non-OK code adds nothing.
                    for (Purchase purchase : (List<Purchase>) list) {
                        for (String sku : purchase.getProducts()) {
                            if (sku.startsWith(valuePrefix)) {
                                resultList.add(sku);
                                break;
                            }
                        }
                    }
                }
                // The first match from this query, or "" when none, becomes the purchaseSku the
                // next stage stores if anything matched at all.
                String subs_data = resultList.isEmpty() ? "" : resultList.get(0);
                // The new handler gets the same list object, so in-app matches are appended after
                // these; its slots hold owner=app, value=prefix, context=list, data=first sku,
                // callback=task.
                BillingHandler handler = new BillingHandler(listener, valuePrefix, (ArrayList) resultList, subs_data, (PurchaseHistoryTask) action, 2);

                billingClient.queryPurchasesAsync("inapp", valuePrefix, handler);
                return;
            }
            default: {
                // stores the skus matched by both queries in the app
                MyApp app = (MyApp) owner;
                List<String> resultList = (List<String>) context;
                if (billingResult.getResponseCode() == 0) {
                    for (Purchase purchase : (List<Purchase>) list) {
                        for (String sku : purchase.getProducts()) {
                            if (sku.startsWith((String) value)) {
                                resultList.add(sku);
                                break;
                            }
                        }
                    }
                }
                // True if either query matched; e.g. matches pro_1 then pro_2 give purchaseToken
                // "pro_1,pro_2".
                boolean purchased = !resultList.isEmpty();
                app.setPurchased(purchased);
                // When nothing matched, setPurchased(false) has already cleared purchaseToken and
                // purchaseSku.
                if (purchased) {
                    app.purchaseToken = TextUtils.join(",", resultList);
                    // Comes from the first query only, so it can be "" while purchaseToken holds
                    // in-app skus.
                    app.purchaseSku = (String) data;
                }
                Runnable action = (Runnable) callback;
                if (action != null) {
                    action.run();
                }
                return;
            }
        }
    }

    // generic constructor; modes other than 1 store the matched skus in h()
    public BillingHandler(Object owner, Object value, Object context, Object data, Object callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
        this.context = context;
        this.data = data;
        this.callback = callback;
    }
}
