/*
 * Shows a single-choice list in an AlertDialog built from the argument bundle, with an optional
 * title and buttons. Item clicks go to choiceListener, and when the dialog is created a
 * DialogShowListener receives this fragment, the arguments and 2. The constructor fixes the tag to
 * "Filter" and stores the initial choice under both "default_select" and "choice". logEvent and
 * logAnalytics publish fragment results and Firebase events in the same way as the other dialogs.
 */
package com.lanvaza.common;

import app.ads.DialogClickListener;
import app.ads.DialogShowListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SingleChoiceDialog extends DialogFragment {
    /**
     * Built with this fragment and 0 when the fragment is constructed, including by the
     * no-argument constructor on recreation.
     */
    public final DialogClickListener choiceListener = new DialogClickListener(this, 0);
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity act = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                builder.setTitle(bundle.getString("title", ""));
            }
            if (bundle.containsKey("selects")) {
                final String[] selects = bundle.getStringArray("selects");
                // A missing "choice" gives -1 (nothing checked), and lower values are raised to
                // -1. Example: with three items, a choice of 1 checks the second item, while 5
                // fails the length check below and also gives -1.
                int nSel = Math.max(bundle.getInt("choice", -1), -1);
                // A null array also selects -1.
                builder.setSingleChoiceItems(selects, (selects != null && nSel < selects.length) ? nSel : -1, choiceListener);
            }
            if (bundle.containsKey("positive")) {
                builder.setPositiveButton(bundle.getString("positive", ""),
                        null);
            }
            if (bundle.containsKey("negative")) {
                builder.setNegativeButton(bundle.getString("negative", ""),
                        null);
            }
            if (bundle.containsKey("neutral")) {
                builder.setNeutralButton(bundle.getString("neutral", ""),
                        null);
            }
        }
        Dialog dialog = builder.create();
        if (bundle != null) dialog.setOnShowListener(new DialogShowListener(this, bundle, 2));
        // Logged only on first creation.
        if (savedInstanceState == null) logAnalytics(null);
        return dialog;
    }
    public final void logAnalytics(String kind) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                // With the constructor's tag the name is "aln_scdlg_Filter" (16 characters), far
                // below the 40-character cut.
                String name = "aln_scdlg" + "_" + (getArguments() != null ? getArguments().getString("tag") : "");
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
            getParentFragmentManager().setFragmentResult("SingleChoiceDialog", bundleLog);
            getParentFragmentManager().setFragmentResult("SingleChoiceDialog" + ":" + bundle.getString("tag", ""), bundleLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        final Bundle bundle = getArguments();
        // Publishes "onDialogCancel" under "SingleChoiceDialog" and "SingleChoiceDialog:Filter".
        if (bundle != null) logEvent(bundle, "onDialogCancel");
        logAnalytics("cancel");
    }
    public SingleChoiceDialog() {
        super();
    }
    /**
     * selects must not be null, since its length is read; an empty array leaves the "selects" key
     * out, so no list is shown. Both positive_close and negative_close are true, and neutral_close
     * is false with no neutral text ever stored.
     */
    public SingleChoiceDialog(String title, String[] selects, int defSel, String bPos, String bNeg) {
        super();
        Bundle args = new Bundle();
        args.putString("tag", "Filter");
        if (title != null && !title.isEmpty()) args.putString("title", title);
        if (selects.length > 0) args.putStringArray("selects", selects);
        args.putInt("default_select", defSel);
        args.putInt("choice", defSel);
        if (bPos != null && !bPos.isEmpty()) args.putString("positive", bPos);
        args.putBoolean("positive_close", true);
        if (bNeg != null && !bNeg.isEmpty()) args.putString("negative", bNeg);
        args.putBoolean("negative_close", true);
        args.putBoolean("neutral_close", false);
        setArguments(args);
    }
}
