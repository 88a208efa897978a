/*
 * Runnable whose kind code picks one job over three untyped slots, first, second and third. The
 * jobs are: loading the emoji font on a given thread pool, forwarding to an ad view or network
 * postback helper, and logging a personalization assignment. In the billing kinds they are
 * querying purchases, querying product details or launching a purchase flow through the billing
 * manager's client. Each kind casts the slots to the types it expects, so the kind and the slot
 * contents must be paired by the creator.
 */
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
import android.os.Bundle;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.gms.internal.measurement.x_2;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONObject;

import analytics.AnalyticsLogger;
import analytics.AnalyticsLoggerImpl;
import config.ConfigContainer;
import emojifont.FontConfigs;
import emojiinit.EmojiInitTask;
import inject.DependencyProvider;
import personalization.PersonalizationLogger;

// Library-only members of the R8-merged class BillingTaskRunnable (app part: src/main/java/app/ads/BillingTaskRunnable.java), moved here unchanged, and the app's billing kinds with the Play Billing bodies R8 inlined, their first-commit lines wrapped in a method; not compiled.
public final class BillingTaskRunnable implements Runnable {

    /**
     * Builds the font config from the task's context, sets the given executor on its loader and
     * starts loading with a callback bound to the callback and executor. Any throwable along the
     * way is passed to callback.onFailure and the executor is shut down.
     */
    private final void initEmojiCompat() {
        EmojiInitTask task = (EmojiInitTask) this.first;
        TaskCallback callback = (TaskCallback) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
            androidx.emoji2.text.g fontConfig = FontConfigs.create(task.context);
            if (fontConfig == null) {
                // Throwing here sends the missing-provider case into the same catch as every other
                // failure, so the callback hears of it and the pool is shut down.
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            // loader and fontConfig.b are the same object, so its executor is set before its
            // b(...) call below.
            androidx.emoji2.text.q_2 loader = (androidx.emoji2.text.q_2) (androidx.emoji2.text.j_2) fontConfig.b;
            synchronized (loader.f) {
                loader.h = threadPoolExecutor;
            }
            ((androidx.emoji2.text.j_2) fontConfig.b).b(new androidx.emoji2.text.l_2(callback, threadPoolExecutor));
        } catch (Throwable e) {
            callback.onFailure(e);
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void run() {
        // Each case returns as soon as its work is done. Any kind other than 3, 4 or 5 is handled
        // as a personalization log request.
        switch (this.kind) {
            case 3:
                initEmojiCompat();
                return;
            case 4:
                // Kind 4: first is the ad view and second and third are two strings, passed on in
                // that order.
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) this.first, (String) this.second, (String) this.third);
                return;
            case 5: {
                // Kind 5: first is the network component, second the request and third the
                // postback listener.
                com.applovin.impl.sdk.network.d request = (com.applovin.impl.sdk.network.d) this.second;
                com.applovin.impl.sdk.network.b_2.f((com.applovin.impl.sdk.network.b_2) this.first, request, (AppLovinPostbackListener) this.third);
                return;
            }
            default: {
                // first is the logger, second the config key and third the container whose configs
                // hold values and whose personalizationMetadata holds per-key metadata.
                PersonalizationLogger personalizationLogger = (PersonalizationLogger) this.first;
                String str3 = (String) this.second;
                ConfigContainer container = (ConfigContainer) this.third;
                x_2 tracker = personalizationLogger.tracker;
                // The event logger is fetched from the provider at run time, and a null result
                // skips logging entirely.
                AnalyticsLogger eventLogger = (AnalyticsLogger) ((DependencyProvider) tracker.b).get();
                if (eventLogger != null) {
                    JSONObject jSONObject = container.personalizationMetadata;
                    // Nothing is logged unless both JSON objects are non-empty and the key has a
                    // metadata entry with a non-empty choiceId.
                    if (jSONObject.length() >= 1) {
                        JSONObject jSONObject2 = container.configs;
                        if (jSONObject2.length() >= 1) {
                            JSONObject optJSONObject = jSONObject.optJSONObject(str3);
                            if (optJSONObject != null) {
                                String optString = optJSONObject.optString("choiceId");
                                if (!optString.isEmpty()) {
                                    Map choices = (Map) tracker.c;
                                    // The check and the put share one lock on the choices map, so
                                    // the event is logged only when the stored choice for the key
                                    // changes. For example, a stored "c1" and a new "c1" return
                                    // early, while a new "c2" replaces it and logs. Two concurrent
                                    // runs with the same choice log at most once.
                                    synchronized (choices) {
                                        if (optString.equals(((Map) tracker.c).get(str3))) {
                                            return;
                                        }
                                        ((Map) tracker.c).put(str3, optString);
                                    }
                                    // The assignment event carries the key, the config value for
                                    // that key, the personalization id, the group, and the arm
                                    // index, which is -1 when absent.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arm_key", str3);
                                    bundle.putString("arm_value", jSONObject2.optString(str3));
                                    bundle.putString("personalization_id", optJSONObject.optString("personalizationId"));
                                    bundle.putInt("arm_index", optJSONObject.optInt("armIndex", -1));
                                    bundle.putString("group", optJSONObject.optString("group"));
                                    AnalyticsLoggerImpl loggerImpl = (AnalyticsLoggerImpl) eventLogger;
                                    loggerImpl.logEvent(bundle, "personalization_assignment");
                                    // A second event records the choiceId alone under the _fpid
                                    // key.
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("_fpid", optString);
                                    loggerImpl.logEvent(bundle2, "_fpc");
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Kinds 0-2 as the first commit held them: the app's billing requests with the Play Billing
     * bodies R8 inlined (QueryPurchasesParams, QueryProductDetailsParams and BillingFlowParams
     * builders, BillingClientImpl.queryProductDetailsAsync). src/main/java calls the public
     * builders and client methods instead; the first-commit lines are wrapped in this method.
     */
    private final void inlinedBillingKinds() {
        switch (this.kind) {
            case 0: {
                // Kind 0: second is the product type and third the purchases listener. A null type
                // throws before any query is made.
                BillingManager manager = (BillingManager) this.first;
                ParamsBuilder builder = new ParamsBuilder(5);
                builder.productType = (String) this.second;
                if (builder.productType != null) {
                    PurchasesQuery query = new PurchasesQuery(builder);
                    BillingConnection connection = (BillingConnection) manager.client;
                    connection.queryPurchases(query, (PurchasesListener) this.third);
                    return;
                }
                throw new IllegalArgumentException("Product type must be set");
            }
            case 1: {
                BillingManager manager = (BillingManager) this.first;
                ValueHolder productList = new ValueHolder(15, false);
                List products = (List) this.second;
                // Kind 1: second is the list of ProductQuery items, and a null or empty list is
                // rejected.
                if (products == null || products.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                // Product types are gathered into a set that skips play_pass_subs, so the list
                // passes only if the rest share one type. For example, two subs items plus a
                // play_pass_subs item give a set of size one and pass, while subs plus inapp give
                // two and throw.
                HashSet hashSet = new HashSet<>();
                for (ProductQuery product : (List<ProductQuery>) products) {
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
                // Each failure path logs a BillingEvents record and answers the listener once,
                // with a result code and an empty list. The order of checks is connection not
                // ready, then product details unsupported, then submission.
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
            case 2: {
                // Kind 2: second is the product and third the activity hosting the flow. Any
                // exception in building or launching is only printed.
                ProductInfo productInfo = (ProductInfo) this.second;
                Activity activity = (Activity) this.third;
                BillingManager manager = (BillingManager) this.first;
                try {
                    List offers = productInfo.offers;
                    ObjectPair paramsBuilder = new ObjectPair(11, false);
                    paramsBuilder.first = productInfo;
                    // The purchase offer token is taken first. When the product has an offers
                    // list, the first offer's token replaces it and must be non-empty, and an
                    // empty offers list makes get(0) throw IndexOutOfBoundsException into the
                    // catch.
                    if (productInfo.purchaseOffer() != null) {
                        String str = productInfo.purchaseOffer().offerToken;
                        if (str != null) {
                            paramsBuilder.second = str;
                        }
                    }
                    if (offers != null) {
                        String str2 = ((SubscriptionOffer) offers.get(0)).offerToken;
                        if (TextUtils.isEmpty(str2)) {
                            throw new IllegalArgumentException("offerToken can not be empty");
                        }
                        paramsBuilder.second = str2;
                    }
                    ProductInfo details = (ProductInfo) paramsBuilder.first;
                    // These checks keep the params rules: a product is required, and a product
                    // with offers needs an offer token, otherwise a NullPointerException is
                    // thrown.
                    if (details == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    if (details.offers != null && (String) paramsBuilder.second == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                    }
                    ProductParams productParams = new ProductParams(paramsBuilder);
                    ReadOnlyIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
                    Object[] objArr = {productParams};
                    // The single params object is wrapped into a one-element read-only list. That
                    // list is then copied into an ArrayList on the flow builder, alongside options
                    // with enabled set.
                    TaskCallback.checkElements(1, objArr);
                    ArrayBackedList paramsList = ReadOnlyList.of(1, objArr);
                    ek flowBuilder = new ek(6, false);
                    FlowOptions options = new FlowOptions(0);
                    options.enabled = true;
                    flowBuilder.d = options;
                    flowBuilder.c = new ArrayList<>(paramsList);
                    FlowParams flowParams = flowBuilder.g();
                    // Only the launch response code is logged, and the launch result is neither
                    // returned nor checked here.
                    Log.i("BillingClientManager", "launchBillingFlow() ResponseCode : " + ((BillingConnection) manager.client).launchBillingFlow(activity, flowParams).responseCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
