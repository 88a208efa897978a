/*
 * Drives the camera screen inside a started MainActivity on a 360x640 dp xhdpi screen and checks
 * it through the fragment's fields and views. Each test calls start() to get the activity and the
 * fragment in fragment_container, then acts by clicks, dispatched touch events or direct calls.
 * After acting it idles the main looper so posted work runs before the assertions. Helpers read
 * back the preview's exposure compensation, its view transform and its layer colour filter, and
 * the front camera's characteristics shadow lets a test change output sizes or the exposure range
 * after start.
 */
package app.melvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;

import app.ads.CameraStateCallback;
import camera.CameraHelper;

import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TestHost;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import prefutil.PrefUtils;

/** The camera screen as MainActivity hosts it, on the host's front camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraPreviewFragmentTest {
    /**
     * Kept so recreationKeepsTheScreensState can recreate the activity, after which activity and
     * fs must be reassigned.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CameraPreviewFragment fs;

    @Before
    public void setUp() {
        TestHost.setUp();
        // The privacy policy was agreed on an earlier start, so no dialog covers the screen.
        PrefUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("privacypolicy", -1).commit();
    }

    /**
     * Each test must call this first; until then activity and fs are null.
     */
    private void start() {
        controller = TestHost.start();
        activity = controller.get();
        fs = (CameraPreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * idleFor moves the clock on by millis and runs what falls due, then idle runs whatever those
     * tasks posted for now; with 0 it just drains the queue.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a request from the live preview builder and reads its compensation; the value is
     * unboxed, so this throws if the builder holds none.
     */
    private int compensation() {
        return fs.cameraSession.previewBuilder.build().get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    }

    /**
     * Copies the preview view's transform matrix into nine floats, indexed by Matrix constants
     * such as MSCALE_X and MSCALE_Y.
     */
    private float[] transform() {
        float[] values = new float[9];
        fs.cameraPreview.getPreview().getTransform(null).getValues(values);
        return values;
    }

    /** A one-finger drag on the picture, clear of the controls, by (dx, dy) pixels. */
    private void drag(float dx, float dy) {
        View root = fs.getView();
        // The drag starts at x = 100 px and half the height, so drag(250, 0) ends at x = 350.
        float x = 100;
        float y = root.getHeight() / 2f;
        // Every event shares downTime t so the view sees one gesture, with event times 10 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move past the touch slop picks the axis; the next one moves the bar.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // Nothing idles after ACTION_UP, so callers assert right away and rely on the drag being
        // handled during dispatch.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A tap (or a double tap) in the middle of the screen. */
    private void tap(boolean twice) {
        View root = fs.getView();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Two DOWN/UP pairs 100 ms apart, each press lasting 50 ms, make a double tap; one pair is
        // a single tap.
        for (int i = 0; i < (twice ? 2 : 1); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Idling 400 ms outlasts the double-tap window, so a single tap that waits on that window
        // is handled before the caller asserts.
        idle(400);
    }

    /**
     * Idles first so the transaction that shows the dialog has run; the assertion fails with the
     * tag as its message if no fragment has that tag.
     */
    private AlertDialog dialog(String tag) {
        idle(0);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Pauses on a still through the shutter and checks that it took, so later steps act on the
     * frozen picture.
     */
    private void freeze() {
        fs.shutterButton.performClick();
        idle(0);
        assertTrue(fs.previewPaused);
    }

    /**
     * Returns the Robolectric shadow of the front camera's characteristics; values set on it are
     * what the fragment reads on its next query.
     */
    private static ShadowCameraCharacteristics camera() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        return Shadow.extract(manager.getCameraCharacteristics(TestHost.FRONT_CAMERA_ID));
    }

    @Test
    public void livePreviewOpensTheFrontCameraOnBothPreviews() {
        start();
        assertNotNull(fs.cameraSession.cameraDevice);
        assertNotNull(fs.cameraSession.captureSession);
        // 1920x1080 is the preview size the fragment chose for the host's front camera on this
        // screen.
        assertEquals(new Size(1920, 1080), fs.previewSize);
        assertFalse(fs.previewPaused);
        assertEquals(View.VISIBLE, fs.cameraPreview.getVisibility());
        assertEquals(View.INVISIBLE, fs.capturedImageView.getVisibility());
    }

    @Test
    public void aCameraGoneBeforeItsPreviewRequestIsReportedAndFreesTheLock() {
        start();
        CameraHelper session = fs.cameraSession;
        CameraDevice device = session.cameraDevice;
        // A new open holds the lock, and the device is already disconnected when it is reported.
        assertTrue(session.cameraLock.tryAcquire());
        device.close();
        // Calling onOpened with the closed device must report the error and release the lock taken
        // above; the second tryAcquire succeeds only if it was released.
        new CameraStateCallback(session, 0).onOpened(device);
        assertTrue(session.cameraLock.tryAcquire());
        assertNotNull(dialog("Error"));
    }

    @Test
    public void refusedPermissionLeavesTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The result is fed back by hand as refused: -1 is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        idle(0);
        // A refusal starts the home screen and finishes the activity.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rationaleDialogAsksBeforeTheSystemRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the rationale due, start() puts up the CameraPermission dialog, and the test checks
        // that CAMERA was requested after its positive button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        start();
        dialog("CameraPermission").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void outputSizeIsTheLargestOfTheViewsShapeUnlessTooSmall() throws Exception {
        start();
        // Replaces the output sizes after start, so chooseOutputSize sees only these three.
        camera().set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1600, 1200)).addOutputSize(new Size(1280, 720)).addOutputSize(new Size(640, 360))
                .build());
        // Portrait 600x1000 is 1000x600 to the camera: 1280x720 is wider and larger on both axes.
        assertEquals(new Size(1280, 720), fs.chooseOutputSize(600, 1000));
        // 1000x720: 1280x720 is not taller than the view, so the largest size is taken.
        assertEquals(new Size(1600, 1200), fs.chooseOutputSize(720, 1000));
    }

    @Test
    public void zoomBarAndVerticalDragZoomThePreview() {
        start();
        // Baseline vertical scale, so the check below compares against twice it rather than a
        // fixed number.
        float scale = transform()[Matrix.MSCALE_Y];
        // Progress 10 gives ×2.0 and progress 15 gives ×2.5 below, so each step adds 0.1 to ×1.0
        // at zero; the overlay and the preview transform both follow the magnification.
        fs.zoomSeekBar.setProgress(10);
        assertEquals("×2.0", fs.zoomText.getText().toString());
        assertEquals(2f, fs.rectOverlay.getMag(), 0f);
        assertEquals(2 * scale, transform()[Matrix.MSCALE_Y], 1e-4);
        // Back to zero so the drag starts from ×1.0; half the bar lands on 15, so the bar's
        // maximum is 30.
        fs.zoomSeekBar.setProgress(0);
        // 250 dp up (500 px at xhdpi) is half of the bar.
        drag(0, -500);
        assertEquals(15, fs.zoomSeekBar.getProgress());
        assertEquals("×2.5", fs.zoomText.getText().toString());
    }

    @Test
    public void exposureFollowsAHorizontalDragWithinTheRange() {
        start();
        // With 24 steps and compensation 0 at rest, progress 12 is the midpoint: a quarter of the
        // bar adds 6 steps, giving progress 18, compensation 6, shown as +3.0 EV, so each step is
        // half an EV.
        assertEquals(24, fs.exposureSeekBar.getMax());
        assertEquals(0, compensation());
        // 125 dp to the right is a quarter of the exposure bar (not of the zoom bar).
        drag(250, 0);
        assertEquals(18, fs.exposureSeekBar.getProgress());
        assertEquals(6, compensation());
        assertEquals("+3.0 EV", fs.exposureText.getText().toString());
    }

    @Test
    public void exposureIsClampedToTheRangeAndItsBarOffWithoutOne() throws Exception {
        start();
        // The compensation ends at -12, the low end of the range that the 24-step bar spans around
        // 0.
        fs.applyExposure(-5);
        assertEquals(-12, compensation());
        // A range of zero width leaves no steps, so querying it again turns the exposure bar off.
        camera().set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(0, 0));
        fs.queryExposureRange();
        assertFalse(fs.exposureSeekBar.isEnabled());
    }

    @Test
    public void freezeShowsTheStillAndDoubleTapResumes() {
        start();
        freeze();
        // Freezing stores the last frame and the capture in static fields, which outlive any one
        // fragment.
        assertNotNull(CameraPreviewFragment.lastFrame);
        assertNotNull(CameraPreviewFragment.lastCapture);
        assertEquals(View.VISIBLE, fs.capturedImageView.getVisibility());
        assertEquals(View.VISIBLE, fs.flashButton.getVisibility());
        assertEquals(View.INVISIBLE, fs.shutterButton.getVisibility());
        // The double tap ends the pause and shows the live preview again.
        tap(true);
        assertFalse(fs.previewPaused);
        assertEquals(View.VISIBLE, fs.cameraPreview.getVisibility());
    }

    @Test
    public void saveWritesAJpegToTheMediaStore() {
        start();
        freeze();
        // On a still, galleryButton's click saves the picture to the MediaStore.
        fs.galleryButton.performClick();
        android.database.Cursor rows = activity.getContentResolver()
                .query(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), null, null, null, null);
        // moveToLast takes the newest row as the one just saved; its DCIM/mirror path, a pending
        // flag of 0 and a non-empty file show that the save finished.
        assertTrue(rows.moveToLast());
        assertTrue(rows.getString(rows.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)).startsWith("DCIM/mirror"));
        assertEquals(0, rows.getInt(rows.getColumnIndex(MediaStore.MediaColumns.IS_PENDING)));
        File file = new File(rows.getString(rows.getColumnIndex(MediaStore.MediaColumns.DATA)));
        assertTrue(file.length() > 0);
        assertEquals("Saved: " + file.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressFreezesSavesAndResumes() {
        start();
        // A long press freezes, saves and resumes in one go, so after idling the preview is live
        // and no direct save is pending.
        fs.shutterButton.performLongClick();
        idle(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved: "));
        assertFalse(fs.previewPaused);
        assertFalse(fs.directSavePending);
    }

    @Test
    public void shareSendsTheStillThroughTheFileProvider() {
        start();
        freeze();
        // On a still, switchCameraButton shares: it starts a chooser around ACTION_SEND whose
        // stream Uri has the app's FileProvider authority, with the JPEG written to Share.jpg in
        // the cache dir.
        fs.switchCameraButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.lanvaza.mirror.provider",
                ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(new File(activity.getCacheDir(), "Share.jpg").length() > 0);
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        start();
        fs.shareButton.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void filterChoicePreviewsOkKeepsCancelRestores() {
        start();
        fs.colorFilterButton.performClick();
        AlertDialog dialog = dialog("Filter");
        assertEquals(5, dialog.getListView().getCount());
        // Clicking item 2 of the five applies the filter to the preview at once, before the dialog
        // is answered.
        dialog.getListView().performItemClick(null, 2, 2);
        idle(0);
        assertEquals(0xFFFFB060, multiply());
        // OK keeps index 2 and switches the button's icon to ic_brush.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(2, fs.colorFilterIndex);
        assertEquals(R.drawable.ic_brush, shadowOf(fs.colorFilterButton.getDrawable()).getCreatedFromResId());

        fs.colorFilterButton.performClick();
        dialog = dialog("Filter");
        dialog.getListView().performItemClick(null, 4, 4);
        idle(0);
        assertEquals(0xFF80A0FF, multiply());
        // Cancel puts back the kept filter 2 on both the index and the preview's layer, undoing
        // the preview of item 4.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(2, fs.colorFilterIndex);
        assertEquals(0xFFFFB060, multiply());
    }

    private int multiply() {
        // The filter sits on the preview view's private mLayerPaint, which can only be read by
        // reflection, so this breaks if that framework field is renamed.
        Paint paint = ReflectionHelpers.getField(fs.cameraPreview.getPreview(), "mLayerPaint");
        return ((LightingColorFilter) paint.getColorFilter()).getColorMultiply();
    }

    @Test
    public void mirrorFlipsTheLivePicture() {
        start();
        float scaleX = transform()[Matrix.MSCALE_X];
        fs.mirrorToggle.performClick();
        // Mirroring negates the horizontal scale of the transform, which flips the live picture
        // left to right.
        assertEquals(-scaleX, transform()[Matrix.MSCALE_X], 1e-4);
    }

    @Test
    public void lightShowsTheWhiteFrameAtFullBrightness() {
        start();
        View frame = fs.getView().findViewById(R.id.camera_frame_left);
        // gridToggle turns on the light: the left white frame shows and window brightness goes to
        // 1, and a second click hides the frame and sets -1, the platform's value for no override.
        fs.gridToggle.performClick();
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        fs.gridToggle.performClick();
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void singleTapDimsTheControlsAndBack() {
        start();
        // A single tap fades the controls to alpha 0.05 and another brings back 1; tap() idles 400
        // ms, so each counts as a single tap.
        tap(false);
        assertEquals(0.05f, fs.shutterButton.getAlpha(), 0f);
        tap(false);
        assertEquals(1f, fs.shutterButton.getAlpha(), 0f);
    }

    @Test
    public void overviewPanelSlidesOutAndBack() {
        start();
        fs.infoButton.performClick();
        idle(500);
        assertTrue(fs.navHidden);
        // The panel moves left by its own right edge, so that edge ends at x = 0, just off screen;
        // idle(500) lets the slide finish.
        assertEquals(-fs.panelLayout.getRight(), fs.panelLayout.getTranslationX(), 1f);
        assertEquals(View.VISIBLE, fs.hideButton.getVisibility());
        fs.hideButton.performClick();
        idle(500);
        assertFalse(fs.navHidden);
        assertEquals(0f, fs.panelLayout.getTranslationX(), 1f);
        assertEquals(View.VISIBLE, fs.infoButton.getVisibility());
    }

    @Test
    public void companionAppStartsOrItsStorePageIsOffered() {
        start();
        // While the companion activity can be started, the click starts its MainActivity directly.
        fs.settingsButton.performClick();
        assertEquals("com.lanvaza.camera.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // checkActivities(true) makes starting an unresolvable activity fail, so the second click
        // falls back to the CameraSwitch dialog; turning it off again lets the store-page intent
        // through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        fs.settingsButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog("CameraSwitch").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.lanvaza.camera",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        start();
        fs.filterButton.performClick();
        settleDrawer();
        assertTrue(activity.drawer.isDrawerOpen(GravityCompat.END));
        // The first back only closes the open drawer; the second, with no drawer open, shows
        // FinishDialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settleDrawer();
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.END));
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(0);
        DialogFragment finish = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FinishDialog");
        assertTrue(finish.getDialog().isShowing());
    }

    /** The drawer slides as frames are drawn, which Robolectric does not do by itself. */
    private void settleDrawer() {
        // Twenty rounds of 50 ms, a second in all, each moving the clock on and then stepping the
        // drawer's scroll by hand.
        for (int i = 0; i < 20; i++) {
            idle(50);
            activity.drawer.computeScroll();
        }
    }

    @Test
    public void recreationKeepsTheScreensState() {
        start();
        // Progress 16 is 4 steps above the midpoint of 12, so compensation 4 is expected after
        // recreation.
        fs.exposureSeekBar.setProgress(16);
        fs.colorFilterIndex = 3;
        fs.setNavHidden(true, false);
        freeze();
        controller.recreate();
        activity = controller.get();
        // The recreated activity's surfaces are marked ready before fs is looked up again, since
        // recreation makes a new fragment.
        TestHost.surfacesReady(activity);
        fs = (CameraPreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fs.previewPaused);
        assertTrue(fs.navHidden);
        assertEquals(3, fs.colorFilterIndex);
        assertEquals(4, compensation());
        assertEquals(View.VISIBLE, fs.capturedImageView.getVisibility());
    }
}
