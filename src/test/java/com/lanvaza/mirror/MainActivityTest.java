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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the drawer items do their action and queue their interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer pages;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        pages = LocalPages.serve(Collections.emptyMap());
        MainActivity.pendingAdId = 14;
        Arrays.fill(MainActivity.interstitialAds, null);
        Arrays.fill(MainActivity.interstitialLoading, false);
        activity = TestHost.start().get();
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAnalytics.clearLoggedEvents();
    }

    @After
    public void tearDown() {
        pages.stop(0);
    }

    private void select(int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackSendsMailAndQueuesItsAd() {
        select(R.id.nav_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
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
}
