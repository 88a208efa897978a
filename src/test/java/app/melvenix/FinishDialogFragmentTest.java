/*
 * Serves no pages, so every example.com fetch answers 404, then presses back twice. The first
 * FinishDialog's negative button closes it and keeps the activity. The second one's exit button
 * finishes the activity and starts the home screen exactly once. back() presses back, idles so the
 * dialog fragment is added, and returns its dialog; it throws if no fragment has the FinishDialog
 * tag.
 */
package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.LocalPages;

import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TemplateView;
import com.lanvaza.mirror.TestHost;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back shows the finish dialog; its exit button leaves the app, the other keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FinishDialogFragmentTest {
    private HttpServer pages;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        pages = LocalPages.serve(Collections.emptyMap());
    }

    @After
    public void tearDown() {
        pages.stop(0);
    }

    private static Dialog back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        FinishDialogFragment finish = (FinishDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FinishDialog");
        return finish.getDialog();
    }

    @Test
    public void backShowsFinishDialogWhoseExitButtonLeavesTheApp() {
        MainActivity activity = TestHost.start().get();
        // Idles so start-up work posted to the main looper has run before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = back(activity);
        TemplateView ad = dialog.findViewById(R.id.finishAdView);
        // The dialog's ad view is visible and holds non-empty text.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertFalse(ad.contentView.getText().toString().isEmpty());
        dialog.findViewById(R.id.dialogFinishNegativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        back(activity).findViewById(R.id.dialogFinishButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Only one activity was started: a second poll finds nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
