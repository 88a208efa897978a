/*
 * Reacts to the inversion switch the same way whether it turns on or off: it clears dimming, logs
 * an analytics event, reapplies zoom and colour filter from the seek bar, redraws a paused preview
 * and may show an interstitial.
 */
package app.melvenix;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.lanvaza.mirror.MainActivity;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class InversionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraPreviewFragment host;

    public InversionSwitchListener(CameraPreviewFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            host.setDimmed(Boolean.FALSE);
            // Analytics has its own try so a logging failure does not stop the preview update
            // below.
            try {
                FirebaseAnalytics.getInstance(host.requireContext()).logEvent("appline_inversion", new Bundle());
            } catch (Exception e) {
                e.printStackTrace();
            }

            host.updateZoom(CameraPreviewFragment.zoomFromProgress(host.zoomSeekBar.getProgress()), host.colorFilterIndex);
            // A paused preview is redrawn explicitly with the same zoom and filter.
            if (host.previewPaused) {
                host.renderFilteredFrame(CameraPreviewFragment.zoomFromProgress(host.zoomSeekBar.getProgress()), host.colorFilterIndex);
            }
            if ((host.getActivity() instanceof MainActivity) && AppUtils.getRemoteConfigBoolean("interstitial_ad_inversion")) {
                ((MainActivity) host.getActivity()).showAdForAction(3);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
