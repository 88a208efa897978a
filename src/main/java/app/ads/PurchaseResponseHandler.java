/*
 * Handles the billing client's acknowledge and consume responses for a purchase. Each logs the
 * response code, whatever it is. If a host pair was given, each also dismisses the progress dialog
 * tagged "Billing" and clears the app's processing flag.
 */
package app.ads;

import android.util.Log;

import androidx.core.util.Pair;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.lanvaza.common.CustProgressDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;

public final class PurchaseResponseHandler implements AcknowledgePurchaseResponseListener, ConsumeResponseListener {
    /**
     * first must be the MyApp and second the MainActivity, as the casts below require.
     */
    public final Pair host;

    public PurchaseResponseHandler(Pair pair, Purchase purchase) {
        this.host = pair;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.i("BillingClientManager", "onAcknowledgePurchaseResponse() ResponseCode : " + billingResult.getResponseCode());
        Pair pair = this.host;
        // With a null pair, the response is only logged and the dialog and flag are left as they
        // are.
        if (pair != null) {
            // The dialog is dismissed and the flag cleared even when the response code is an
            // error.
            CustProgressDialog.dismissByTag(((MainActivity) pair.second).getSupportFragmentManager(), "Billing");
            ((MyApp) pair.first).setProcessing(false);
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.i("BillingClientManager", "onConsumeResponse() ResponseCode : " + billingResult.getResponseCode());
        Pair pair = this.host;
        if (pair != null) {
            CustProgressDialog.dismissByTag(((MainActivity) pair.second).getSupportFragmentManager(), "Billing");
            ((MyApp) pair.first).setProcessing(false);
        }
    }
}
