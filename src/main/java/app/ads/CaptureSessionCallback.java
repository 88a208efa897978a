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
    public void onConfigured(CameraCaptureSession ccs) {
        try {
            this.camera.captureSession = ccs;
            if (this.camera.sessionStateCallback != null) {
                ((CameraCaptureSession.StateCallback) this.camera.sessionStateCallback).onConfigured(ccs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigureFailed(CameraCaptureSession ccs) {
        try {
            // The session is stored even when configuration fails, so captureSession always holds
            // the last reported session.
            this.camera.captureSession = ccs;
            if (this.camera.sessionStateCallback != null) {
                ((CameraCaptureSession.StateCallback) this.camera.sessionStateCallback).onConfigureFailed(ccs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public CaptureSessionCallback(CameraHelper cam2) {
        super();
        camera = cam2;
    }
}
