package app.melvenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import app.ads.AdRequestFactory;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.lanvaza.mirror.TemplateView;
import com.google.android.gms.internal.ads.Ha;
import com.google.android.gms.internal.ads.j9;
import com.google.firebase.analytics.FirebaseAnalytics;

import u1.F0_2;
import u1.G0_2;
import u1.Q0_2;

/*
    終了ダイアログ
 */
public class FinishDialogFragment extends androidx.fragment.app.m_2 {
    /**
     * Caps native ad requests for this instance: each loadNativeAd call that gets past its null
     * checks uses one, so at most 3 loads are ever issued.
     */
    public int retryCount = 3;
    public boolean adLoading = false;

    @Override
    public final Dialog X(Bundle savedInstanceState) {
        try {
            final Activity activity = this.l();
            final MyApp application = activity != null ? (MyApp) activity.getApplication() : null;

            if (activity != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = activity.getLayoutInflater().inflate(R.layout.fragment_finish_dialog, null);
                view.findViewById(R.id.dialogFinishButton).setOnClickListener(positiveListener);
                view.findViewById(R.id.dialogFinishNegativeButton).setOnClickListener(negativeListener);
                builder.setView(view);

                final Dialog dialog = builder.create();
                dialog.setOnKeyListener(new BackKeyListener(this, application));

                TemplateView adView = view.findViewById(R.id.finishAdView);

                // MARK: 非表示フラグ
                boolean isVisible = application == null || !application.isHideAdsActive(true);
                adView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                if (isVisible) {
                    loadNativeAd(view);
                }

                logDialogEvent("onCreateDialog");

                // A null state means first creation, so the finish event is logged once and not
                // again when the dialog is recreated from saved state.
                if (savedInstanceState == null) {
                    logFinishEvent(null);
                }

                return dialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.X(savedInstanceState);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        logDialogEvent("onDialogCancel");
        logFinishEvent("cancel");
    }

    public final DialogButtonListener positiveListener = new DialogButtonListener(this, 0);
    public final DialogButtonListener negativeListener = new DialogButtonListener(this, 1);

    public final void loadNativeAd(final View view) {
        try {
            adLoading = false;
            final Activity activity = this.l();
            if (activity == null || view == null)
                return;

            // The count is decremented before the request is built, so the first call already uses
            // one of the 3.
            if (retryCount <= 0)
                return;

            retryCount--;

            final TemplateView adView = view.findViewById(R.id.finishAdView);

            String adUnitId = r(R.string.admob_native_id);
            u1.n_2 clientApi = u1.p_2.f.b;
            Ha adapterCreator = new Ha();
            u1.F_2 loaderBuilder = (u1.F_2) new u1.j_2(clientApi, activity, adUnitId, adapterCreator).d(activity, false);

            MultiTaskCallback nativeAdCallback = new MultiTaskCallback(view, 0, adView);
            try {
                // A failed listener registration is only logged; loading continues without that
                // callback.
                loaderBuilder.c3(new j9(nativeAdCallback, 1));
            } catch (RemoteException e) {
                y1.h_2.j("Failed to add google native ad listener", e);
            }

            ForwardingAdListener adListener = new ForwardingAdListener(this, adView, view);
            try {
                loaderBuilder.b3(new Q0_2(adListener));
            } catch (RemoteException e) {
                y1.h_2.j("Failed to set AdListener.", e);
            }

            p1.d adLoader;
            try {
                adLoader = new p1.d(activity, loaderBuilder.j());
            } catch (RemoteException e) {
                // On failure an empty loader is used, so adLoader is never null when the request
                // below is made.
                y1.h_2.g("Failed to build AdLoader.", e);
                // 読み込みに失敗した場合は空のローダーで代用
                adLoader = new p1.d(activity, new F0_2(new G0_2()));
            }
            adLoader.a(AdRequestFactory.buildAdRequest(activity));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logFinishEvent(String suffixEvent) {
        try {
            Activity activity = this.l();
            if (activity != null) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

                String eventName = "aln_findlg_FinishDialog";
                if (suffixEvent != null && !suffixEvent.isEmpty())
                    eventName += "_" + suffixEvent;
                // Names longer than 40 characters are cut to 39. The base name is 23 characters,
                // so "_" plus a suffix of up to 16 characters fits unchanged; "cancel" gives 30.
                eventName = eventName.length() > 40 ? eventName.substring(0,39) : eventName;

                firebaseAnalytics.a(new Bundle(), eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logDialogEvent(String suffixEvent) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("event", suffixEvent);
            // The same bundle is passed twice under two different keys.
            p().V(bundle, "FinishDialog");
            p().V(bundle, "FinishDialog:FinishDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
