package app.startup;

import com.lanvaza.mirror.MyApp;

/**
 * Posted by MyApp.onCreate. Kind 14, the only one the app creates, starts the start-up purchase
 * check.
 */
public final class InitRunnable implements Runnable {
    public final MyApp app;

    public InitRunnable(MyApp app, int kind) {
        this.app = app;
    }

    @Override
    public void run() {
        // kind is not kept, so every instance makes this same call.
        app.initBilling(false);
    }
}
