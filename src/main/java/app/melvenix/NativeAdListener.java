/*
 * Reports the finish dialog's native ad loading back to the dialog: success sets its adLoaded
 * flag, which BackKeyListener checks, and failure either retries the load or hides the ad template
 * once retryCount is zero or below.
 */
package app.melvenix;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lanvaza.mirror.TemplateView;

/**
 * Kind 0, the only one the app creates, drives the finish dialog's native ad.
 */
public final class NativeAdListener extends AdListener {
    public final int kind;
    public final Object owner;
    public final Object companion;
    public Object payload;

    public NativeAdListener(FinishDialogFragment frag, TemplateView template, View button) {
        this.kind = 0;
        this.owner = frag;
        this.companion = template;
        // The button is kept only to be passed back to loadNativeAd on a retry.
        payload = button;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (kind) {
            case 0:
                FinishDialogFragment parent = (FinishDialogFragment) owner;
                // With retryCount 1 the load is repeated with the same button; with 0 or a
                // negative value the template's content is hidden instead.
                if (parent.retryCount <= 0) {
                    TemplateView template = (TemplateView) companion;
                    View templateView = template.contentView;
                    if (templateView != null) {
                        // INVISIBLE, not GONE, so the template keeps its layout space.
                        templateView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    parent.loadNativeAd((View) payload);
                }
                break;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (kind) {
            case 0:
                ((FinishDialogFragment) owner).adLoaded = true;
                break;
        }
    }
}
