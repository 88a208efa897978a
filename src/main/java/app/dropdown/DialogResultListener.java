package app.dropdown;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.lanvaza.mirror.MainActivity;

/**
 * Results of MainActivity's progress dialogs: kind 2 "FreeHideAdsProgress", kind 3 "Billing".
 */
public final class DialogResultListener implements FragmentResultListener {
    public final int kind;

    /**
     * kind decides which dialog a result belongs to.
     */
    public DialogResultListener(int kind) {
        this.kind = kind;
    }

    /**
     * Cancelling the rewarded-video progress stops onResume from showing it again. The "Billing"
     * progress keeps no state here: the purchase answer clears it.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Only kind 2's cancel event has an effect. A missing event reads as null, and equals then
        // returns false.
        if (kind == 2 && "onDialogCancel".equals(result.getString("event"))) {
            MainActivity.freeHideAdsPending = false;
        }
    }
}
