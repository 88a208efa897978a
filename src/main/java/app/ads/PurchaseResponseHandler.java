package app.ads;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.lanvaza.common.CustProgressDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;

import java.util.ArrayList;

import billing.BillingResponse;
import pairs.ObjectPair;

/**
 * Closes the "Billing" progress dialog and clears the app's processing flag when a billing
 * response arrives.
 */
public final class PurchaseResponseHandler {
    public final ObjectPair host;

    /**
     * The purchase argument is not kept.
     */
    public PurchaseResponseHandler(ObjectPair pair, Purchase purchase) {
        this.host = pair;
    }

    public void onAcknowledgePurchaseResponse2(BillingResponse d) {
        Log.i("BillingClientManager", "onAcknowledgePurchaseResponse() ResponseCode : " + d.responseCode);
        ObjectPair pair = this.host;
        // A null pair only logs. Otherwise first must be MyApp and second must be MainActivity.
        if (pair != null) {
            ArrayList arrayList = MainActivity.ITEMS;
            CustProgressDialog.dismissByTag(((MainActivity) pair.second).getDialogManager(), "Billing");
            ((MyApp) pair.first).setProcessing(false);
        }
    }

    /**
     * Handled the same way as the acknowledge response.
     */
    public void onConsumeResponse2(BillingResponse d) {
        Log.i("BillingClientManager", "onConsumeResponse() ResponseCode : " + d.responseCode);
        ObjectPair pair = this.host;
        if (pair != null) {
            ArrayList arrayList = MainActivity.ITEMS;
            CustProgressDialog.dismissByTag(((MainActivity) pair.second).getDialogManager(), "Billing");
            ((MyApp) pair.first).setProcessing(false);
        }
    }
}
