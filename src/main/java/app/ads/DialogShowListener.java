/*
 * Attaches click listeners to an AlertDialog's buttons once it is shown, picking the listener
 * class by mode and each button by a key in args. Buttons can only be fetched after show. A
 * listener set this way replaces the default handler that dismisses the dialog, so each listener
 * decides for itself whether to close it.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Mode 0 wires ConfOkCancelDialog buttons, mode 1 ConfWebViewDialog buttons, and any other mode
 * SingleChoiceButtonListener.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    /**
     * Cast by the mode 0 and mode 1 listeners to ConfOkCancelDialog and ConfWebViewDialog, so its
     * type must fit mode.
     */
    public final androidx.fragment.app.DialogFragment fragment;
    /**
     * Read here for which buttons exist and later by the listeners for event logging and the
     * *_close flags.
     */
    public final Bundle args;

    @Override
    public void onShow(DialogInterface dialog) {
        switch(mode) {
            case 0:
                Bundle args2 = this.args;
                // Only the presence of the key counts, not its value; a button without its key
                // keeps the default behaviour.
                if (args2.containsKey("positive")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OkCancelButtonListener(this, dialog, 0));
                }

                if (args2.containsKey("negative")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new OkCancelButtonListener(this, dialog, 1));
                }

                // Index 2 lands in the listeners' default branch, the neutral one.
                if (args2.containsKey("neutral")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new OkCancelButtonListener(this, dialog, 2));
                }
                break;

            case 1:
                Bundle args3 = this.args;
                if (args3.containsKey("positive")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WebViewButtonListener(this, dialog, 0));
                }

                if (args3.containsKey("negative")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new WebViewButtonListener(this, dialog, 1));
                }

                if (args3.containsKey("neutral")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new WebViewButtonListener(this, dialog, 2));
                }
                break;
            default:
                Bundle args = this.args;
                if (args.containsKey("positive")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SingleChoiceButtonListener(this, dialog, 0));
                }

                if (args.containsKey("negative")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new SingleChoiceButtonListener(this, dialog, 1));
                }

                if (args.containsKey("neutral")) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SingleChoiceButtonListener(this, dialog, 2));
                }
                break;
        }
    }

    public DialogShowListener(androidx.fragment.app.DialogFragment fragment, Bundle args, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.args = args;
    }
}
