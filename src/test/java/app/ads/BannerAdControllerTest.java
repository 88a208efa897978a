/*
 * Robolectric tests that start MainActivity through TestHost and run the main looper until the
 * camera fragment is in place. They check that an AdView with the expected unit id appears and is
 * removed after setPurchased(true), and that with no fill a load tries three sizes and then stops.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import app.melvenix.CameraPreviewFragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera screen's banner while ads show, and its removal once ad-free. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdControllerTest {

    @Test
    public void theBannerShowsWithAdsAndGoesWhenAdFree() {
        TestHost.setUp();
        MainActivity activity = TestHost.start().get();
        // Idling runs the posted start-up work, so the fragment and its banner exist before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        CameraPreviewFragment camera = (CameraPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        FrameLayout container = camera.adBanner.container;
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(activity.getString(R.string.admob_ca_status_key), ((AdView) container.getChildAt(0)).getAdUnitId());

        ((MyApp) activity.getApplication()).setPurchased(true);
        // The purchase change reaches the banner through posted work, so the looper must idle
        // before the child count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void failingLoadsTryTheOtherSizesThenStop() {
        TestHost.setUp();
        MainActivity activity = TestHost.start().get();
        shadowOf(Looper.getMainLooper()).idle();
        CameraPreviewFragment camera = (CameraPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // From here on every load fails; the count is read after this, so only this test's loads
        // are compared.
        BaseAdView.setNoFill(true);
        int loads = BaseAdView.getLoadCount();
        // A new size rebuilds the banner; its load fails, and so do LARGE_BANNER's and the adaptive size's.
        camera.adBanner.loadAd(true, AdSize.BANNER);
        // Runs at most 20 tasks, so a retry loop that never ends fails the idle assertion instead
        // of hanging the test.
        for (int n = 0; n < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(loads + 3, BaseAdView.getLoadCount());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
