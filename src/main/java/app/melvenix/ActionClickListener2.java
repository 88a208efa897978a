package app.melvenix;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lanvaza.mirror.MainActivity;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import camera.CameraHelper;
import tasks.PostedRunnable;

/**
 * Action 0 pauses, 1 resumes, and any other value saves. directSavePending, set by
 * SaveLongClickListener, decides whether a step drops the flag or chains onward.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final CameraPreviewFragment fragment;

    public ActionClickListener2(CameraPreviewFragment camfs, int i) {
        this.action = i;
        this.fragment = camfs;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CameraPreviewFragment fs = this.fragment;
        int action = this.action;
        switch (action) {
            case 0:
                try {
                    CameraHelper cameraSession = fs.cameraSession;
                    CameraCaptureSession cameraCaptureSession =
                            cameraSession != null ? (CameraCaptureSession) cameraSession.captureSession : null;
                    if (!fs.previewPaused) {
                        try {
                            FirebaseAnalytics.getInstance(fs.requireContext()).logEvent("appline_pause", new Bundle());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (cameraCaptureSession != null) {
                            // Live preview: the session is stopped first, then the layer paint is
                            // cleared. Further work is posted to cameraPreview's queue.
                            cameraCaptureSession.stopRepeating();
                            try {
                                fs.cameraPreview.getPreview().setLayerPaint(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fs.cameraPreview.post(new PostedRunnable(this, 7));
                        }
                    }
                    // If nothing was stopped (already paused or no session), a pending direct save
                    // is dropped here. Otherwise the flag stays set.
                    if (fs.directSavePending && (fs.previewPaused || cameraCaptureSession == null)) {
                        fs.directSavePending = false;
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    // Any failure clears directSavePending, so a later plain save is not treated
                    // as direct.
                    if (fs.directSavePending) {
                        fs.directSavePending = false;
                    }
                    e2.printStackTrace();
                    return;
                }
            case 1:
                try {
                    // Acts only when paused. It undims and unpauses before restarting the
                    // repeating request from the stored builder.
                    if (fs.previewPaused) {
                        Boolean bool = Boolean.FALSE;
                        fs.setDimmed(bool);
                        fs.setPreviewPaused(bool);
                        try {
                            FirebaseAnalytics.getInstance(fs.requireContext()).logEvent("appline_play", new Bundle());
                        } catch (Exception exception2) {
                            exception2.printStackTrace();
                        }
                        CameraHelper cameraSession2 = fs.cameraSession;
                        if (cameraSession2 != null) {
                            CaptureRequest.Builder builder = (CaptureRequest.Builder) cameraSession2.previewBuilder;
                            if (builder != null) {
                                CameraCaptureSession cameraCaptureSession2 =
                                        (CameraCaptureSession) cameraSession2.captureSession;
                                if (cameraCaptureSession2 != null) {
                                    cameraCaptureSession2.setRepeatingRequest(builder.build(), null, null);
                                }
                            }
                        }
                        // No interstitial while a direct save is in progress.
                        if (!fs.directSavePending && (fs.getActivity() instanceof MainActivity)
                                && B_2.q("interstitial_ad_pause_off")) {
                            ((MainActivity) fs.getActivity()).showAdForAction(5);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Resume always ends a direct save, whether it was paused, idle or failed.
                if (fs.directSavePending) {
                    fs.directSavePending = false;
                }
                return;
            default:
                try {
                    fs.setDimmed(Boolean.FALSE);
                    // Below API 29 saving needs write permission. Without it the launcher asks,
                    // and this click ends there.
                    if (Build.VERSION.SDK_INT < 29 && fs.getActivity() != null
                            && B_2.h(fs.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        try {
                            fs.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                            return;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            return;
                        }
                    }
                    try {
                        FirebaseAnalytics.getInstance(fs.requireContext()).logEvent("appline_save_image", new Bundle());
                    } catch (Exception exception3) {
                        exception3.printStackTrace();
                    }
                    fs.saveImage(null);
                    if (fs.getActivity() instanceof MainActivity) {
                        ((MainActivity) fs.getActivity()).showInterstitialAd(6, false, true);
                    }
                    // A direct save continues by pressing flashButton.
                    if (fs.directSavePending) {
                        fs.flashButton.performClick();
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    if (fs.directSavePending) {
                        fs.directSavePending = false;
                    }
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
