package camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.ads.CameraStateCallback;
import app.ads.CaptureSessionCallback;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The front camera through Camera2: opens the device, keeps it with its preview request builder,
 * and makes capture sessions, with callbacks on the main thread. The callbacks it hands to the
 * framework are app.ads.CameraStateCallback (mode 0) and app.ads.CaptureSessionCallback, which
 * store the results here and pass them on.
 */
public final class CameraHelper {
    public final Activity activity;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewBuilder;
    /** Held while the camera opens; CameraStateCallback releases it. */
    public final Semaphore cameraLock = new Semaphore(1);
    public CameraDevice.StateCallback deviceCallback;
    public CameraCaptureSession.StateCallback sessionStateCallback;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The id of the first front-facing camera, or null when there is none.
     */
    public String getCameraId() throws CameraAccessException {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            // LENS_FACING may be null; the check comes first so the Integer is never unboxed when
            // null.
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                return id;
            }
        }
        // openCamera passes this id on without a check.
        return null;
    }

    /**
     * Opens the front camera; callback hears of it after the device and its builder are kept.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(CameraDevice.StateCallback callback) throws CameraAccessException, InterruptedException {
        deviceCallback = callback;
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Waits up to 2.5 s for an earlier open to release the lock. On timeout, openCamera throws
        // and never asks the framework for the camera.
        if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
            throw new RuntimeException("Time out waiting to lock camera opening.");
        }
        // The main looper's handler makes every device callback run on the main thread.
        manager.openCamera(getCameraId(), new CameraStateCallback(this, 0), new Handler(Looper.getMainLooper()));
    }

    /**
     * Makes a capture session on the surfaces; callback hears of it after it is kept.
     */
    public void createSession(CameraDevice device, List<Surface> surfaces, CameraCaptureSession.StateCallback callback)
            throws CameraAccessException {
        sessionStateCallback = callback;
        // callback is kept first, so CaptureSessionCallback can pass the session on when the
        // framework reports it.
        device.createCaptureSession(surfaces, new CaptureSessionCallback(this), new Handler(Looper.getMainLooper()));
    }

    /**
     * True while the display is turned a quarter (90 or 270 degrees), so the screen's width and
     * height are the camera buffer's own, not swapped.
     */
    public static boolean isDimensionSwapped(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_0 and ROTATION_180 give false.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }
}
