package app.melvenix;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.lanvaza.mirror.MainActivity;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The light switch's checked-change listener: kind 0, the only one the app creates, casts owner to
 * CameraPreviewFragment.
 */
public final class LightSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public LightSwitchListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                CameraPreviewFragment fragment = (CameraPreviewFragment) this.owner;
                try {
                    fragment.setDimmed(false);

                    // Analytics has its own catch so that a failure there still lets the overlay
                    // toggle below run.
                    try {
                        FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("appline_light", new Bundle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.setOverlaysVisible(isChecked);

                    // The interstitial is shown only when the host is a MainActivity and
                    // AppUtils.getRemoteConfigBoolean returns true for the key that matches the
                    // new state (on or off).
                    if (fragment.getActivity() instanceof MainActivity
                            && ((isChecked && AppUtils.getRemoteConfigBoolean("interstitial_ad_light_on")) || (!isChecked
                                    && AppUtils.getRemoteConfigBoolean("interstitial_ad_light_off")))) {
                        ((MainActivity) fragment.getActivity()).showAdForAction(2);
                    }
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
