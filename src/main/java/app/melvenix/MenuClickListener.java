package app.melvenix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.mirror.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * action picks the menu item; each branch first clears the dimmed state and swallows errors so a
 * failed tap never crashes the screen.
 */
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
                        // Analytics failures are caught separately so the action itself still
                        // runs.
                        FirebaseAnalytics.getInstance(cameraPreviewFragment.Q()).a(new Bundle(), "appline_share_image");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    cameraPreviewFragment.shareImage();
                    if (cameraPreviewFragment.l() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.l()).recordAction(1);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setType("image/*");
                    cameraPreviewFragment.V(intent);
                    if (cameraPreviewFragment.l() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.l()).recordAction(1);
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
                        FirebaseAnalytics.getInstance(cameraPreviewFragment.Q()).a(new Bundle(), "appline_camera_switch");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    final String packageName = cameraPreviewFragment.r(2131951739);
                    try {
                        final Intent launchIntent = new Intent();
                        // The target activity is the package name plus ".MainActivity"; if it
                        // cannot be found, a confirmation dialog is shown instead.
                        launchIntent.setClassName(packageName, packageName.concat(".").concat("MainActivity"));
                        cameraPreviewFragment.V(launchIntent);
                    }
                    catch (ActivityNotFoundException ex) {
                        final androidx.fragment.app.K_2 fragmentManager = cameraPreviewFragment.p();
                        new ConfOkCancelDialog("CameraSwitch", cameraPreviewFragment.r(2131951740), cameraPreviewFragment.r(2131951738), cameraPreviewFragment.r(17039370), cameraPreviewFragment.r(17039360), true, null, false).Z(fragmentManager, "CameraSwitch");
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
                        FirebaseAnalytics.getInstance(cameraPreviewFragment.Q()).a(new Bundle(), "appline_filter");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (cameraPreviewFragment.l() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.l()).openScreen(4, false, false);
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
                    if (cameraPreviewFragment.l() instanceof MainActivity) {
                        ((MainActivity)cameraPreviewFragment.l()).showOptions();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    cameraPreviewFragment.setPanelHidden(false, false);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 6:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    cameraPreviewFragment.setPanelHidden(true, false);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 7:
                try {
                    cameraPreviewFragment.setDimmed(false);
                    if (cameraPreviewFragment.l() instanceof MainActivity) {
                        final DrawerLayout drawer = ((MainActivity)cameraPreviewFragment.l()).drawerLayout;
                        // 8388613 is Gravity.END; a missing end drawer throws and is caught below.
                        final View drawerView = drawer.e(8388613);
                        if (drawerView != null) {
                            drawer.p(drawerView);
                        } else {
                            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.j(8388613));
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Any other action only fades the panel.
            default:
                try {
                    cameraPreviewFragment.fadePanel(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
