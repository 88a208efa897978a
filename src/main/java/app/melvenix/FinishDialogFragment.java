/*
 * Builds the app's exit confirmation dialog from a custom layout, wiring its two buttons to
 * DialogButtonListener and the back key to BackKeyListener. When hide-ads is not active it shows a
 * native ad slot and starts an ad load through AdLoader, with retryCount capping how many loads
 * may start. Lifecycle points are reported two ways: as Firebase Analytics events named from a
 * fixed prefix plus an optional suffix, and as fragment results posted under two keys on the
 * parent FragmentManager. If there is no activity or building throws, the default DialogFragment
 * dialog is returned.
 */
package app.melvenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.ads.AdRequestFactory;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

/*
    終了ダイアログ
 */
public class FinishDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Load attempts left; starting at 3, loadNativeAd lets three requests start before it returns
     * early.
     */
    public int retryCount = 3;
    /**
     * Reset to false by loadNativeAd at the start of each attempt.
     */
    public boolean adLoaded = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            final Activity activity = this.getActivity();
            final MyApp application = activity != null ? (MyApp) activity.getApplication() : null;

            if (activity != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = activity.getLayoutInflater().inflate(R.layout.fragment_finish_dialog, null);
                view.findViewById(R.id.dialogFinishButton).setOnClickListener(positiveListener);
                view.findViewById(R.id.dialogFinishNegativeButton).setOnClickListener(negativeListener);
                builder.setView(view);

                final Dialog dialog = builder.create();
                // Back-key handling on the dialog goes through BackKeyListener, which is given
                // this fragment and the application.
                dialog.setOnKeyListener(new BackKeyListener(this, application));

                TemplateView adView = view.findViewById(R.id.finishAdView);

                // MARK: 非表示フラグ
                boolean isVisible = application == null || !application.isHideAdsActive(true);
                // GONE removes the ad slot from the layout, and an ad is requested only when the
                // slot is shown.
                adView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                if (isVisible) {
                    loadNativeAd(view);
                }

                logDialogEvent("onCreateDialog");

                // savedInstanceState is null only on first creation, so the plain finish event is
                // not logged again when the dialog is recreated from saved state.
                if (savedInstanceState == null) {
                    logFinishEvent(null);
                }

                return dialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when getActivity returned null or any step above threw.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The cancel event name is the base name with "_cancel" appended by logFinishEvent.
        logDialogEvent("onDialogCancel");
        logFinishEvent("cancel");
    }

    // DialogButtonListener type 0 sends the negative click, so the Finish button takes type 1 and
    // leaves the app, while the other button only closes the dialog.
    public final DialogButtonListener positiveListener = new DialogButtonListener(this, 1);
    public final DialogButtonListener negativeListener = new DialogButtonListener(this, 0);

    public final void loadNativeAd(final View view) {
        try {
            // The flag is cleared before the early returns, so a call that starts no request still
            // leaves it false.
            adLoaded = false;
            final Activity activity = this.getActivity();
            if (activity == null || view == null)
                return;

            if (retryCount <= 0)
                return;

            // The count drops before the request is built, so an attempt that throws below still
            // uses up one try.
            retryCount--;

            final TemplateView adView = view.findViewById(R.id.finishAdView);

            String adUnitId = getString(R.string.admob_native_id);

            // Kind 0 callback receives the native ad together with the root view and the ad slot.
            MultiTaskCallback nativeAdCallback = new MultiTaskCallback(view, 0, adView);
            NativeAdListener adListener = new NativeAdListener(this, adView, view);
            AdLoader adLoader = new AdLoader.Builder(activity, adUnitId).forNativeAd(nativeAdCallback)
                    .withAdListener(adListener).build();
            // The request comes from AdRequestFactory with the activity as its context.
            adLoader.loadAd(AdRequestFactory.buildAdRequest(activity));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logFinishEvent(String suffixEvent) {
        try {
            Activity activity = this.getActivity();
            if (activity != null) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

                String eventName = "aln_findlg_FinishDialog";
                // A null or empty suffix keeps the base name; for example, "cancel" gives
                // aln_findlg_FinishDialog_cancel.
                if (suffixEvent != null && !suffixEvent.isEmpty())
                    eventName += "_" + suffixEvent;
                // Firebase Analytics limits event names to 40 characters. A name longer than 40 is
                // cut to its first 39 characters by substring(0,39), and a name of exactly 40 is
                // kept whole.
                eventName = eventName.length() > 40 ? eventName.substring(0,39) : eventName;

                // The events are sent with an empty Bundle, so they carry no parameters.
                firebaseAnalytics.logEvent(eventName, new Bundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logDialogEvent(String event) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("event", event);
            // The same bundle is posted under two request keys, so a listener registered on either
            // key gets it; FragmentManager keeps only the latest result per key until a listener
            // consumes it.
            getParentFragmentManager().setFragmentResult("FinishDialog", bundle);
            getParentFragmentManager().setFragmentResult("FinishDialog:FinishDialog", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
