/*
 * Relays camera2 device events to whichever object opened the camera. In mode 0 the target is a
 * CameraHelper: opening records the device and a preview request builder, and each event releases
 * cameraLock and is passed to deviceCallback, with the device closed after a disconnect or error.
 * In other modes the target is a CameraPreviewFragment, which applies zoom and configures a
 * session on open and receives a readable message on disconnect or error.
 */
package app.ads;

import app.melvenix.CameraPreviewFragment;
import camera.CameraHelper;

import android.hardware.camera2.CameraDevice;

/**
 * Mode 0 drives a CameraHelper through target; any other mode drives a CameraPreviewFragment.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final int mode;
    public final Object target;

    @Override
    public void onOpened(CameraDevice camera) {
        switch(mode) {
            case 0:
                CameraHelper helper = (CameraHelper) target;
                try {
                    // The device and builder are stored before cameraLock is released and before
                    // deviceCallback hears of the open.
                    helper.cameraDevice = camera;
                    helper.previewBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    helper.cameraLock.release();
                    if (helper.deviceCallback != null) {
                        helper.deviceCallback.onOpened(camera);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The preview request could not be made (the forwarded callback catches its
                    // own): as in onError, the lock is released and the callback hears of it.
                    onError(camera, CameraDevice.StateCallback.ERROR_CAMERA_DEVICE);
                }
                break;
            default:
                CameraPreviewFragment fragment = (CameraPreviewFragment) target;
                try {
                    fragment.cameraPreview.getWidth();
                    fragment.cameraPreview.getHeight();
                    // Zoom comes from the seek bar's current progress and the active colour
                    // filter, and is applied before the session is configured on the new device.
                    fragment.updateZoom(CameraPreviewFragment.zoomFromProgress(fragment.zoomSeekBar.getProgress()), fragment.colorFilterIndex);
                    fragment.configureSession(camera, 0);
                } catch (Exception e) {
                    // Any failure here is only printed; the fragment gets no error report for it.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        switch(mode) {
            case 0:
                CameraHelper helper = (CameraHelper) target;
                try {
                    // Release comes first, so the lock is freed even if the forwarded callback or
                    // close() throws.
                    helper.cameraLock.release();
                    if (helper.deviceCallback != null) {
                        helper.deviceCallback.onDisconnected(camera);
                    }

                    // The device is closed only after deviceCallback has been told.
                    camera.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                CameraPreviewFragment fragment = (CameraPreviewFragment) target;
                fragment.reportError("onDisconnected");
                break;
        }
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        switch(mode) {
            case 0:
                CameraHelper helper = (CameraHelper) target;
                try {
                    helper.cameraLock.release();
                    if (helper.deviceCallback != null) {
                        helper.deviceCallback.onError(camera, error);
                    }

                    // Also reached from onOpened when building the preview request fails, so that
                    // device is closed as well.
                    camera.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                CameraPreviewFragment fragment = (CameraPreviewFragment) target;
                String errorMsg;
                try {

                    // Known codes map to their constant names; any other code, e.g. 7, becomes
                    // "onError(7)".
                    switch(error) {
                        case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                            errorMsg = "ERROR_CAMERA_IN_USE";
                            break;
                        case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                            errorMsg = "ERROR_MAX_CAMERAS_IN_USE";
                            break;
                        case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                            errorMsg = "ERROR_CAMERA_DISABLED";
                            break;
                        case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                            errorMsg = "ERROR_CAMERA_DEVICE";
                            break;
                        case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                            errorMsg = "ERROR_CAMERA_SERVICE";
                            break;
                        default:
                            errorMsg = String.format("onError(%d)", error);
                    }

                    fragment.reportError(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * target must be a CameraHelper for mode 0 and a CameraPreviewFragment otherwise, since each
     * callback casts it to that type.
     */
    public CameraStateCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
