package app.ads;

import android.content.DialogInterface;
import android.view.View;

import com.lanvaza.common.SingleChoiceDialog;

/**
 * Click listener for one dialog button, with which choosing positive (0), negative (1) or anything
 * else as neutral.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int which;
    public final DialogButtonHolder holder;
    public final DialogInterface dialog;

    public DialogButtonListener(DialogButtonHolder holder, DialogInterface dialog, int which) {
        this.which = which;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                DialogButtonHolder holder = this.holder;
                ((SingleChoiceDialog) holder.owner).invokeCallback(holder.bundle, "onDialogPositiveClick");
                // A missing flag reads as false, which keeps the dialog open.
                if (holder.bundle.getBoolean("positive_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder.owner).sendResult("positive");
                return;
            case 1:
                DialogButtonHolder holder2 = this.holder;
                ((SingleChoiceDialog) holder2.owner).invokeCallback(holder2.bundle, "onDialogNegativeClick");
                if (holder2.bundle.getBoolean("negative_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder2.owner).sendResult("negative");
                return;
            default:
                DialogButtonHolder holder3 = this.holder;
                ((SingleChoiceDialog) holder3.owner).invokeCallback(holder3.bundle, "onDialogNeutralClick");
                if (holder3.bundle.getBoolean("neutral_close")) {
                    this.dialog.dismiss();
                }
                ((SingleChoiceDialog) holder3.owner).sendResult("neutral");
                return;
        }
    }
}
