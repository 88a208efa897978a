/*
 * Handles a button tap in a single-choice dialog. A which of 0 is the positive button, 1 is the
 * negative button and anything else is the neutral button. Each path logs an event with the
 * holder's arguments and dismisses the dialog only if the matching close flag is set. It then logs
 * its analytics name.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.lanvaza.common.SingleChoiceDialog;

public final class SingleChoiceButtonListener implements View.OnClickListener {
    public final int which;
    public final DialogShowListener holder;
    public final DialogInterface dialog;

    public SingleChoiceButtonListener(DialogShowListener holder, DialogInterface dialog, int which) {
        this.which = which;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                ((SingleChoiceDialog) holder.fragment).logEvent(holder.args, "onDialogPositiveClick");
                // Bundle.getBoolean returns false for a missing key, so the dialog stays open
                // unless the flag was set to true.
                if (holder.args.getBoolean("positive_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder.fragment).logAnalytics("positive");
                return;
            case 1:
                ((SingleChoiceDialog) holder.fragment).logEvent(holder.args, "onDialogNegativeClick");
                if (holder.args.getBoolean("negative_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder.fragment).logAnalytics("negative");
                return;
            default:
                ((SingleChoiceDialog) holder.fragment).logEvent(holder.args, "onDialogNeutralClick");
                if (holder.args.getBoolean("neutral_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder.fragment).logAnalytics("neutral");
                return;
        }
    }
}
