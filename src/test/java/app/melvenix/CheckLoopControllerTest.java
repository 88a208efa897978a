/*
 * Runs the start-up check loop with the privacy policy already agreed, against notes and notice
 * pages served locally through LocalPages. Each test moves a round along by answering dialogs,
 * then waits on preferences the loop writes: update_code, loop_time, notice_modified and
 * review_date. The served notice page carries a published_time meta tag whose content the loop
 * stores as notice_modified.
 */
package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.ads.LocalPages;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.review.ReviewManager;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import prefutil.PrefUtils;

/** The loop's update check, review prompt and notice check, started after an agreed privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class CheckLoopControllerTest {
    /**
     * Content of the notice page's published_time meta tag; the test expects it stored unchanged
     * in notice_modified.
     */
    private static final String PUBLISHED = "2026-04-01T09:00:00+09:00";
    private HttpServer pages;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        prefs = PrefUtils.getPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("privacypolicy", -1).commit();
        Map<String, String> served = new HashMap<>();
        served.put("/mirror/release-notes", "<html><body>Notes</body></html>");
        served.put("/mirror/notice", "<html><head><meta property=\"article:published_time\" content=\""
                + PUBLISHED + "\"></head><body>Notice</body></html>");
        // The loop's fetches of these two example.com paths reach this server; it is stopped in
        // tearDown so the next test can serve its own.
        pages = LocalPages.serve(served);
    }

    @After
    public void tearDown() {
        pages.stop(0);
    }

    @Test
    public void anAvailableUpdateAsksAndItsButtonsOpenTheNotesAndTheStore() throws Exception {
        // Set before start, so the first round offers an update with this code and shows
        // UpdateCheck.
        AppUpdateManager.setAvailableVersionCode(1020304);
        ActivityController<MainActivity> controller = TestHost.start();
        MainActivity activity = controller.get();
        AlertDialog dialog = ConsentManagerTest.shown(activity, "UpdateCheck");
        assertEquals("Version 1.2.3 is available.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button opens the release-notes page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent notes = ConsentManagerTest.opened(activity);
        assertEquals("https://example.com/mirror/release-notes", notes.getDataString());

        // The notes do not answer the offer, so the next check asks again (the stand-in answers
        // that re-check before the closing dialog is gone, so here it is the check of a recreation).
        activity = controller.recreate().get();
        dialog = ConsentManagerTest.shown(activity, "UpdateCheck");
        // The positive button opens this package's store page and stores the offered code in
        // update_code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = ConsentManagerTest.opened(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("1020304", prefs.getString("update_code", ""));
    }

    @Test
    public void aNewerNoticeShowsItsPageAndAnUnchangedOneDoesNot() throws Exception {
        MainActivity activity = TestHost.start().get();
        ConsentManagerTest.shown(activity, "Notice").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // loop_time is written when the round ends, so waiting for it shows the notice answer was
        // handled.
        LocalPages.await(() -> prefs.contains("loop_time") ? true : null);
        assertEquals(PUBLISHED, prefs.getString("notice_modified", ""));

        // The next round finds the same page: no dialog, the round just ends.
        prefs.edit().remove("loop_time").commit();
        activity.checkLoop.retry();
        LocalPages.await(() -> prefs.contains("loop_time") ? true : null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Notice"));
    }

    @Test
    public void fiveDaysAfterTheFirstStartTheReviewFlowRunsThenTheNoticeCheck() throws Exception {
        Calendar firstStart = Calendar.getInstance();
        // A first start six days back is past the five-day mark, so the first round launches the
        // review flow once and stores review_date.
        firstStart.add(Calendar.DAY_OF_MONTH, -6);
        ((MyApp) RuntimeEnvironment.getApplication()).getPrefStore().putDate("start_date", firstStart);
        int launched = ReviewManager.getLaunchCount();
        MainActivity activity = TestHost.start().get();
        LocalPages.await(() -> prefs.contains("review_date") ? true : null);
        assertEquals(launched + 1, ReviewManager.getLaunchCount());

        // The review's end keeps the step and checks again a minute later; a stored review_date
        // is not due, so the loop moves on to the notice.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ConsentManagerTest.shown(activity, "Notice");
        // The count is unchanged: the re-check a minute later did not launch the review again.
        assertEquals(launched + 1, ReviewManager.getLaunchCount());
    }
}
