/*
 * Tests open the settings screen from a started MainActivity in three ad states: ads on, purchased
 * and rewarded. Each checks the version line, the ad-free status line and the hide-ads button, and
 * the last one follows the screen's links. A privacy page is served locally before each test and
 * stopped after it. settings() idles the looper and casts whatever is in the fragment container,
 * so every path into settings must have replaced the camera screen by then.
 */
package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.ads.LocalPages;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's version and ad-free status for ads on, purchased and rewarded; its links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private HttpServer pages;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Serves the privacy page on this machine under /mirror/privacy. tearDown stops the server
        // so it does not outlive the test.
        pages = LocalPages.serve(Collections.singletonMap("/mirror/privacy", "<html><body>Policy</body></html>"));
    }

    @After
    public void tearDown() {
        pages.stop(0);
    }

    private static MainActivity start() {
        MainActivity activity = TestHost.start().get();
        // Idles after start so work posted during start-up has run before a test reads the screen
        // or the drawer.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View settings(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the steps before did not leave a SettingsFragment in the container.
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void adsOnShowsHideAdsButtonAndNoStatus() {
        MainActivity activity = start();
        CameraPreviewFragment camera = (CameraPreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // In the ads-on case, the camera screen's lock button is the route into settings.
        camera.lockButton.performClick();
        View root = settings(activity);
        assertEquals("1.15.0", text(root, R.id.version_string));
        // With ads on, the status line is empty and the button for hiding ads stays visible.
        assertEquals("", text(root, R.id.ads_expire));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ads_button).getVisibility());
    }

    @Test
    public void purchasedShowsThisDeviceAndDebugDetails() throws Exception {
        // Registered before start so the purchase check made at start-up finds it.
        BillingClient.addPurchase("subs", new Purchase("{\"productId\":\"hide_ads_1month\",\"purchaseToken\":\"tok\"}", "sig"));
        MainActivity activity = start();
        // Once a purchase is found, the subscriber drawer item leads to settings.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_subscriber, 0);
        View root = settings(activity);
        assertEquals("Ad-free: enabled on this device", text(root, R.id.ads_expire));
        assertEquals(View.GONE, root.findViewById(R.id.ads_button).getVisibility());

        // A long click on the selfie view adds debug details: the product id after a colon in the
        // status, and the version code 1150000 after the version name.
        root.findViewById(R.id.selfie).performLongClick();
        assertEquals("Ad-free: enabled on this device:hide_ads_1month", text(root, R.id.ads_expire));
        assertEquals("1.15.0 (1150000)", text(root, R.id.version_string));
    }

    @Test
    public void rewardedShowsTheEndOfThePeriod() {
        MainActivity activity = start();
        // After the rewarded ad is loaded and the looper idled, a period ending more than 119
        // minutes ahead is stored.
        activity.loadRewardedAd();
        shadowOf(Looper.getMainLooper()).idle();
        activity.showOptions();
        View root = settings(activity);
        long end = ((MyApp) activity.getApplication()).getPrefStore().getPeriodBoundary(true).getTimeInMillis();
        // The status shows the period's end formatted for the device locale with date, year and
        // time in numeric form.
        assertEquals("Ad-free: " + DateUtils.formatDateTime(activity, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE), text(root, R.id.ads_expire));
        // 119 rather than 120 minutes leaves up to a minute for the time that passed since the
        // period began.
        assertTrue(end > System.currentTimeMillis() + 119 * 60000L);
        assertEquals(View.GONE, root.findViewById(R.id.ads_button).getVisibility());
    }

    @Test
    public void linksOpenThePolicyTheLicencesAndTheStoreAndBackReturns() throws Exception {
        MainActivity activity = start();
        activity.showOptions();
        View root = settings(activity);
        root.findViewById(R.id.privacy).performClick();
        // The policy intent is awaited because it may start after the click returns, while the
        // licence and store intents are read at once.
        Intent policy = LocalPages.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("https://example.com/mirror/privacy", policy.getDataString());

        root.findViewById(R.id.licenses).performClick();
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), licences.getComponent().getClassName());
        assertEquals("Open-source licences", licences.getStringExtra("title"));

        root.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());

        // Back takes the container from settings to the camera screen.
        root.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CameraPreviewFragment);
    }
}
