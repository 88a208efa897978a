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
                ((SingleChoiceDialog) this.holder.fragment).logEvent(this.holder.args, "onDialogPositiveClick");
                // A missing flag reads as false, which keeps the dialog open.
                if (this.holder.args.getBoolean("positive_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) this.holder.fragment).logAnalytics("positive");
                return;
            case 1:
                ((SingleChoiceDialog) this.holder.fragment).logEvent(this.holder.args, "onDialogNegativeClick");
                if (this.holder.args.getBoolean("negative_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) this.holder.fragment).logAnalytics("negative");
                return;
            default:
                ((SingleChoiceDialog) this.holder.fragment).logEvent(this.holder.args, "onDialogNeutralClick");
                if (this.holder.args.getBoolean("neutral_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) this.holder.fragment).logAnalytics("neutral");
                return;
        }
    }
}
