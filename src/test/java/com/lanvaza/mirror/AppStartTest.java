/*
 * One test starts the app as on a 360×640 dp xhdpi phone with native graphics and waits for the
 * privacy-policy dialog. It then writes a text outline of the screen and of every showing dialog
 * to standard output, and a picture of them to target/start/screen.png. describe walks the view
 * tree for the outline, and setTexturesVisibility hides the camera previews while the screen is
 * drawn. Dialogs are drawn by hand onto the same bitmap, over a dimmed screen.
 */
package com.lanvaza.mirror;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.ads.LocalPages;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MyApp and MainActivity under Robolectric on the stand-in front camera. Prints what the
 * screen shows and saves a PNG of it (README's start command runs this alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startShowsCameraScreenWithPrivacyPolicyDialog() throws Exception {
        TestHost.setUp();
        // the privacy-policy page, served on this machine, is what lets the start-up show its dialog
        String policy = new URL(RuntimeEnvironment.getApplication().getString(R.string.privacy_url)).getPath();
        HttpServer pages = LocalPages.serve(Collections.singletonMap(policy, "<html><body>Privacy policy</body></html>"));
        MainActivity activity = TestHost.start().get();
        // Waits until the fragment tagged "PrivacyPolicy" is added; the idle that follows lets its
        // dialog show.
        DialogFragment privacy = LocalPages.await(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicy"));
        shadowOf(Looper.getMainLooper()).idle();
        // The server is stopped once the dialog exists, since nothing after this point needs the
        // page.
        pages.stop(0);

        View screen = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("== screen: " + activity.getClass().getSimpleName() + "\n");
        describe(screen, out, "  ");
        // The bitmap matches the decor view, which at xhdpi is 360×640 dp, or 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without a real camera stream a TextureView draws blank white in software: the previews are
        // left out of the picture while it is drawn, so the controls over them can be read.
        setTexturesVisibility(screen, View.INVISIBLE);
        screen.draw(canvas);
        setTexturesVisibility(screen, View.VISIBLE);
        // Each dialog has its own window outside the decor view, so it is measured, laid out and
        // drawn over the screen picture by hand.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                DialogFragment shown = (DialogFragment) fragment;
                View dialog = shown.getDialog().getWindow().getDecorView();
                out.append("== dialog: ").append(shown.getTag()).append('\n');
                describe(dialog, out, "  ");
                // A dialog gets 90% of the screen width, 720 × 9 / 10 = 648 px, and its height may
                // grow up to the screen's.
                int width = screen.getWidth() * 9 / 10;
                dialog.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
                dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
                // Black at alpha 0x99 (153 of 255) dims the screen under the dialog.
                canvas.drawColor(Color.argb(0x99, 0, 0, 0));
                canvas.save();
                // Centres the dialog: (720 − 648) / 2 = 36 px from the left, and half the spare
                // height from the top.
                canvas.translate((screen.getWidth() - width) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/start/screen.png").getAbsoluteFile();
        // mkdirs creates target/start when it does not exist yet, so the stream can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.append("== PNG: ").append(png).append('\n');
        System.out.print(out);

        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // The dialog must still be showing after the drawing, so drawing it by hand did not
        // dismiss it.
        assertTrue(privacy.getDialog().isShowing());
    }

    private static void setTexturesVisibility(View view, int visibility) {
        // Only TextureViews are changed; groups are walked so previews nested at any depth are
        // reached.
        if (view instanceof TextureView) {
            view.setVisibility(visibility);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTexturesVisibility(((ViewGroup) view).getChildAt(i), visibility);
            }
        }
    }

    /** The visible texts and controls, one line each, indented under the control that holds them. */
    private static void describe(View view, StringBuilder out, String indent) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        String text = null;
        if (view instanceof TextView) {
            text = String.valueOf(((TextView) view).getText());
        }
        if (view instanceof CompoundButton) {
            // A CompoundButton is also a TextView, so text is already set here and gets its
            // checked state appended.
            text = text + (((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        // The content description is used only for views that are not TextViews, such as image
        // buttons.
        if (text == null && view.getContentDescription() != null) {
            text = String.valueOf(view.getContentDescription());
        }
        String inner = indent;
        // && binds before ||: a line is written for non-blank text, or for any clickable ImageView
        // even without text.
        if (text != null && !text.trim().isEmpty() || view instanceof ImageView && view.isClickable()) {
            // A view with NO_ID is printed without an id.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            out.append(indent).append(view.getClass().getSimpleName()).append(id)
                    .append(text == null ? "" : ": " + text.replace('\n', ' ')).append('\n');
            // Children go one step deeper only under a view that got its own line; otherwise they
            // stay at this view's level.
            inner = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, inner);
            }
        }
    }
}
