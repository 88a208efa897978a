package app.melvenix;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

/**
 * Carries the attempt count. A failed configuration calls configureSession again with count + 1,
 * and any limit on retries is up to configureSession.
 */
public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraPreviewFragment fragment;
    public final CameraDevice device;
    public final int retryCount;

    public CaptureSessionCallback(CameraPreviewFragment camfs, CameraDevice cameraDevice, int i) {
        this.fragment = camfs;
        this.device = cameraDevice;
        this.retryCount = i;
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        this.fragment.configureSession(this.device, this.retryCount + 1);
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        CameraPreviewFragment fs = this.fragment;
        try {
            // The repeating request starts and exposure is synced first. It is stopped again right
            // away when the preview is paused, so pause survives a reconfiguration.
            cameraCaptureSession.setRepeatingRequest(
                    ((CaptureRequest.Builder) fs.cameraSession.previewBuilder).build(), null, null);
            CameraPreviewFragment.initExposure(fs);
            if (fs.previewPaused) {
                cameraCaptureSession.stopRepeating();
            }
            fs.setPreviewPaused(fs.previewPaused);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
