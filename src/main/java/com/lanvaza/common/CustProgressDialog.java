/*
 * Shows a progress message in an AlertDialog whose view is inflated from a layout id and labelled
 * through a view id, both taken from the arguments the two-argument constructor stores. Unlike the
 * other dialogs, it sets no buttons and no show listener, and it publishes an "onCreateDialog"
 * result each time it builds its custom dialog. dismissByTag finds a showing instance by fragment
 * tag, dismisses it and removes it from the manager.
 */
package com.lanvaza.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvaza.mirror.R;

public class CustProgressDialog extends DialogFragment {
    /**
     * Does nothing for a null manager, a tag held by another fragment type, or a dialog that is
     * not showing. Exceptions, such as a commit after the manager's state is saved, are printed
     * and ignored.
     */
    public static void dismissByTag(FragmentManager mgr, String tag) {
        if (mgr == null) return;
        try {
            Fragment fragment = mgr.findFragmentByTag(tag);
            if (fragment instanceof CustProgressDialog) {
                Dialog dialog = ((CustProgressDialog) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    ((CustProgressDialog) fragment).dismiss();
                    mgr.beginTransaction().remove(fragment).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // On recreation the arguments are not read: the base class's default dialog is returned
        // without the custom view, and no result or analytics is logged.
        if (savedInstanceState != null) {
            return super.onCreateDialog(savedInstanceState);
        }
        FragmentActivity act = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final Bundle bundle = getArguments();
        if (act != null && bundle != null) {
            try {
                LayoutInflater inflater = act.getLayoutInflater();
                // Bundle.getInt returns 0 for a missing key; inflating 0 throws, the exception is
                // caught, and the dialog gets no view.
                View view = inflater.inflate(bundle.getInt("layout"), null);
                // The label is looked up in the inflated view, so msgid must belong to that
                // layout; otherwise setText throws before setView runs, and the dialog gets no
                // view.
                TextView sayouto_msg = view.findViewById(bundle.getInt("msgid"));
                sayouto_msg.setText(bundle.getString("message", ""));
                builder.setView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Dialog dialog = builder.create();
        // Runs on every fresh creation, so listeners learn that the dialog was built.
        if (bundle != null) logEvent(bundle, "onCreateDialog");
        logAnalytics(null);
        return dialog;
    }
    public final void logAnalytics(String kind) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                // The prefix "aln_pdlg_" has 9 characters, so a tag longer than 31 characters
                // pushes the name past 40, and it is cut to 39.
                String name = "aln_pdlg" + "_" + (getArguments() != null ? getArguments().getString("tag") : "");
                if (kind != null && !kind.isEmpty()) name += "_" + kind;
                if (name.length() > 40) name = name.substring(0, 39);
                mFirebaseAnalytics.logEvent(name, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void logEvent(Bundle bundle, String event) {
        try {
            Bundle bundleLog = new Bundle();
            bundleLog.putString("event", event);
            bundleLog.putAll(bundle);
            getParentFragmentManager().setFragmentResult("CustProgressDialog", bundleLog);
            getParentFragmentManager().setFragmentResult("CustProgressDialog" + ":" + bundle.getString("tag", ""), bundleLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        final Bundle bundle = getArguments();
        if (bundle != null) logEvent(bundle, "onDialogCancel");
        logAnalytics("cancel");
    }

    public CustProgressDialog() {
        super();
    }
    /**
     * Stores the progress_dialog layout and its label id for onCreateDialog to inflate on first creation.
     */
    public CustProgressDialog(String tag, String message) {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putInt("layout", R.layout.progress_dialog);
        bundle.putInt("msgid", R.id.h_sayoutolabel);
        // A null message is stored as null; onCreateDialog's getString default then leaves the
        // label blank.
        bundle.putString("message", message);
        setArguments(bundle);
    }
}
