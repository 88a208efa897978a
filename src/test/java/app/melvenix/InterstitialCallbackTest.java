package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;


import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.TestHost;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An action's interstitial, its pending state across a return, and the daily appeal. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialCallbackTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestHost.setUp();
        controller = TestHost.start();
        activity = controller.get();
        // Lets start-up work settle before any ad is requested.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anActionShowsItsAdAfterTheAppealThatComesOncePerDay() {
        // The show count carries over between tests, so only its increase is checked.
        int shown = InterstitialAd.getShowCount();
        // Saving an image requests its ad (interstitial_ad_save_image on) to show once loaded.
        activity.showInterstitialAd(6, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The first of the day is the appeal; the ad waits in its slot.
        assertNotNull(ConsentManagerTest.shownNow(activity, "AppealHideAds"));
        // Ad id 6 is held in slot 5, one below the id.
        assertNotNull(MainActivity.interstitialAds[5]);
        assertEquals(shown, InterstitialAd.getShowCount());

        // "Cancel" goes on to the ad.
        ConsentManagerTest.shownNow(activity, "AppealHideAds").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, InterstitialAd.getShowCount());
        // Showing the ad empties its slot.
        assertNull(MainActivity.interstitialAds[5]);

        // The next one that day shows without the appeal.
        activity.showInterstitialAd(6, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AppealHideAds"));
        assertEquals(shown + 2, InterstitialAd.getShowCount());
    }

    @Test
    public void aPendingAdShowsOnReturn() {
        ((MyApp) activity.getApplication()).getPrefStore().putDate("appeal_hideads", Calendar.getInstance());
        int shown = InterstitialAd.getShowCount();
        // The notice's ad is requested to show at the next return.
        activity.showInterstitial(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Id 12 is held in slot 11 until the next return.
        assertNotNull(MainActivity.interstitialAds[11]);
        assertEquals(shown, InterstitialAd.getShowCount());

        // Pausing and resuming the activity is the return that shows the pending ad.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, InterstitialAd.getShowCount());
        assertEquals(14, MainActivity.pendingAdId);
    }
}
