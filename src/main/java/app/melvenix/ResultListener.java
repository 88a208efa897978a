package app.melvenix;

import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentResultListener;

import app.ads.BillingHandler;
import app.ads.BillingTaskRunnable;
import billing.BillingClientManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.lanvaza.common.CustProgressDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's dialog results: kind 2 the "AppealHideAds" dialog, kind 3 the hide-ads sheet
 * ("HideAdsBottomSheetDialog").
 */
public final class ResultListener implements FragmentResultListener {
    public final MainActivity activity;
    public final int kind;

    public ResultListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // The empty default lets the equals calls below run without a null check.
        String event = result.getString("event", "");
        // Any kind other than 2 is handled as the hide-ads sheet.
        switch (kind) {
            case 2: {
                // OK opens the hide-ads screen, the neutral button plays a rewarded video; any
                // other answer shows the interstitial the appeal came before.
                if (event.equals("onDialogPositiveClick")) {
                    activity.showHideAds();
                } else if (event.equals("onDialogNeutralClick")) {
                    activity.loadRewardedAd();
                } else {
                    // Any other event shows the ad for pendingAppealId.
                    activity.showAdForAction(MainActivity.pendingAppealId);
                }
                return;
            }
            default: {
                // Only a chosen row starts work; other sheet events are ignored.
                if (!event.equals("onDialogChoiceItem")) {
                    return;
                }
                // The free row (choice -1) has no product: it plays a rewarded video.
                String product = result.getString(HideAdsSheet.KEY_CHOICE_PRODUCT, "");
                if (product.isEmpty()) {
                    activity.loadRewardedAd();
                    return;
                }
                MyApp app = (MyApp) activity.getApplication();
                BillingClientManager client = app.billingClient;
                // The tag "Billing" must match the dismissByTag call in onPurchasesUpdated, or the
                // progress stays on screen.
                new CustProgressDialog("Billing", activity.getString(R.string.hidesheet_billing_progress))
                        .show(activity.getSupportFragmentManager(), "Billing");
                ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();
                list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product)
                        .setProductType(result.getString(HideAdsSheet.KEY_CHOICE_PRODUCT_TYPE)).build());
                // The product's details answer BillingHandler mode 0, which launches the flow.
                client.runWhenConnected(new BillingTaskRunnable(client, list,
                        new BillingHandler(client, product, activity, this::onPurchasesUpdated), 1), null);
                return;
            }
        }
    }

    /**
     * The purchase's answers. OK without purchases is the product details' answer: the flow is
     * still open. Bought purchases are acknowledged (PurchaseResponseHandler then closes "Billing")
     * and the purchase check runs again; any other answer closes "Billing" at once.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        MyApp app = (MyApp) activity.getApplication();
        // Any non-OK code, including a user cancel, closes the progress and clears processing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            CustProgressDialog.dismissByTag(activity.getSupportFragmentManager(), "Billing");
            app.setProcessing(false);
        } else if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Each purchase is acknowledged on its own, with the app and activity paired for
                // the answer.
                app.billingClient.acknowledgePurchase(new Pair(app, activity), purchase);
            }
            // The purchase check runs once, after all the acknowledgements have been started.
            app.initBilling(true);
        }
    }
}
