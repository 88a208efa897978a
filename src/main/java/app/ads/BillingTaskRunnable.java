package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.ads.ek;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import billing.BillingConnection;
import billing.BillingEvents;
import billing.BillingResponse;
import billing.BillingResults;
import billing.FlowOptions;
import billing.ProductDetailsListener;
import billing.ProductInfo;
import billing.ProductParams;
import billing.ProductQuery;
import billing.PurchasesListener;
import billing.SubscriptionOffer;
import billingflow.FlowParams;
import billingmanager.BillingManager;
import billingparams.BillingCall;
import billingparams.ParamsBuilder;
import billingparams.PurchasesQuery;
import holder.ValueHolder;
import lists.ArrayBackedList;
import lists.ReadOnlyIterator;
import lists.ReadOnlyList;
import productquery.ProductDetailsQuery;
import app.runner.BackgroundTask;
import tasks.TaskCallback;

/**
 * Runnable for several billing, emoji, ad and analytics tasks, chosen by kind. Field casts must
 * match that kind.
 */
public final class BillingTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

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
                BillingManager manager = (BillingManager) this.first;
                ParamsBuilder builder = new ParamsBuilder(5);
                builder.productType = (String) this.second;
                // The product type is required; a null type throws IllegalArgumentException.
                if (builder.productType != null) {
                    PurchasesQuery query = new PurchasesQuery(builder);
                    BillingConnection connection = (BillingConnection) manager.client;
                    connection.queryPurchases(query, (PurchasesListener) this.third);
                    return;
                }
                throw new IllegalArgumentException("Product type must be set");
            }
            // Queries product details. Result paths end in the listener, whether or not the query
            // is actually submitted.
            case 1: {
                BillingManager manager = (BillingManager) this.first;
                ValueHolder productList = new ValueHolder(15, false);
                List products = (List) this.second;
                if (products == null || products.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                HashSet hashSet = new HashSet<>();
                for (ProductQuery product : (List<ProductQuery>) products) {
                    // play_pass_subs is excluded from the same-type check, so it may be mixed with
                    // one other type.
                    if (!"play_pass_subs".equals(product.productType)) {
                        hashSet.add(product.productType);
                    }
                }
                if (hashSet.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                productList.value = com.google.android.gms.internal.play_billing.e_2.n(products);
                ProductDetailsQuery query = new ProductDetailsQuery(productList);
                BillingConnection connection = (BillingConnection) manager.client;
                boolean ready = connection.isReady();
                ProductDetailsListener listener = (ProductDetailsListener) this.third;
                // Not-ready, unsupported and submission failures are all logged and answered with
                // an empty list.
                if (!ready) {
                    BillingResponse notReady = BillingResults.NOT_READY;
                    connection.log(BillingEvents.create(2, 7, notReady));
                    listener.onResult(notReady, new ArrayList<>());
                } else if (!connection.productDetailsSupported) {
                    com.google.android.gms.internal.play_billing.o_2.e("BillingClient", "Querying product details is not supported.");
                    BillingResponse notSupported = BillingResults.NOT_SUPPORTED;
                    connection.log(BillingEvents.create(20, 7, notSupported));
                    listener.onResult(notSupported, new ArrayList<>());
                } else if (connection.submit(new BillingCall(connection, query, listener, 5), 30000L, new BackgroundTask(connection, 15, listener), connection.getHandler()) == null) {
                    BillingResponse current = connection.currentResult();
                    connection.log(BillingEvents.create(25, 7, current));
                    listener.onResult(current, new ArrayList<>());
                }
                return;
            }
            // Launches the purchase flow for one product; any exception is only printed.
            case 2: {
                ProductInfo productInfo = (ProductInfo) this.second;
                Activity activity = (Activity) this.third;
                BillingManager manager = (BillingManager) this.first;
                try {
                    List offers = productInfo.offers;
                    ObjectPair paramsBuilder = new ObjectPair(11, false);
                    paramsBuilder.first = productInfo;
                    if (productInfo.purchaseOffer() != null) {
                        String str = productInfo.purchaseOffer().offerToken;
                        if (str != null) {
                            paramsBuilder.second = str;
                        }
                    }
                    // For subscriptions, the first offer's token overrides the purchase offer
                    // token and must not be empty.
                    if (offers != null) {
                        String str2 = ((SubscriptionOffer) offers.get(0)).offerToken;
                        if (TextUtils.isEmpty(str2)) {
                            throw new IllegalArgumentException("offerToken can not be empty");
                        }
                        paramsBuilder.second = str2;
                    }
                    ProductInfo details = (ProductInfo) paramsBuilder.first;
                    if (details == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    // Subscriptions need an offer token; one-time products do not.
                    if (details.offers != null && (String) paramsBuilder.second == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                    }
                    ProductParams productParams = new ProductParams(paramsBuilder);
                    ReadOnlyIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
                    Object[] objArr = {productParams};
                    TaskCallback.checkElements(1, objArr);
                    ArrayBackedList paramsList = ReadOnlyList.of(1, objArr);
                    ek flowBuilder = new ek(6, false);
                    FlowOptions options = new FlowOptions(0);
                    options.enabled = true;
                    flowBuilder.d = options;
                    flowBuilder.c = new ArrayList<>(paramsList);
                    FlowParams flowParams = flowBuilder.g();
                    Log.i("BillingClientManager", "launchBillingFlow() ResponseCode : " + ((BillingConnection) manager.client).launchBillingFlow(activity, flowParams).responseCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
