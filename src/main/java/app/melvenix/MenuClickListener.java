/*
 * Handles the camera preview's menu buttons, with the action passed to the constructor picking the
 * behavior: each action first undims the preview and then shares the image, opens an image viewer,
 * launches a separate camera app, opens the filter dialog, shows options, shows or hides
 * navigation, or opens the end drawer, while any other code fades the panel instead. Several
 * actions also log a Firebase Analytics event and ask MainActivity to show an interstitial. Every
 * action runs inside its own try, so a failure is printed and the click is otherwise ignored.
 */
package app.melvenix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final CameraPreviewFragment fragment;

    public MenuClickListener(final CameraPreviewFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final CameraPreviewFragment cameraPreviewFragment = this.fragment;
        switch (this.action) {
            case 0:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    try {
                        // Analytics has its own try so a logging failure still lets the share go
                        // ahead.
                        FirebaseAnalytics.getInstance(cameraPreviewFragment.requireContext()).logEvent("appline_share_image", new Bundle());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // shareImage runs before the interstitial request, so the share starts
                    // regardless of the ad.
                    cameraPreviewFragment.shareImage();
                    // instanceof also covers a detached fragment, where getActivity returns null.
                    if (cameraPreviewFragment.getActivity() instanceof MainActivity) {
                        // 7 is the share-image ad.
                        ((MainActivity)cameraPreviewFragment.getActivity()).showInterstitial(7);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    // The intent carries only a MIME type and no data; if no app handles it,
                    // startActivity throws and the catch below skips the interstitial.
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setType("image/*");
                    cameraPreviewFragment.startActivity(intent);
                    if (cameraPreviewFragment.getActivity() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.getActivity()).showInterstitial(1);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    try {
                        FirebaseAnalytics.getInstance(cameraPreviewFragment.requireContext()).logEvent("appline_camera_switch", new Bundle());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The target is a fixed class named MainActivity inside the package read from
                    // resources, e.g. a package value p.q gives class p.q.MainActivity.
                    final String packageName = cameraPreviewFragment.getString(R.string.camera_app_package);
                    try {
                        final Intent launchIntent = new Intent();
                        launchIntent.setClassName(packageName, packageName.concat(".").concat("MainActivity"));
                        cameraPreviewFragment.startActivity(launchIntent);
                    }
                    catch (ActivityNotFoundException ex) {
                        // Reached when no activity matches that explicit component: the dialog
                        // tagged CameraSwitch is shown instead.
                        final androidx.fragment.app.FragmentManager fragmentManager = cameraPreviewFragment.getParentFragmentManager();
                        new ConfOkCancelDialog("CameraSwitch", cameraPreviewFragment.getString(R.string.camera_app_title), cameraPreviewFragment.getString(R.string.camera_app_message), cameraPreviewFragment.getString(android.R.string.ok), cameraPreviewFragment.getString(android.R.string.cancel), true, null, false).show(fragmentManager, "CameraSwitch");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 3:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    try {
                        FirebaseAnalytics.getInstance(cameraPreviewFragment.requireContext()).logEvent("appline_filter", new Bundle());
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Unlike the share action, the interstitial request here comes before the
                    // filter dialog is opened.
                    if (cameraPreviewFragment.getActivity() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.getActivity()).showInterstitialAd(4, false, false);
                    }
                    cameraPreviewFragment.showFilterDialog();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 4:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    if (cameraPreviewFragment.getActivity() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.getActivity()).showOptions();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    // Actions 5 and 6 differ only in the first setNavHidden argument.
                    cameraPreviewFragment.setNavHidden(false, false);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 6:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    cameraPreviewFragment.setNavHidden(true, false);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 7:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    if (cameraPreviewFragment.getActivity() instanceof MainActivity) {
                        // drawer is read from the activity's public field; a null value throws
                        // here and is caught below.
                        final DrawerLayout drawer = ((MainActivity)cameraPreviewFragment.getActivity()).drawer;
                        // A missing end drawer throws and is caught below.
                        drawer.openDrawer(GravityCompat.END);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                try {
                    // Any action code outside 0 to 7 lands here and, unlike the others, does not
                    // call setDimmed(false).
                    cameraPreviewFragment.fadePanel(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
