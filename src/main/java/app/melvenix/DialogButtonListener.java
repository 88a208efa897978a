/*
 * Handles clicks on the finish dialog's two buttons: buttonType 0 logs the negative events and
 * dismisses the dialog, and every other value takes the positive path.
 */
package app.melvenix;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int buttonType;
    public final FinishDialogFragment dialog;

    public DialogButtonListener(FinishDialogFragment dialog, int buttonType) {
        this.buttonType = buttonType;
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        switch (buttonType) {
            case 0:
                // Logging and dismissal share one try, so a failure in either is printed instead
                // of escaping the click, and a failed log skips the dismiss.
                try {
                    dialog.logDialogEvent("onDialogNegativeClick");
                    dialog.logFinishEvent("negative");
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    dialog.logDialogEvent("onDialogPositiveClick");
                    dialog.logFinishEvent("positive");
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
