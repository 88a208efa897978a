package app.melvenix;

import android.os.RemoteException;
import android.view.View;

import adclient.AdLoaderState;
import adclient.RemoteAdManager;
import adclient.ResponseInfoData;
import adlisteners.AdEventListener;
import adlisteners.AdLoadError;
import adlog.AdLogger;
import adtracking.ResponseInfoHolder;
import com.lanvaza.mirror.TemplateView;

/**
 * Kind 0 drives the finish dialog's native ad. Kind 1 updates the loader's response info and
 * forwards events to the delegate held in payload.
 */
public final class ErrorType extends AdEventListener {
    public final int kind;
    public final Object owner;
    public final Object companion;
    public Object payload;

    public ErrorType(FinishDialogFragment frag, TemplateView template, View button) {
        this.kind = 0;
        this.owner = frag;
        this.companion = template;
        payload = button;
    }

    public ErrorType(AdLoaderState remote) {
        this.kind = 1;
        this.owner = remote;
        // A private object used as the lock for reading the delegate. Kind 1 sets no delegate at
        // construction, so nothing is forwarded until payload is set.
        this.companion = new Object();
    }

    @Override
    public final void onFailedToLoad(AdLoadError error) {
        switch (kind) {
            case 0:
                FinishDialogFragment parent = (FinishDialogFragment) owner;
                // A retry is made while retryCount is above 0. This method does not decrement it.
                if (parent.retryCount <= 0) {
                    TemplateView template = (TemplateView) companion;
                    View templateView = template.contentView;
                    if (templateView != null) {
                        // 4 is INVISIBLE, so the template keeps its layout space.
                        templateView.setVisibility(4);
                    }
                } else {
                    parent.loadNativeAd((View) payload);
                }
                break;
            default:
                AdLoaderState ad = (AdLoaderState) owner;
                ResponseInfoHolder holder = ad.responseInfoHolder;
                RemoteAdManager remote = ad.remoteManager;
                ResponseInfoData info = null;
                // Response info is refreshed before the delegate is told. If the remote call
                // fails, null is stored.
                if (remote != null) {
                    try {
                        info = remote.getResponseInfo();
                    } catch (RemoteException ex) {
                        AdLogger.error(
                                "#007 Could not call remote method.", ex);
                    }
                }
                holder.update(info);
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    if (delegate != null) {
                        delegate.onFailedToLoad(error);
                    }
                }
        }
    }

    @Override
    public final void onLoaded() {
        switch (kind) {
            case 0:
                ((FinishDialogFragment) owner).adLoading = true;
                break;
            default:
                AdLoaderState ad = (AdLoaderState) owner;
                ResponseInfoHolder holder = ad.responseInfoHolder;
                RemoteAdManager remote = ad.remoteManager;
                ResponseInfoData info = null;
                if (remote != null) {
                    try {
                        info = remote.getResponseInfo();
                    } catch (RemoteException ex) {
                        AdLogger.error(
                                "#007 Could not call remote method.", ex);
                    }
                }
                holder.update(info);
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    if (delegate != null) {
                        delegate.onLoaded();
                    }
                }
        }
    }

    @Override
    public void onClicked() {
        // Only kind 1 forwards this event. Kind 0 ignores it.
        switch (kind) {
            case 1:
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    if (delegate != null) {
                        delegate.onClicked();
                    }
                }
                return;
        }
    }

    @Override
    public void onClosed() {
        switch (kind) {
            case 1:
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    if (delegate != null) {
                        delegate.onClosed();
                    }
                }
                return;
        }
    }

    @Override
    public void onImpression() {
        switch (kind) {
            case 1:
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    if (delegate != null) {
                        delegate.onImpression();
                    }
                }
                return;
        }
    }

    @Override
    public void onOpened() {
        switch (kind) {
            case 1:
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    if (delegate != null) {
                        delegate.onOpened();
                    }
                }
        }
    }
}
