/*
 * Checks that the billing manager's purchase query passes its listener only acknowledged purchases
 * whose product id starts with the given prefix. It also checks that a matching unacknowledged
 * purchase is acknowledged, so a later query returns it too.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billing.BillingClientManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFilterTest {

    /**
     * Builds a Purchase from JSON holding one product id, the token the test collects and the
     * acknowledged flag, with an empty signature.
     */
    private static Purchase purchase(String product, String token, boolean acknowledged) throws Exception {
        return new Purchase("{\"productIds\":[\"" + product + "\"],\"purchaseToken\":\"" + token
                + "\",\"acknowledged\":" + acknowledged + "}", "");
    }

    /** Only acknowledged purchases whose product starts with the prefix pass; the others are acknowledged. */
    @Test
    public void passesAcknowledgedPrefixMatchesAndAcknowledgesTheRest() throws Exception {
        // Clears purchases left by earlier tests so the three below are the whole answer: a
        // passes, b fails the prefix, and c matches but is not yet acknowledged.
        BillingClient.reset();
        BillingClient.addPurchase("subs", purchase("hide_ads_1month", "a", true));
        BillingClient.addPurchase("subs", purchase("no_hide_ads", "b", true));
        BillingClient.addPurchase("subs", purchase("hide_ads_6months", "c", false));
        BillingClientManager manager = new BillingClientManager(RuntimeEnvironment.getApplication());
        List<String> passed = new ArrayList<>();
        PurchasesResponseListener collect = (result, purchases) -> {
            for (Purchase p : purchases) {
                passed.add(p.getPurchaseToken());
            }
        };
        manager.queryPurchasesAsync("subs", "hide_ads", collect);
        // The answer reaches the listener through the main looper, so the looper must be idled
        // before passed is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[a]", passed.toString());

        // The unacknowledged purchase was acknowledged, so the next answer holds it too.
        passed.clear();
        manager.queryPurchasesAsync("subs", "hide_ads", collect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[a, c]", passed.toString());
    }
}
