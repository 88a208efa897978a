/*
 * Prepares the host for each test and for the start run. setUp resets the static state of
 * MainActivity and CameraPreviewFragment and the service classes. It also registers a front camera
 * with output sizes and exposure compensation, grants the camera permission, and installs the key
 * store and media providers. start then builds MainActivity through its full life cycle and makes
 * each TextureView's surface available. setUp has to come first, because the activity reads the
 * camera and the permission while starting.
 */
package com.lanvaza.mirror;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import app.host.AndroidKeyStoreProvider;
import app.host.MediaStoreProvider;
import app.melvenix.CameraPreviewFragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** The host's part for tests and the start: a front camera, the camera permission and the host stand-ins. */
public final class TestHost {

    /**
     * The id under which setUp registers the front camera.
     */
    public static final String FRONT_CAMERA_ID = "1";

    private TestHost() {
    }

    /**
     * A fresh process on a device with a front camera (output sizes, an exposure range), the permission
     * granted, the providers registered, and the stand-in services in their first state.
     */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields between tests; a new process would not
        MainActivity.pendingAdId = 14;
        MainActivity.pendingAppealId = 14;
        MainActivity.billingQueryRunning = false;
        MainActivity.freeHideAdsPending = false;
        // The ad slots and loading flags are cleared in place, and the arrays keep their length.
        Arrays.fill(MainActivity.interstitialAds, null);
        Arrays.fill(MainActivity.interstitialLoading, false);
        MainActivity.billingItems.clear();
        CameraPreviewFragment.lastFrame = null;
        CameraPreviewFragment.lastCapture = null;
        BillingClient.reset();
        UserMessagingPlatform.reset();
        FirebaseRemoteConfig.reset();
        FirebaseAnalytics.clearLoggedEvents();
        AppUpdateManager.setAvailableVersionCode(0);
        BaseAdView.setNoFill(false);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(front);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        // The front camera reports an orientation of 270 degrees and offers three output sizes,
        // two at 16:9 and one at 4:3.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1920, 1080))
                .addOutputSize(new Size(1280, 720))
                .addOutputSize(new Size(640, 480))
                .build());
        // A range of −12 to 12 in steps of 1/6 gives compensation from −2 to +2 EV, since 12 × 1/6
        // = 2.
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(FRONT_CAMERA_ID, front);
        // Granted up front, so start-up finds the camera permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AndroidKeyStoreProvider.install();
        // Registers MediaStoreProvider under the "media" authority, so media-store calls made
        // during tests reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Starts MainActivity as Android would, and makes the previews' surfaces available. */
    public static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out before surfaces are handed out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        surfacesReady(controller.get());
        return controller;
    }

    /** What the display does once a TextureView is laid out: its surface becomes available. */
    public static void surfacesReady(Activity activity) {
        surfacesReady(activity.getWindow().getDecorView());
        // Idles so work posted from onSurfaceTextureAvailable runs before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void surfacesReady(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            TextureView.SurfaceTextureListener listener = texture.getSurfaceTextureListener();
            // Skipped when no listener is set or a surface is already attached, so a second call
            // reports no second surface.
            if (listener != null && !texture.isAvailable()) {
                SurfaceTexture surface = new SurfaceTexture(false);
                texture.setSurfaceTexture(surface);
                // A view not yet laid out has width or height 0; Math.max turns that into at least
                // 1, so a 0×0 view reports 1×1.
                listener.onSurfaceTextureAvailable(surface, Math.max(1, texture.getWidth()), Math.max(1, texture.getHeight()));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                surfacesReady(group.getChildAt(i));
            }
        }
    }
}
