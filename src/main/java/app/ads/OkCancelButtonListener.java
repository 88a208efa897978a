package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.lanvaza.common.ConfOkCancelDialog;

/**
 * which selects the button: 0 positive, 1 negative, any other value neutral. host.fragment must be
 * a ConfOkCancelDialog.
 */
public final class OkCancelButtonListener implements View.OnClickListener {
    public final int which;
    public final DialogShowListener host;
    public final DialogInterface dialog;

    @Override
    public void onClick(View v) {
        switch(which) {
            case 0:
                DialogShowListener host2 = host;
                ((ConfOkCancelDialog) host2.fragment).logEvent(host2.args, "onDialogPositiveClick");
                // The dialog stays open unless the flag is set. A missing key reads as false.
                if (host2.args.getBoolean("positive_close")) {
                    dialog.dismiss();
                }
                ((ConfOkCancelDialog) host2.fragment).logAnalytics("positive");
                break;
            case 1:
                DialogShowListener host1 = host;
                ((ConfOkCancelDialog) host1.fragment).logEvent(host1.args, "onDialogNegativeClick");
                if (host1.args.getBoolean("negative_close")) {
                    dialog.dismiss();
                }
                ((ConfOkCancelDialog) host1.fragment).logAnalytics("negative");
                break;
            default:
                DialogShowListener host0 = host;
                ((ConfOkCancelDialog) host0.fragment).logEvent(host0.args, "onDialogNeutralClick");
                if (host0.args.getBoolean("neutral_close")) {
                    dialog.dismiss();
                }
                ((ConfOkCancelDialog) host0.fragment).logAnalytics("neutral");
                break;
        }
    }

    public OkCancelButtonListener(DialogShowListener showListener, DialogInterface dialogInterface, int button) {
        which = button;
        host = showListener;
        dialog = dialogInterface;
    }
}
