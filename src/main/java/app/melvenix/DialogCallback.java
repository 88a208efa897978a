package app.melvenix;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.mirror.MainActivity;
import com.google.android.gms.internal.play_billing.B_2;

/**
 * Handles dialog results, launcher results and preview restarts for one fragment. Each method
 * reads mode in its own way, so a mode value can mean different things in different methods.
 */
public final class DialogCallback implements FragmentResultListener, ActivityResultCallback {
    public final int mode;
    public final CameraPreviewFragment fragment;

    public DialogCallback(CameraPreviewFragment camfs, int i) {
        this.mode = i;
        this.fragment = camfs;
    }

    /**
     * Fragment result handler. Every branch reads "event" with an empty default, so a bundle
     * without an event matches no case and changes nothing.
     */
    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        // Starts at 2 because a negative click sets nothing in the mode 2 and mode 5 switches, so
        // it keeps this value.
        int backAction = 2;
        CameraPreviewFragment fs = this.fragment;
        int action = this.mode;
        fs.getClass();
        switch (action) {
            // Mode 1: a positive click goes home, but only while getActivity() is non-null. Failures
            // are only printed.
            case 1:
                String string = bundle.getString("event", "");
                string.getClass();
                if (string.equals("onDialogPositiveClick")) {
                    try {
                        if (fs.getActivity() != null) {
                            fs.goHome();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                break;
            case 2:
                // -1 when the bundle has no choice. Every apply step below except cancel is
                // skipped for negative values.
                int choiceItem = bundle.getInt("choice", -1);
                switch (bundle.getString("event", "")) {
                    case "onDialogPositiveClick":
                        backAction = 0;
                        break;
                    case "onDialogChoiceItem":
                        backAction = 1;
                        break;
                    case "onDialogCancel":
                        backAction = 3;
                        break;
                    case "onDialogNegativeClick":
                        break;
                    default:
                        backAction = -1;
                        break;
                }
                // 0 commits the choice, 1 previews it, and 2 (negative) restores the committed
                // index. 3 (cancel) restores it even without a choice, and -1 does nothing.
                switch (backAction) {
                    case 0:
                        if (choiceItem >= 0) {
                            // The committed index is what negative and cancel fall back to later.
                            // Index 0 picks one button image and any higher index picks the other.
                            fs.colorFilterIndex = choiceItem;
                            fs.applyZoom(choiceItem);
                            if (fs.colorFilterIndex > 0) {
                                fs.colorFilterButton.setImageResource(2131231049);
                            } else {
                                fs.colorFilterButton.setImageResource(2131231048);
                            }
                            if (fs.getActivity() instanceof MainActivity) {
                                ((MainActivity) fs.getActivity()).showAdForAction(4);
                            }
                        }
                        break;
                    case 1:
                        if (choiceItem >= 0) {
                            fs.applyZoom(choiceItem);
                            break;
                        }
                        break;
                    case 2:
                        if (choiceItem >= 0) {
                            fs.applyZoom(fs.colorFilterIndex);
                            break;
                        }
                        break;
                    case 3:
                        fs.applyZoom(fs.colorFilterIndex);
                        break;
                }
                break;
            // Mode 4: a positive click opens the Play Store details page for the id read from a
            // string resource. Any failure is only printed.
            case 4:
                String string2 = bundle.getString("event", "");
                string2.getClass();
                if (string2.equals("onDialogPositiveClick")) {
                    try {
                        if (fs.getActivity() != null) {
                            androidx.fragment.app.FragmentActivity activity = fs.getActivity();
                            String append = fs.getString(2131951739);
                            if (activity != null) {
                                try {
                                    B_2.H(activity, String.format(
                                            "https://play.google.com/store/apps/details?id=%1$s", append));
                                    break;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                break;
            // Mode 5: back and positive both go home. Negative leaves backAction at 2, which the
            // switch below ignores.
            case 5:
                switch (bundle.getString("event", "")) {
                    case "onDialogBack":
                    case "onDialogPositiveClick":
                        backAction = 0;
                        break;
                    case "onDialogNegativeClick":
                        break;
                    default:
                        backAction = -1;
                        break;
                }
                switch (backAction) {
                    case 0:
                    case 1:
                        fs.goHome();
                        break;
                }
                break;
            // Other modes: positive asks for the camera permission again, and negative goes home
            // while getActivity() is non-null.
            default:
                String string3 = bundle.getString("event", "");
                string3.getClass();
                if (!string3.equals("onDialogPositiveClick")) {
                    if (string3.equals("onDialogNegativeClick")) {
                        try {
                            if (fs.getActivity() != null) {
                                fs.goHome();
                                break;
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            return;
                        }
                    }
                } else {
                    try {
                        fs.intentLauncher.launch("android.permission.CAMERA");
                        break;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Mode 0 waits for secondaryPreview to be ready, then runs a mode 3 instance, which takes the
     * default branch here. The default branch opens the camera when getActivity() is null or B_2.h
     * returns 0; otherwise it shows a rationale dialog or requests the permission.
     */
    public void restartPreview() {
        int action = this.mode;
        CameraPreviewFragment fs = this.fragment;
        switch (action) {
            case 0:
                fs.secondaryPreview.whenSurfaceReady(new DialogCallback(fs, 3));
                break;
            default:
                int w1 = fs.cameraPreview.getWidth();
                int h1 = fs.cameraPreview.getHeight();
                if (fs.getActivity() == null || B_2.h(fs.getActivity(), "android.permission.CAMERA") == 0) {
                    try {
                        // previewSize must be chosen before both previews are sized with it and
                        // before the camera opens.
                        fs.queryExposureRange();
                        fs.previewSize = fs.chooseOutputSize(w1, h1);
                        fs.resizePanel(w1, h1);
                        fs.cameraPreview.setPreviewSize(fs.previewSize);
                        fs.secondaryPreview.setPreviewSize(fs.previewSize);
                        fs.cameraSession.openCamera(fs.adsListener);
                        break;
                    } catch (Exception e2) {
                        String message = e2.getMessage();
                        CameraPreviewFragment camfs = fs;
                        // Falls back to toString() when the message is null or empty, so
                        // reportError gets non-empty text.
                        camfs.reportError((message == null || message.isEmpty()) ? e2.toString() : message);
                        break;
                    }
                } else {
                    try {
                        boolean shouldShowRequestPermissionRationale = fs.shouldShowRequestPermissionRationale("android.permission.CAMERA");
                        if (shouldShowRequestPermissionRationale) {
                            androidx.fragment.app.FragmentManager supportFragmentManager = fs.getParentFragmentManager();
                            // The rationale dialog is created only when findFragmentByTag returns null
                            // for the "CameraPermission" tag.
                            if (supportFragmentManager
                                    .findFragmentByTag("CameraPermission") == null) {
                                new ConfOkCancelDialog("CameraPermission", null, fs.getString(2131952035),
                                        fs.getString(android.R.string.ok), fs.getString(android.R.string.cancel), true, null, false)
                                        .show(supportFragmentManager, "CameraPermission");
                            }
                        } else {
                            // With no rationale to show, the permission is requested directly.
                            fs.intentLauncher.launch("android.permission.CAMERA");
                        }
                        break;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        break;
                    }
                }
        }
    }

    /**
     * obj is a Boolean launcher result. Mode 7 saves on grant, then presses flashButton if a
     * direct save is pending; on denial it clears the pending flag. Other modes go home on denial
     * while getActivity() is non-null.
     */
    @Override
    public final void onActivityResult(Object obj) {
        int mode = this.mode;
        Boolean bool = (Boolean) obj;
        CameraPreviewFragment fs = this.fragment;
        switch (mode) {
            case 7:
                fs.getClass();
                if (bool.booleanValue()) {
                    try {
                        fs.saveImage(null);
                        if (fs.directSavePending) {
                            fs.flashButton.performClick();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (fs.directSavePending) {
                    fs.directSavePending = false;
                    break;
                }
                break;
            default:
                fs.getClass();
                if (!bool.booleanValue()) {
                    try {
                        if (fs.getActivity() != null) {
                            fs.goHome();
                            break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        break;
                    }
                }
                break;
        }
    }
}
