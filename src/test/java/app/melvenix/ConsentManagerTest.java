/*
 * Starts MainActivity without an agreed policy and checks the privacy-policy dialog and its
 * answers. By the time the dialog shows, start_date is stored, ads may be requested and MobileAds
 * is initialised. One button opens the policy page and leaves the dialog up, agreeing ends the
 * sequence, and cancelling finishes the activity. shown and opened are shared with
 * CheckLoopControllerTest; both poll through LocalPages.await, which idles the main looper between
 * tries.
 */
package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import app.ads.LocalPages;

import com.google.android.gms.ads.MobileAds;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefutil.PrefUtils;

/** The start-up sequence up to the app's privacy-policy dialog and its answers. */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private HttpServer pages;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Only the policy path is served; any other path answers 404.
        pages = LocalPages.serve(Collections.singletonMap("/mirror/privacy", "<html><body>Policy</body></html>"));
    }

    @After
    public void tearDown() {
        pages.stop(0);
    }

    /** The dialog shown under tag, waiting for it up to 10 s. */
    static AlertDialog shown(MainActivity activity, String tag) throws InterruptedException {
        return LocalPages.await(() -> shownNow(activity, tag));
    }

    /**
     * Returns null until the fragment exists and has made its dialog, which keeps await polling;
     * it never waits itself.
     */
    static AlertDialog shownNow(MainActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null ? null : (AlertDialog) dialog.getDialog();
    }

    /** The next activity the app started, waiting for it up to 10 s. */
    static Intent opened(MainActivity activity) throws InterruptedException {
        // getNextStartedActivity takes the intent off the queue, so each call returns a later
        // start or keeps waiting for one.
        return LocalPages.await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstStartAsksForThePolicyAndAgreeingEndsTheSequence() throws Exception {
        MainActivity activity = TestHost.start().get();
        AlertDialog dialog = shown(activity, "PrivacyPolicy");
        SharedPreferences prefs = PrefUtils.getPreferences(activity);
        assertFalse(prefs.getString("start_date", "").isEmpty());
        assertTrue(activity.consentInformation.canRequestAds());
        assertTrue(MobileAds.isInitialized());

        // "Read it" opens the policy page and leaves the dialog up.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent page = opened(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/mirror/privacy", page.getDataString());
        assertTrue(dialog.isShowing());

        // Agreeing stores -1 under privacypolicy, the value other tests set in advance, and
        // start-up is marked done once the looper idles.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, prefs.getInt("privacypolicy", 0));
        assertTrue(((MyApp) activity.getApplication()).startupDone);
    }

    @Test
    public void cancellingThePolicyClosesTheApp() throws Exception {
        MainActivity activity = TestHost.start().get();
        // Cancelling the dialog instead of answering it finishes the activity.
        shown(activity, "PrivacyPolicy").cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
