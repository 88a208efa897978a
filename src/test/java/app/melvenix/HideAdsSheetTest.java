/*
 * Tests drive the hide-ads flow on a started MainActivity. setUp registers three subscription
 * products out of period order. openSheet goes from the hide-ads screen's next button to the sheet
 * tagged "BillingSku", and each test checks what the sheet, a purchase flow or the free row leaves
 * behind. The ad-free state is read through MyApp.isHideAdsActive and through the period
 * boundaries in the app's pref store. Each test therefore relies on TestHost.setUp having reset
 * the shared state first.
 */
package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TestHost;

import java.util.Calendar;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefutil.PrefUtils;

/** The hide-ads screen, its sheet, a purchase and the rewarded ad-free period. */
@RunWith(RobolectricTestRunner.class)
public class HideAdsSheetTest {
    private MainActivity activity;
    private MyApp app;

    /**
     * Builds a subscription product from JSON with one offer and one pricing phase. price is the
     * shown text, micros is the amount in millionths (30000000 is 30.00), and period is an ISO
     * 8601 duration such as P6M.
     */
    private static ProductDetails product(String id, String price, long micros, String period) throws Exception {
        return new ProductDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"description\":\"No ads\","
                + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"b\",\"offerIdToken\":\"tok-" + id + "\","
                + "\"pricingPhases\":[{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"" + period + "\",\"recurrenceMode\":1}]}]}");
    }

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Added as 12, 1 and 6 months, so the sheet's ascending order by period differs from the
        // insertion order and must come from sorting.
        BillingClient.addProduct(product("hide_ads_12months", "$30.00", 30000000L, "P1Y"));
        BillingClient.addProduct(product("hide_ads_1month", "$3.00", 3000000L, "P1M"));
        BillingClient.addProduct(product("hide_ads_6months", "$15.00", 15000000L, "P6M"));
        activity = TestHost.start().get();
        app = (MyApp) activity.getApplication();
    }

    /** The hide-ads screen's next button queries the products and shows the sheet. */
    private HideAdsSheet openSheet() {
        activity.showHideAds();
        // Idling the main looper runs the posted fragment transaction before the screen is looked
        // up in the container.
        shadowOf(Looper.getMainLooper()).idle();
        HideAdsFragment screen = (HideAdsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        screen.closeButton.performClick();
        // Idling lets the product query the click starts finish, so the sheet has been added by
        // the time it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (HideAdsSheet) activity.getSupportFragmentManager().findFragmentByTag("BillingSku");
    }

    @Test
    public void sheetListsProductsByPeriodAndAPurchaseEndsUnpaid() {
        HideAdsSheet sheet = openSheet();
        Bundle args = sheet.getArguments();
        assertEquals("[hide_ads_1month, hide_ads_6months, hide_ads_12months]", args.getStringArrayList("product").toString());
        assertEquals("[$3.00, $15.00, $30.00]", args.getStringArrayList("product_price").toString());
        // The per-month price is the price divided by the months: 15.00 / 6 = 2.50 and 30.00 / 12
        // = 2.50. The one-month entry is left empty.
        assertEquals("[, $2.50, $2.50]", args.getStringArrayList("product_month_price").toString());
        ListView list = sheet.getDialog().findViewById(R.id.product_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("$15.00 every 6 month(s)", ((TextView) row.findViewById(R.id.hideitemTitle)).getText().toString());

        // Position 1 is the six-month row, so the launched billing flow must name
        // hide_ads_6months.
        list.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hide_ads_6months", BillingClient.getLastLaunchedFlow().getProductDetailsParamsList().get(0)
                .getProductDetails().getProductId());
        // The stand-in ends the flow unpaid: the "Billing" progress closes and ads stay on.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Billing"));
        assertFalse(app.isHideAdsActive(true));
    }

    @Test
    public void freeRowStoresTwoAdFreeHoursUntilTheyAreOver() throws Exception {
        HideAdsSheet sheet = openSheet();
        sheet.getDialog().findViewById(R.id.buy_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar start = app.getPrefStore().getPeriodBoundary(false);
        Calendar end = app.getPrefStore().getPeriodBoundary(true);
        // The stored start and end lie 120 × 60000 = 7,200,000 ms apart, which is two hours.
        assertEquals(120 * 60000L, end.getTimeInMillis() - start.getTimeInMillis());
        assertTrue(app.isHideAdsActive(true));
        // With false the rewarded period is not counted, so the result is false although the
        // reward is stored.
        assertFalse(app.isHideAdsActive(false));

        // A period that is over, encrypted like the reward's, no longer counts.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The overdue period is encrypted with RSA/ECB/PKCS1Padding and the public key of the
        // "Default" certificate, so the app reads it back under "rwperiod" as it does a reward's
        // value.
        cipher.init(Cipher.ENCRYPT_MODE, android.support.v4.media.session.a_2.q(app, false).getCertificate("Default").getPublicKey());
        PrefUtils.getPreferences(app).edit().putString("rwperiod",
                Base64.encodeToString(cipher.doFinal("20200101100000,20200101120000".getBytes()), 0)).commit();
        assertFalse(app.isHideAdsActive(true));
    }

    @Test
    public void periodsCountMonthsAndYears() {
        // A year counts as 12 months, so P1Y6M gives 12 + 6 = 18. Weeks add nothing, so P2W gives
        // 0.
        assertEquals(1, HideAdsSheet.periodToMonths("P1M"));
        assertEquals(12, HideAdsSheet.periodToMonths("P1Y"));
        assertEquals(18, HideAdsSheet.periodToMonths("P1Y6M"));
        assertEquals(0, HideAdsSheet.periodToMonths("P2W"));
    }
}
