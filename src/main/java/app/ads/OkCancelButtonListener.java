/*
 * Handles a click on one ConfOkCancelDialog button: it logs the click through the dialog fragment,
 * dismisses the dialog when the matching *_close flag in args is true, and then reports the button
 * to logAnalytics.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.lanvaza.common.ConfOkCancelDialog;

public final class OkCancelButtonListener implements View.OnClickListener {
    /**
     * 0 is positive, 1 negative; any other value is treated as neutral.
     */
    public final int which;
    public final DialogShowListener host;
    public final DialogInterface dialog;

    @Override
    public void onClick(View v) {
        switch(which) {
            case 0:
                ((ConfOkCancelDialog) host.fragment).logEvent(host.args, "onDialogPositiveClick");
                // Bundle.getBoolean gives false for a missing key, so without positive_close the
                // dialog stays open; logAnalytics runs after this either way.
                if (host.args.getBoolean("positive_close")) {
                    dialog.dismiss();
                }
                ((ConfOkCancelDialog) host.fragment).logAnalytics("positive");
                break;
            case 1:
                ((ConfOkCancelDialog) host.fragment).logEvent(host.args, "onDialogNegativeClick");
                if (host.args.getBoolean("negative_close")) {
                    dialog.dismiss();
                }
                ((ConfOkCancelDialog) host.fragment).logAnalytics("negative");
                break;
            default:
                ((ConfOkCancelDialog) host.fragment).logEvent(host.args, "onDialogNeutralClick");
                if (host.args.getBoolean("neutral_close")) {
                    dialog.dismiss();
                }
                ((ConfOkCancelDialog) host.fragment).logAnalytics("neutral");
                break;
        }
    }

    public OkCancelButtonListener(DialogShowListener showListener, DialogInterface dialogInterface, int button) {
        which = button;
        host = showListener;
        dialog = dialogInterface;
    }
}
