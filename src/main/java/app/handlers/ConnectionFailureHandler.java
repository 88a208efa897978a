package app.handlers;

import app.ads.CompletionListener;

import com.lanvaza.mirror.MainActivity;

/**
 * Ends MainActivity's product query when the billing client cannot connect, so a later query may
 * start.
 */
public final class ConnectionFailureHandler implements CompletionListener {
    /**
     * The activity is not kept; only the static flag is touched.
     */
    public ConnectionFailureHandler(MainActivity activity) {
    }

    /**
     * Success needs nothing here, because BillingQueryCallback clears the flag when the query
     * answers.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        MainActivity.billingQueryRunning = false;
    }
}
