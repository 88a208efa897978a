/*
 * Relays ad events to a delegate held in payload. On load success or failure, for any kind, it
 * first refreshes the loader's response info from its remote manager and then forwards the event;
 * clicks, closes, impressions and opens are forwarded only when kind is 1, which the constructor
 * always sets. Every forward reads payload while holding the lock on companion.
 */
package app.melvenix;

import android.os.RemoteException;
import adclient.AdLoaderState;
import adclient.RemoteAdManager;
import adclient.ResponseInfoData;
import adlog.AdLogger;
import adtracking.ResponseInfoHolder;

// Library-only members of the R8-merged class ErrorType (app part: src/main/java/app/melvenix/NativeAdListener.java), moved here unchanged; not compiled.
public final class ErrorType extends AdEventListener {

    public ErrorType(AdLoaderState remote) {
        this.kind = 1;
        this.owner = remote;
        // A private lock object per instance; forwards synchronise on it so their reads of payload
        // line up with any other code that synchronises on the same object.
        this.companion = new Object();
    }

    @Override
    public final void onFailedToLoad(AdLoadError error) {
        switch (kind) {
            default:
                AdLoaderState ad = (AdLoaderState) owner;
                ResponseInfoHolder holder = ad.responseInfoHolder;
                RemoteAdManager remote = ad.remoteManager;
                // info stays null when there is no remote manager or the remote call throws
                // RemoteException, and holder.update still runs, receiving null in those cases.
                ResponseInfoData info = null;
                if (remote != null) {
                    try {
                        info = remote.getResponseInfo();
                    } catch (RemoteException ex) {
                        // The failure is logged and handling continues, so the delegate still
                        // hears about the event.
                        AdLogger.error(
                                "#007 Could not call remote method.", ex);
                    }
                }
                holder.update(info);
                synchronized (companion) {
                    AdEventListener delegate = (AdEventListener) payload;
                    // With no delegate set the event is dropped silently.
                    if (delegate != null) {
                        delegate.onFailedToLoad(error);
                    }
                }
        }
    }

    @Override
    public final void onLoaded() {
        switch (kind) {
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
                // Same sequence as onFailedToLoad: response info is refreshed before the delegate
                // learns of the load.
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
        switch (kind) {
            // For any kind other than 1 these forwarding methods do nothing.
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
