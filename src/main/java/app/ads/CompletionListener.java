/*
 * Payload-free success or failure callback; BillingHandler hands one to runWhenConnected.
 */
package app.ads;

public interface CompletionListener {
    void onSuccess();
    void onFailure();
}
