/*
 * Builds an AlertDialog from the fragment's argument bundle, which the eight-argument constructor
 * fills; on recreation the framework uses the no-argument constructor and restores the same
 * arguments. The bundle, including the three *_close flags, is handed to a DialogShowListener when
 * the dialog is created. logEvent publishes the arguments plus an "event" string as a fragment
 * result under two keys, a general one and one suffixed with the tag, and logAnalytics records a
 * Firebase Analytics event named from a prefix, the tag and an optional kind.
 */
package com.lanvaza.common;

import app.ads.DialogShowListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reads the bundle from getArguments(). Title, message and each button appear only if their key is present.
 */
public class ConfOkCancelDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity act = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                builder.setTitle(bundle.getString("title", ""));
            }
            if (bundle.containsKey("message")) {
                builder.setMessage(bundle.getString("message", ""));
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
        if (bundle != null) {
            // The listener gets this fragment, the whole argument bundle and 0, so the tag and
            // close flags set in the constructor reach it.
            dialog.setOnShowListener(new DialogShowListener(this, bundle, 0));
        }
        // Analytics is logged only on first creation; after recreation savedInstanceState is
        // non-null and the event is not repeated.
        if (savedInstanceState == null) logAnalytics(null);
        return dialog;
    }
    public final void logAnalytics(String kind) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                // Null arguments give an empty tag. A missing "tag" key gives "null" in the name,
                // because getString returns null and concatenation prints it.
                String name = "aln_ocdlg" + "_" + (getArguments() != null ? getArguments().getString("tag") : "");
                if (kind != null && !kind.isEmpty()) name += "_" + kind;
                // Names over 40 characters are cut to 39. Example: the 10-character prefix
                // "aln_ocdlg_" plus a 28-character tag plus "_cancel" makes 45, which becomes the
                // first 39.
                if (name.length() > 40) name = name.substring(0, 39);
                mFirebaseAnalytics.logEvent(name, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The same result goes under "ConfOkCancelDialog" and "ConfOkCancelDialog:<tag>", so a
     * listener can hear every instance or one tag only. If the fragment is not attached,
     * getParentFragmentManager throws and the exception is only printed.
     */
    public final void logEvent(Bundle bundle, String event) {
        try {
            Bundle bundleLog = new Bundle();
            bundleLog.putString("event", event);
            bundleLog.putAll(bundle);
            getParentFragmentManager().setFragmentResult("ConfOkCancelDialog", bundleLog);
            getParentFragmentManager().setFragmentResult("ConfOkCancelDialog" + ":" + bundle.getString("tag", ""), bundleLog);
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

    public ConfOkCancelDialog() {
        super();
    }
    /**
     * Null or empty texts leave their key out, so that part is not built; the tag is stored even
     * when null. positive_close is always true, while the other two flags come from the arguments.
     */
    public ConfOkCancelDialog(String tag, String title, String message,
                              String bPos, String bNeg, boolean bNegClose, String bNeu, boolean bNeuClose) {
        super();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        if (title != null && !title.isEmpty()) args.putString("title", title);
        if (message != null && !message.isEmpty()) args.putString("message", message);
        if (bPos != null && !bPos.isEmpty()) args.putString("positive", bPos);
        args.putBoolean("positive_close", true);
        if (bNeg != null && !bNeg.isEmpty()) args.putString("negative", bNeg);
        args.putBoolean("negative_close", bNegClose);
        if (bNeu != null && !bNeu.isEmpty()) args.putString("neutral", bNeu);
        args.putBoolean("neutral_close", bNeuClose);
        setArguments(args);
    }
}
