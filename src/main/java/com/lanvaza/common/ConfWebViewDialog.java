/*
 * Shows a web page inside an AlertDialog: onCreateDialog wraps a JavaScript-enabled WebView in a
 * ConstraintLayout, loads the "url" argument and adds a button for each of the positive, negative
 * or neutral keys that exists. A DialogShowListener receives this fragment, the arguments and 1
 * when the dialog is created. logEvent publishes fragment results keyed by class name and by tag,
 * and logAnalytics logs a Firebase event on first creation and on cancel. The two-argument
 * constructor fixes the tag to "Notice", so every event and result key from it carries that tag.
 */
package com.lanvaza.common;

import app.ads.DialogShowListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ConfWebViewDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity act = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final Bundle bundle = getArguments();
        // Without an activity or arguments, the builder gets no view and no buttons, and the
        // dialog is created empty.
        if (act != null && bundle != null) {
            try {
                final ConstraintLayout layout = new ConstraintLayout(act);
                layout.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                WebView webView;
                // If the activity context throws Resources.NotFoundException, the application
                // context is tried instead; any other failure falls to the outer catch and leaves
                // the dialog without a view.
                try {
                    webView = new WebView(act);
                } catch (Resources.NotFoundException e) {
                    webView = new WebView(act.getApplicationContext());
                }
                webView.getSettings().setJavaScriptEnabled(true);
                // WRAP_CONTENT inside the MATCH_PARENT layout, with opposite sides pinned to the
                // parent, centres the WebView.
                ConstraintLayout.LayoutParams cparam = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // attach all four sides to the parent (id 0)
                cparam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                cparam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                cparam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                cparam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                webView.setLayoutParams(cparam);
                webView.loadUrl(bundle.getString("url",""));
                layout.addView(webView);
                builder.setView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The button checks sit outside the try, so buttons still appear even when building
            // the web view failed.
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
        if (bundle != null) dialog.setOnShowListener(new DialogShowListener(this, bundle, 1));
        // Logged only on first creation, not after recreation.
        if (savedInstanceState == null) logAnalytics(null);
        return dialog;
    }
    public final void logAnalytics(String kind) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                // With the constructor's tag the name is "aln_wvdlg_Notice" (16 characters) or
                // "aln_wvdlg_Notice_cancel" (23), well under the 40-character cut.
                String name = "aln_wvdlg" + "_" + (getArguments() != null ? getArguments().getString("tag") : "");
                if (kind != null && !kind.isEmpty()) name += "_" + kind;
                if (name.length() > 40) name = name.substring(0, 39);
                mFirebaseAnalytics.logEvent(name, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * From the two-argument constructor, results go under "ConfWebViewDialog" and
     * "ConfWebViewDialog:Notice"; if the fragment is not attached, the exception is only printed.
     */
    public final void logEvent(Bundle bundle, String event) {
        try {
            Bundle bundleLog = new Bundle();
            bundleLog.putString("event", event);
            bundleLog.putAll(bundle);
            getParentFragmentManager().setFragmentResult("ConfWebViewDialog", bundleLog);
            getParentFragmentManager().setFragmentResult("ConfWebViewDialog" + ":" + bundle.getString("tag", ""), bundleLog);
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

    public ConfWebViewDialog() {
        super();
    }
    /**
     * Only the positive button can be set; the negative and neutral keys are never added, so those
     * buttons are not built, although their close flags are stored as false. The url is stored as
     * given, null included.
     */
    public ConfWebViewDialog(String url, String bPos) {
        super();
        Bundle args = new Bundle();
        args.putString("tag", "Notice");
        args.putString("url", url);
        if (bPos != null && !bPos.isEmpty()) args.putString("positive", bPos);
        args.putBoolean("positive_close", true);
        args.putBoolean("negative_close", false);
        args.putBoolean("neutral_close", false);
        setArguments(args);
    }
}
