/*
 * Tests pick drawer items on a started MainActivity. Each checks the intent or flow the item
 * starts, the analytics event it logs and the pendingAdId it leaves for the interstitial to come.
 * Pages for the release notes, the privacy policy and the notice are served locally for each test.
 * select() performs the menu action and idles the looper, and opened() waits for an intent that
 * may be started after the selection returns.
 */
package com.lanvaza.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ads.LocalPages;
import app.melvenix.CameraPreviewFragment;
import app.melvenix.HideAdsFragment;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefutil.PrefUtils;

/** The drawer items do their action and queue their interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The publication time written into the notice page's meta tag; the notice test expects it
     * stored unchanged.
     */
    private static final String PUBLISHED = "2026-04-01T09:00:00+09:00";
    private HttpServer pages;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Keys are request paths; the asserted links are the public URLs that end in these paths.
        Map<String, String> served = new HashMap<>();
        served.put("/mirror/release-notes", "<html><body>Notes</body></html>");
        served.put("/mirror/privacy", "<html><body>Policy</body></html>");
        served.put("/mirror/notice", "<html><head><meta property=\"article:published_time\" content=\""
                + PUBLISHED + "\"></head><body>Notice</body></html>");
        pages = LocalPages.serve(served);
        activity = TestHost.start().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Start-up logs its own events, so clearing them makes index 0 the selected item's event.
        FirebaseAnalytics.clearLoggedEvents();
    }

    @After
    public void tearDown() {
        pages.stop(0);
    }

    /**
     * performIdentifierAction runs the item's handler as a tap on the drawer entry would, and
     * idling runs what the handler posts.
     */
    private void select(int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened() throws InterruptedException {
        return LocalPages.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    private static String event(int index) {
        return FirebaseAnalytics.getLoggedEvents().get(index).name;
    }

    @Test
    public void feedbackSendsMailAndQueuesItsAd() {
        select(R.id.nav_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The type message/rfc822 limits the send to mail apps.
        assertEquals("message/rfc822", mail.getType());
        // Each drawer action sets its own pendingAdId: 8 feedback, 9 review, 10 share, 11 release
        // notes, 12 notice, 13 privacy policy. Each replaces the 14 that TestHost.setUp leaves.
        assertEquals(8, MainActivity.pendingAdId);
        assertEquals("appline_feedback", FirebaseAnalytics.getLoggedEvents().get(0).name);
    }

    @Test
    public void writeReviewLaunchesTheReviewFlowAndQueuesItsAd() {
        int launched = ReviewManager.getLaunchCount();
        select(R.id.nav_write_review);
        assertEquals(launched + 1, ReviewManager.getLaunchCount());
        assertEquals(9, MainActivity.pendingAdId);
    }

    @Test
    public void hideAdsOpensItsScreenAndBackReturnsToTheCamera() {
        select(R.id.nav_hide_ads);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HideAdsFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CameraPreviewFragment);
    }

    @Test
    public void shareOffersTheStorePageAndQueuesItsAd() {
        select(R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(10, MainActivity.pendingAdId);
        assertEquals("appline_share", event(0));
    }

    @Test
    public void releaseNotesAndPrivacyPolicyOpenTheirPagesUnlessUmpHasTheForm() throws Exception {
        // Where UMP requires privacy options, its form stands in for the page.
        int forms = UserMessagingPlatform.getPrivacyOptionsFormCount();
        // With privacy options required, the UMP form opens in place of the page, and the form
        // count rises by one.
        UserMessagingPlatform.setPrivacyOptionsRequirementStatus(PrivacyOptionsRequirementStatus.REQUIRED);
        select(R.id.nav_privacy_policy);
        assertEquals(forms + 1, UserMessagingPlatform.getPrivacyOptionsFormCount());
        assertEquals(13, MainActivity.pendingAdId);
        // The release notes open their page whatever the UMP status is.
        select(R.id.nav_release_notes);
        assertEquals(11, MainActivity.pendingAdId);
        assertEquals("https://example.com/mirror/release-notes", opened().getDataString());

        UserMessagingPlatform.setPrivacyOptionsRequirementStatus(PrivacyOptionsRequirementStatus.NOT_REQUIRED);
        // Under NOT_REQUIRED the page opens and no further form is shown, so the count stays at
        // forms + 1.
        select(R.id.nav_privacy_policy);
        Intent policy = opened();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://example.com/mirror/privacy", policy.getDataString());
        assertEquals(forms + 1, UserMessagingPlatform.getPrivacyOptionsFormCount());
        assertEquals(13, MainActivity.pendingAdId);
        // One event is logged per selection, in order, whether the privacy policy came up as the
        // form or as the page.
        assertEquals(Arrays.asList("appline_privacy_policy", "appline_release_notes", "appline_privacy_policy"),
                Arrays.asList(event(0), event(1), event(2)));
    }

    @Test
    public void noticeOpensTheFetchedPageKeepsItsDateAndQueuesItsAd() throws Exception {
        select(R.id.nav_notice);
        assertEquals("https://example.com/mirror/notice", opened().getDataString());
        // The content of the notice page's article:published_time meta tag is saved under
        // notice_modified.
        assertEquals(PUBLISHED, PrefUtils.getPreferences(activity).getString("notice_modified", ""));
        assertEquals(12, MainActivity.pendingAdId);
        assertEquals("appline_notice", event(0));
    }
}
