/*
 * Handles a click on one ConfWebViewDialog button: logs the click through the fragment, dismisses
 * when the button's *_close flag is set, then reports the button to logAnalytics.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.lanvaza.common.ConfWebViewDialog;

public final class WebViewButtonListener implements View.OnClickListener {
    /**
     * 0 is positive, 1 negative, anything else neutral, matching DialogShowListener's indices.
     */
    public final int which;
    public final DialogShowListener host;
    public final DialogInterface dialog;

    @Override
    public void onClick(View v) {
        switch(which) {
            case 0:
                ConfWebViewDialog dialog2 = (ConfWebViewDialog) host.fragment;
                dialog2.logEvent(host.args, "onDialogPositiveClick");
                // A missing key reads as false, so the dialog closes only when the flag is
                // explicitly true.
                if (host.args.getBoolean("positive_close")) {
                    dialog.dismiss();
                }

                // Called after the optional dismiss, so analytics fires either way.
                dialog2.logAnalytics("positive");
                break;
            case 1:
                ConfWebViewDialog dialog1 = (ConfWebViewDialog) host.fragment;
                dialog1.logEvent(host.args, "onDialogNegativeClick");
                if (host.args.getBoolean("negative_close")) {
                    dialog.dismiss();
                }

                dialog1.logAnalytics("negative");
                break;
            default:
                ConfWebViewDialog dialog0 = (ConfWebViewDialog) host.fragment;
                dialog0.logEvent(host.args, "onDialogNeutralClick");
                if (host.args.getBoolean("neutral_close")) {
                    dialog.dismiss();
                }

                dialog0.logAnalytics("neutral");
                break;
        }
    }

    /**
     * showListener supplies both the fragment, cast here to ConfWebViewDialog, and the args
     * holding the flags.
     */
    public WebViewButtonListener(DialogShowListener showListener, DialogInterface dialogInterface, int button) {
        which = button;
        host = showListener;
        dialog = dialogInterface;
    }
}
