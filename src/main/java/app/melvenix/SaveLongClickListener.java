package app.melvenix;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Long press marks a direct save before clicking shutterButton, so handlers run by that click see
 * the flag. It is cleared again if the click throws.
 */
public final class SaveLongClickListener implements View.OnLongClickListener {
    public final CameraPreviewFragment fragment;

    public SaveLongClickListener(CameraPreviewFragment camfs) {
        this.fragment = camfs;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        CameraPreviewFragment fs = this.fragment;
        try {
            FirebaseAnalytics.getInstance(fs.requireContext()).logEvent("appline_save_image_direct", new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fs.directSavePending = true;
            fs.shutterButton.performClick();
            return true;
        } catch (Exception e2) {
            if (fs.directSavePending) {
                fs.directSavePending = false;
            }
            e2.printStackTrace();
            return false;
        }
    }
}
