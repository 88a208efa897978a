/*
 * Handles the result of configuring a camera capture session for CameraPreviewFragment. If
 * configuring fails, it asks the fragment to configure the same device again with a retry count
 * one higher. If it succeeds, it starts the repeating preview request from
 * cameraSession.previewBuilder and sets up exposure, then stops repeating again when the fragment
 * is paused. Any exception during that setup is printed and then ignored.
 */
package app.melvenix;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraPreviewFragment fragment;
    public final CameraDevice device;
    /**
     * Number of configuration attempts already made for this device; it is only passed on, plus
     * one, when configuring fails.
     */
    public final int retryCount;

    public CaptureSessionCallback(CameraPreviewFragment fragment, CameraDevice device, int retryCount) {
        this.fragment = fragment;
        this.device = device;
        this.retryCount = retryCount;
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        // Each failure adds one to the count. For example, a callback built with 0 calls
        // configureSession(device, 1).
        this.fragment.configureSession(this.device, this.retryCount + 1);
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        try {
            cameraCaptureSession.setRepeatingRequest(
                    fragment.cameraSession.previewBuilder.build(), null, null);
            CameraPreviewFragment.initExposure(fragment);
            // A paused fragment still gets the repeating request and the exposure setup first, and
            // only then does repeating stop. setPreviewPaused then re-applies the unchanged flag.
            if (fragment.previewPaused) {
                cameraCaptureSession.stopRepeating();
            }
            fragment.setPreviewPaused(fragment.previewPaused);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
