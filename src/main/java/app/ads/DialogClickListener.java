/*
 * Handles a click in a dialog according to the kind number set at construction. Only kind 0 does
 * anything: it stores the chosen item index in a SingleChoiceDialog's arguments and logs it.
 */
package app.ads;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvaza.common.SingleChoiceDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 has no case, so the click is ignored.
        switch (this.kind) {
            case 0: {
                SingleChoiceDialog singleChoiceDialog = (SingleChoiceDialog) this.target;
                Bundle bundle = singleChoiceDialog.getArguments();
                if (bundle != null) {
                    // The index of the tapped row becomes both the "choice" value and the
                    // analytics suffix. Tapping the third row gives which 2, which logs "item_2".
                    bundle.putInt("choice", which);
                    singleChoiceDialog.logEvent(bundle, "onDialogChoiceItem");
                    singleChoiceDialog.logAnalytics("item_" + which);
                    return;
                }
                return;
            }
        }
    }
}
