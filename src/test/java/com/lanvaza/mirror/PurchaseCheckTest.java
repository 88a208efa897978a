/*
 * One test runs the start-up purchase check twice. First, with only an unpaid subscription
 * registered, ads stay on and the hide-ads drawer item stays visible. Then a paid subscription is
 * added and initBilling(false) runs the check again: ads go off, the product id is recorded, and
 * the drawer swaps the hide-ads item for the subscriber item.
 */
package com.lanvaza.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase check at start. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {

    @Test
    public void startLeavesAdsOnWithoutPurchaseAndOffWithOne() throws Exception {
        TestHost.setUp();
        // A pending (unpaid) subscription is no purchase: ads stay on.
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productIds\":[\"hide_ads_1month\"],\"purchaseToken\":\"p1\",\"purchaseState\":4,\"acknowledged\":false}", ""));
        MainActivity activity = TestHost.start().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyApp app = (MyApp) activity.getApplication();
        // purchaseChecked shows the check ran during start, so the ads-on result below is its
        // answer rather than an unchecked default.
        assertTrue(app.purchaseChecked);
        assertFalse(app.isHideAdsActive(true));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_hide_ads).isVisible());

        // Only the test's own call on the stand-in gives a purchase; the check then finds it.
        BillingClient.addPurchase(BillingClient.ProductType.SUBS,
                new Purchase("{\"productIds\":[\"hide_ads_6months\"],\"purchaseToken\":\"t1\"}", ""));
        // Reruns the check without restarting the activity, so the drawer is expected to update in
        // place.
        app.initBilling(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isHideAdsActive(false));
        assertEquals("hide_ads_6months", app.purchaseSku);
        assertFalse(activity.navigationView.getMenu().findItem(R.id.nav_hide_ads).isVisible());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_subscriber).isVisible());
    }
}
