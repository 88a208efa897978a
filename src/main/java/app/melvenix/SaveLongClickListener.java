/*
 * Starts a direct save on long press. It logs an analytics event, sets the fragment's
 * directSavePending flag and clicks shutterButton, so the click listeners that follow see the flag
 * and carry the save on. Returning true consumes the long press.
 */
package app.melvenix;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class SaveLongClickListener implements View.OnLongClickListener {
    public final CameraPreviewFragment fragment;

    public SaveLongClickListener(CameraPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        try {
            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("appline_save_image_direct", new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The flag is set before performClick, because performClick runs the click listener
            // synchronously and that listener reads the flag.
            fragment.directSavePending = true;
            fragment.shutterButton.performClick();
            return true;
        } catch (Exception e2) {
            // On failure the flag is cleared and false is returned, so the long press is not
            // consumed.
            if (fragment.directSavePending) {
                fragment.directSavePending = false;
            }
            e2.printStackTrace();
            return false;
        }
    }
}
