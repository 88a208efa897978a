package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.lanvaza.common.SingleChoiceDialog;

/**
 * Click listener for one dialog button, with which choosing positive (0), negative (1) or anything
 * else as neutral.
 */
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
                DialogShowListener holder = this.holder;
                ((SingleChoiceDialog) holder.fragment).logEvent(holder.args, "onDialogPositiveClick");
                // A missing flag reads as false, which keeps the dialog open.
                if (holder.args.getBoolean("positive_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder.fragment).logAnalytics("positive");
                return;
            case 1:
                DialogShowListener holder2 = this.holder;
                ((SingleChoiceDialog) holder2.fragment).logEvent(holder2.args, "onDialogNegativeClick");
                if (holder2.args.getBoolean("negative_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder2.fragment).logAnalytics("negative");
                return;
            default:
                DialogShowListener holder3 = this.holder;
                ((SingleChoiceDialog) holder3.fragment).logEvent(holder3.args, "onDialogNeutralClick");
                if (holder3.args.getBoolean("neutral_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder3.fragment).logAnalytics("neutral");
                return;
        }
    }
}
