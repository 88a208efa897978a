/*
 * Holds process-wide ad-free and billing state, a pref store and billing client built on demand,
 * and a list of VisibilityUpdater listeners. setPurchased and setAdFreeState change the state and
 * notify the listeners, directly on the main thread or posted to it from other threads.
 * isHideAdsActive reads that state and treats a purchase state not yet checked as ad-free.
 * onCreate posts initRunnable to the main handler.
 */
package com.lanvaza.mirror;

import billing.BillingClientManager;

import app.startup.InitRunnable;

import app.work.AppServices;

import app.ads.BillingHandler;

import app.melvenix.PurchaseHistoryTask;
import app.melvenix.VisibilityUpdater;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.connection.InitCallback;

public class MyApp extends Application {
    public static final int defaultState;
    public boolean startupDone;
    /**
     * Built in the constructor with this app and posted once from onCreate.
     */
    public final InitRunnable initRunnable;

    /**
     * Set and cleared through setProcessing; initBilling clears it when it builds a new client.
     */
    public boolean needsReconnect;
    public AppServices prefStore;
    public BillingClientManager billingClient;
    public int pendingState;

    public final Handler mainHandler;

    public boolean hideAdsActive;
    /**
     * False until setPurchased records a billing answer; while false, isHideAdsActive reports
     * ad-free.
     */
    public boolean purchaseChecked;
    public String purchaseToken;
    public String purchaseSku;
    /**
     * Each updater is held at most once; MainActivity adds its updater in onResume and removes it
     * in onPause.
     */
    public final ArrayList<VisibilityUpdater> listeners;

    static {
        defaultState = 0;
    }

    public MyApp() {
        this.purchaseChecked = false;
        this.hideAdsActive = false;
        this.needsReconnect = false;
        this.purchaseToken = null;
        this.purchaseSku = null;
        this.listeners = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.startupDone = false;
        this.initRunnable = new InitRunnable(this, 14);
    }

    public final void addChangeListener(VisibilityUpdater listener) {
        if (listener == null) {
            return;
        }
        try {
            // indexOf compares with equals, so an updater already present isn't added twice.
            if (this.listeners.indexOf(listener) < 0) {
                this.listeners.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the main thread the updates run inline. From other threads each update is posted, so they
     * run later, in list order.
     */
    public final void notifyListeners() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (VisibilityUpdater listener : this.listeners) {
            try {
                if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                    listener.update();
                } else {
                    handler.post(listener::update);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: before any billing answer purchaseChecked is false, so this returns true whatever
     * the argument. Once purchases are checked and none was found, it returns false, unless the
     * override is on and the pref store reports a rewarded period.
     */
    public final boolean isHideAdsActive(boolean applyRewardedOverride) {
        boolean active = this.hideAdsActive || !this.purchaseChecked;
        if (applyRewardedOverride && !active) {
            return getPrefStore().isInRwPeriod();
        }
        return active;
    }

    /**
     * Created on first use from the application context and reused after that.
     */
    public final AppServices getPrefStore() {
        if (this.prefStore == null) {
            this.prefStore = new AppServices(getApplicationContext(), (byte) 0);
        }
        return this.prefStore;
    }

    /**
     * Queries subscription purchases when a client exists. BillingHandler gets the resource label,
     * an empty list, the client and the task. Without a client this does nothing.
     */
    public final void queryPurchases(PurchaseHistoryTask task) {
        try {
            BillingClientManager client = this.billingClient;
            if (client != null) {
                ArrayList<String> skus = new ArrayList<>();
                String skuLabel = getString(2131952052);
                client.queryPurchasesAsync("subs", skuLabel, new BillingHandler(this, skuLabel, skus, client, task));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeChangeListener(VisibilityUpdater listener) {
        if (listener == null) {
            return;
        }
        try {
            int index = this.listeners.indexOf(listener);
            if (index >= 0) {
                this.listeners.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning ad-free off clears the stored token and SKU; the listeners are notified either way.
     */
    public final void setAdFreeState(boolean active) {
        this.hideAdsActive = active;
        if (!active) {
            this.purchaseToken = null;
            this.purchaseSku = null;
        }
        notifyListeners();
    }

    /**
     * A billing answer: purchases are checked from now on, and a purchase found makes the app
     * ad-free.
     */
    public final void setPurchased(boolean purchased) {
        this.purchaseChecked = true;
        setAdFreeState(purchased);
    }

    /**
     * Marks billing work (the purchase-history query, a purchase's acknowledgement) as under way;
     * PurchaseHistoryTask reads the flag as needsReconnect.
     */
    public final void setProcessing(boolean processing) {
        this.needsReconnect = processing;
    }

    /**
     * Builds the client on the first call. If the client isn't ready, a connection starts with
     * InitCallback and this call ends without querying. Otherwise purchases are queried now, with
     * triggerOnResult passed to the task.
     */
    public final void initBilling(boolean triggerOnResult) {
        if (this.billingClient == null) {
            this.billingClient = new BillingClientManager(getApplicationContext());
            this.needsReconnect = false;
        }
        BillingClientManager client = this.billingClient;
        if (!client.client.isReady()) {
            client.runWhenConnected(null, new InitCallback(this, 18));
            return;
        }
        queryPurchases(new PurchaseHistoryTask(this, triggerOnResult, client));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Posted rather than run, so start-up begins on the main looper after onCreate returns.
        this.mainHandler.post(this.initRunnable);
    }
}
