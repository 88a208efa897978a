package app.connection;

import app.ads.CompletionListener;

import com.lanvaza.mirror.MyApp;

/**
 * Hears whether MyApp.initBilling's billing connection was set up (kind 18, the only one the app
 * creates).
 */
public final class InitCallback implements CompletionListener {
    public final MyApp app;

    /**
     * kind is not stored, so every instance behaves the same.
     */
    public InitCallback(MyApp app, int kind) {
        this.app = app;
    }

    /**
     * Connected: initBilling now finds the client ready and queries the purchases.
     */
    @Override
    public void onSuccess() {
        // initBilling runs again only after the connection is ready.
        app.initBilling(false);
    }

    /**
     * No connection, so no purchase can be shown: the check ends as unpaid and ads show.
     */
    @Override
    public void onFailure() {
        app.setPurchased(false);
    }
}
