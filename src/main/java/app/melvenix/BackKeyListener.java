/*
 * Makes the hardware back key close the finish dialog once its native ad has loaded or hide-ads is
 * active: on key release it logs the back events and dismisses the dialog, and in every other case
 * it returns false so the key is not consumed.
 */
package app.melvenix;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanvaza.mirror.MyApp;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final FinishDialogFragment dialog;
    public final MyApp app;

    public BackKeyListener(FinishDialogFragment dialog, MyApp app) {
        this.dialog = dialog;
        this.app = app;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        FinishDialogFragment parent = this.dialog;
        // adLoaded is set by NativeAdListener.onAdLoaded when the dialog's ad arrives.
        if (parent.adLoaded || (app != null && app.isHideAdsActive(true))) {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                parent.logDialogEvent("onDialogBack");
                parent.logFinishEvent("back");
                parent.dismiss();
                return true;
            }
        }
        return false;
    }
}
