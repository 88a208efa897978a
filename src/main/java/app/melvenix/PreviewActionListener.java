/*
 * Handles clicks for three preview actions on CameraPreviewFragment, chosen by action: 0 pauses
 * the camera preview, 1 resumes it, and any other value saves an image. The paths coordinate
 * through the fragment's previewPaused and directSavePending flags. A pending direct save is
 * cleared wherever its path cannot go on, and after a save it is carried on by clicking
 * flashButton. Each path logs a Firebase Analytics event in its own try, so a logging failure
 * never stops the action.
 */
package app.melvenix;

import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lanvaza.mirror.MainActivity;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import camera.CameraHelper;
import tasks.FreezeRunnable;

public final class PreviewActionListener implements View.OnClickListener {
    public final int action;
    public final CameraPreviewFragment fragment;

    public PreviewActionListener(CameraPreviewFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (action) {
            case 0:
                try {
                    CameraHelper cameraSession = fragment.cameraSession;
                    CameraCaptureSession cameraCaptureSession =
                            cameraSession != null ? cameraSession.captureSession : null;
                    // previewPaused is not set here; the FreezeRunnable posted below is given this
                    // listener and 7, and it runs later on the view's message queue.
                    if (!fragment.previewPaused) {
                        try {
                            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("appline_pause", new Bundle());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (cameraCaptureSession != null) {
                            cameraCaptureSession.stopRepeating();
                            try {
                                // Kept in its own try so that a failure here still lets
                                // FreezeRunnable be posted.
                                fragment.cameraPreview.getPreview().setLayerPaint(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fragment.cameraPreview.post(new FreezeRunnable(this, 7));
                        }
                    }
                    // If the preview was already paused or there is no session, nothing was
                    // stopped, so a pending direct save is dropped. Otherwise the flag stays set
                    // for the steps that follow.
                    if (fragment.directSavePending && (fragment.previewPaused || cameraCaptureSession == null)) {
                        fragment.directSavePending = false;
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    // Clearing the flag on failure stops the save path from later clicking
                    // flashButton for a direct save that was never carried out.
                    if (fragment.directSavePending) {
                        fragment.directSavePending = false;
                    }
                    e2.printStackTrace();
                    return;
                }
            case 1:
                try {
                    // Resuming only acts while paused. It clears dimming and the paused flag
                    // first, then restarts the repeating request, and each of session, builder and
                    // capture session must be non-null.
                    if (fragment.previewPaused) {
                        fragment.setDimmed(Boolean.FALSE);
                        fragment.setPreviewPaused(Boolean.FALSE);
                        try {
                            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("appline_play", new Bundle());
                        } catch (Exception exception2) {
                            exception2.printStackTrace();
                        }
                        CameraHelper cameraSession = fragment.cameraSession;
                        if (cameraSession != null) {
                            CaptureRequest.Builder builder = cameraSession.previewBuilder;
                            if (builder != null) {
                                CameraCaptureSession cameraCaptureSession =
                                        cameraSession.captureSession;
                                if (cameraCaptureSession != null) {
                                    cameraCaptureSession.setRepeatingRequest(builder.build(), null, null);
                                }
                            }
                        }
                        // The extra call is skipped during a direct save. It also needs a
                        // MainActivity host and a true remote config value.
                        if (!fragment.directSavePending && (fragment.getActivity() instanceof MainActivity)
                                && AppUtils.getRemoteConfigBoolean("interstitial_ad_pause_off")) {
                            ((MainActivity) fragment.getActivity()).showAdForAction(5);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // This runs after the try whether or not it threw, so a resume click always ends a
                // pending direct save.
                if (fragment.directSavePending) {
                    fragment.directSavePending = false;
                }
                return;
            default:
                try {
                    fragment.setDimmed(Boolean.FALSE);
                    // Below Android 10 (Q), saving needs the write-storage permission. Without it
                    // the request is launched and this click saves nothing. A null activity skips
                    // the check and the save is attempted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && fragment.getActivity() != null
                            && AppUtils.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        try {
                            fragment.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                            return;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            return;
                        }
                    }
                    try {
                        FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("appline_save_image", new Bundle());
                    } catch (Exception exception3) {
                        exception3.printStackTrace();
                    }
                    fragment.saveImage(null);
                    if (fragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) fragment.getActivity()).showInterstitialAd(6, false, true);
                    }
                    // A direct save continues by clicking flashButton with directSavePending still
                    // set.
                    if (fragment.directSavePending) {
                        fragment.flashButton.performClick();
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    if (fragment.directSavePending) {
                        fragment.directSavePending = false;
                    }
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
