/*
 * Serves several dialog and launcher callbacks for CameraPreviewFragment, and the mode fixed at
 * construction picks which one. onFragmentResult reads the "event" string, and in mode 2 also the
 * "choice" int, from a dialog result Bundle. It then goes home, applies or restores a chosen
 * filter index, opens a store page, or asks for the camera permission again. restartPreview checks
 * the camera permission and either opens the camera or asks for the permission, and
 * onActivityResult handles Boolean permission results. All of these read and write the fragment's
 * shared fields, such as colorFilterIndex and directSavePending.
 */
package app.melvenix;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.google.android.gms.internal.play_billing.AppUtils;

public final class DialogCallback implements FragmentResultListener, ActivityResultCallback {
    /**
     * Selects the branch in every method. A value that no case lists falls to that method's
     * default branch.
     */
    public final int mode;
    public final CameraPreviewFragment fragment;

    public DialogCallback(CameraPreviewFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        // Starts at 2 so that in modes 2 and 5 a negative click, which leaves it unchanged,
        // reaches case 2 of the second switch. In mode 2 that case restores the stored index; in
        // mode 5 it matches no case and does nothing.
        int backAction = 2;
        switch (mode) {
            // Mode 1: a positive click goes home, but only while getActivity() is non-null. Failures
            // are only printed.
            case 1:
                // Using "" as the default means a Bundle without "event" simply fails the equals
                // test instead of calling equals on null.
                if (bundle.getString("event", "").equals("onDialogPositiveClick")) {
                    try {
                        if (fragment.getActivity() != null) {
                            fragment.goHome();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                break;
            case 2:
                // Gives -1 when the Bundle has no "choice"; the choiceItem >= 0 checks below treat
                // that as "no selection".
                int choiceItem = bundle.getInt("choice", -1);
                // Maps the event to an action: positive gives 0, choice item 1, cancel 3, and
                // negative keeps 2. An unknown event gives -1, which matches no case below.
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
                switch (backAction) {
                    case 0:
                        // A positive click commits the choice. For example, choice 3 sets
                        // colorFilterIndex to 3, calls applyZoom(3) and shows ic_brush; choice 0
                        // shows ic_color. The extra call only happens when the host is a
                        // MainActivity.
                        if (choiceItem >= 0) {
                            fragment.colorFilterIndex = choiceItem;
                            fragment.applyZoom(choiceItem);
                            if (fragment.colorFilterIndex > 0) {
                                fragment.colorFilterButton.setImageResource(R.drawable.ic_brush);
                            } else {
                                fragment.colorFilterButton.setImageResource(R.drawable.ic_color);
                            }
                            if (fragment.getActivity() instanceof MainActivity) {
                                ((MainActivity) fragment.getActivity()).showAdForAction(4);
                            }
                        }
                        break;
                    // Picking an item only applies it and does not store it, so colorFilterIndex
                    // keeps the committed value for a later negative click or cancel to restore.
                    case 1:
                        if (choiceItem >= 0) {
                            fragment.applyZoom(choiceItem);
                            break;
                        }
                        break;
                    // A negative click re-applies the committed colorFilterIndex, but only when
                    // the Bundle carries a choice of 0 or more. Cancel, below, re-applies it with
                    // no such condition.
                    case 2:
                        if (choiceItem >= 0) {
                            fragment.applyZoom(fragment.colorFilterIndex);
                            break;
                        }
                        break;
                    case 3:
                        fragment.applyZoom(fragment.colorFilterIndex);
                        break;
                }
                break;
            case 4:
                // Only a positive click does anything: it builds a Google Play details URL from
                // the camera_app_package string resource and hands it to AppUtils.openStorePage.
                if (bundle.getString("event", "").equals("onDialogPositiveClick")) {
                    try {
                        if (fragment.getActivity() != null) {
                            androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                            String cameraAppPackage = fragment.getString(R.string.camera_app_package);
                            // The activity is read a second time, so it is checked for null again
                            // before being used.
                            if (activity != null) {
                                try {
                                    AppUtils.openStorePage(activity, String.format(
                                            "https://play.google.com/store/apps/details?id=%1$s", cameraAppPackage));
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
            case 5:
                // onDialogBack and a positive click both map to 0 and go home. A negative click
                // keeps 2 and any other event gives -1, and neither of those matches a case.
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
                        fragment.goHome();
                        break;
                }
                break;
            // Other modes: positive asks for the camera permission again, and negative goes home
            // while getActivity() is non-null.
            default:
                String event = bundle.getString("event", "");
                // Events other than positive and negative, such as a cancel, change nothing.
                if (!event.equals("onDialogPositiveClick")) {
                    if (event.equals("onDialogNegativeClick")) {
                        try {
                            if (fragment.getActivity() != null) {
                                fragment.goHome();
                                break;
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            return;
                        }
                    }
                } else {
                    try {
                        fragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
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
     * default branch here. The default branch opens the camera when getActivity() is null or
     * AppUtils.checkSelfPermission returns PERMISSION_GRANTED; otherwise it shows a rationale dialog
     * or requests the permission.
     */
    public void restartPreview() {
        switch (mode) {
            case 0:
                // The camera is not opened here; the mode-3 instance handed to whenSurfaceReady
                // carries on the work.
                fragment.secondaryPreview.whenSurfaceReady(new DialogCallback(fragment, 3));
                break;
            default:
                // Sizes are read from cameraPreview at call time, and the same pair feeds
                // chooseOutputSize and resizePanel.
                int width = fragment.cameraPreview.getWidth();
                int height = fragment.cameraPreview.getHeight();
                if (fragment.getActivity() == null || AppUtils.checkSelfPermission(fragment.getActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The chosen size is stored in fragment.previewSize and given to both
                        // preview views before openCamera runs. If any step throws, the remaining
                        // steps are skipped, including openCamera.
                        fragment.queryExposureRange();
                        fragment.previewSize = fragment.chooseOutputSize(width, height);
                        fragment.resizePanel(width, height);
                        fragment.cameraPreview.setPreviewSize(fragment.previewSize);
                        fragment.secondaryPreview.setPreviewSize(fragment.previewSize);
                        fragment.cameraSession.openCamera(fragment.cameraStateCallback);
                        break;
                    } catch (Exception e2) {
                        String message = e2.getMessage();
                        // A missing or empty message falls back to the exception's toString(),
                        // which still holds at least its class name.
                        fragment.reportError((message == null || message.isEmpty()) ? e2.toString() : message);
                        break;
                    }
                } else {
                    try {
                        // When a rationale is due, a dialog is shown instead of the request;
                        // otherwise the system permission request starts at once.
                        if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                            androidx.fragment.app.FragmentManager fragmentManager = fragment.getParentFragmentManager();
                            // The rationale dialog is created only when findFragmentByTag returns null
                            // for the "CameraPermission" tag.
                            if (fragmentManager
                                    .findFragmentByTag("CameraPermission") == null) {
                                new ConfOkCancelDialog("CameraPermission", null, fragment.getString(R.string.request_permission_camera),
                                        fragment.getString(android.R.string.ok), fragment.getString(android.R.string.cancel), true, null, false)
                                        .show(fragmentManager, "CameraPermission");
                            }
                        } else {
                            fragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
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
     * result is a Boolean launcher result. Mode 7 saves on grant, then presses flashButton if a
     * direct save is pending; on denial it clears the pending flag. Other modes go home on denial
     * while getActivity() is non-null.
     */
    @Override
    public final void onActivityResult(Object result) {
        // The result must not be null: unboxing it in the if tests below would throw outside any
        // try.
        Boolean granted = (Boolean) result;
        switch (mode) {
            case 7:
                if (granted) {
                    try {
                        // The image is saved before flashButton is clicked, and directSavePending
                        // is still set when that button's listener runs.
                        fragment.saveImage(null);
                        if (fragment.directSavePending) {
                            fragment.flashButton.performClick();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (fragment.directSavePending) {
                    fragment.directSavePending = false;
                    break;
                }
                break;
            default:
                if (!granted) {
                    try {
                        if (fragment.getActivity() != null) {
                            fragment.goHome();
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
