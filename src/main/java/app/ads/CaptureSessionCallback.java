/*
 * Keeps CameraHelper.captureSession pointing at the latest session camera2 reported, configured or
 * not, and relays the outcome; failures inside are printed, not rethrown.
 */
package app.ads;

import camera.CameraHelper;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Records the reported capture session on the CameraHelper, then forwards the event if a callback
 * is set.
 */
public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraHelper camera;

    @Override
    public void onConfigured(CameraCaptureSession session) {
        try {
            this.camera.captureSession = session;
            if (this.camera.sessionStateCallback != null) {
                this.camera.sessionStateCallback.onConfigured(session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        try {
            // Stored here too, so captureSession reflects the failed session rather than any
            // earlier one.
            this.camera.captureSession = session;
            if (this.camera.sessionStateCallback != null) {
                this.camera.sessionStateCallback.onConfigureFailed(session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The helper is required: both callbacks dereference it without a null check.
     */
    public CaptureSessionCallback(CameraHelper camera) {
        super();
        this.camera = camera;
    }
}
