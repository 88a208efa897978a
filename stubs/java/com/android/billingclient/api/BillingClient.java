// Stand-in for Play Billing's BillingClient: connects locally; products and purchases come only from what a test registered.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every answer is posted to the main looper. startConnection succeeds. queryProductDetailsAsync
 * answers with the registered products whose id and type were asked for; queryPurchasesAsync with
 * the registered purchases of the type (none unless a test added one). A launched purchase flow
 * ends unpaid: the PurchasesUpdatedListener gets USER_CANCELED. acknowledgePurchase answers OK and
 * marks the registered purchase acknowledged.
 */
public class BillingClient {
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static BillingFlowParams lastLaunchedFlow;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    BillingClient(Builder builder) {
        this.purchasesUpdatedListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests: a product the store offers from now on. */
    public static synchronized void addProduct(ProductDetails productDetails) {
        products.add(productDetails);
    }

    /** For tests: a purchase the user owns from now on; productType is e.g. ProductType.SUBS. */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        List<Purchase> list = purchases.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            purchases.put(productType, list);
        }
        list.add(purchase);
    }

    /** For tests: the parameters of the last purchase flow launched, or null. */
    public static synchronized BillingFlowParams getLastLaunchedFlow() {
        return lastLaunchedFlow;
    }

    /** For tests: no products, no purchases, no launched flow. */
    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        lastLaunchedFlow = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The connection always succeeds at once, with no store service behind it.
                // onBillingServiceDisconnected is never called, whereas the real client binds to
                // Google Play and can fail to connect or lose the connection later.
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params,
            final ProductDetailsResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> found = new ArrayList<>();
                if (!ready) {
                    listener.onProductDetailsResponse(disconnected(), found);
                    return;
                }
                synchronized (BillingClient.class) {
                    for (QueryProductDetailsParams.Product product : params.productList) {
                        for (ProductDetails details : products) {
                            if (details.getProductId().equals(product.productId)
                                    && details.getProductType().equals(product.productType)) {
                                found.add(details);
                                break;
                            }
                        }
                    }
                }
                listener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> found = new ArrayList<>();
                if (!ready) {
                    listener.onQueryPurchasesResponse(disconnected(), found);
                    return;
                }
                synchronized (BillingClient.class) {
                    List<Purchase> owned = purchases.get(params.productType);
                    if (owned != null) {
                        found.addAll(owned);
                    }
                }
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    /** Returns OK and then tells the PurchasesUpdatedListener that the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult answer;
        final BillingResult outcome;
        if (!ready) {
            answer = disconnected();
            outcome = answer;
        } else {
            synchronized (BillingClient.class) {
                lastLaunchedFlow = params;
            }
            answer = result(BillingResponseCode.OK);
            outcome = result(BillingResponseCode.USER_CANCELED);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(outcome, null);
                }
            }
        });
        return answer;
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onAcknowledgePurchaseResponse(disconnected());
                    return;
                }
                synchronized (BillingClient.class) {
                    for (List<Purchase> list : purchases.values()) {
                        for (int i = 0; i < list.size(); i++) {
                            Purchase purchase = list.get(i);
                            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                                list.set(i, acknowledged(purchase));
                            }
                        }
                    }
                }
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    private static Purchase acknowledged(Purchase purchase) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("acknowledged", true);
            return new Purchase(json.toString(), purchase.getSignature());
        } catch (JSONException e) {
            return purchase;
        }
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build accepts a client with no PurchasesUpdatedListener and without
         * enablePendingPurchases(). Play Billing's builder throws IllegalArgumentException in both
         * cases, so code that skips either one works here but fails on a device.
         */
        public BillingClient build() {
            return new BillingClient(this);
        }
    }

    /**
     * Only three of Play Billing's response codes are defined here, with the same values as the
     * library; the library has more.
     */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /**
     * Only the subscription type is defined here; Play Billing also has "inapp" for one-time
     * products.
     */
    public interface ProductType {
        String SUBS = "subs";
    }
}
