/*
 * Callbacks a cache client receives, each naming the ad unit key, for readiness changes, ad
 * lifecycle events, failures and initialization.
 */
package ads.cache;

public interface AdListener {
    void onChangedCanShow(String str, boolean z);

    void onClickedAd(String str);

    void onClosedAd(String str);

    void onFailed(ErrorType errorType, String str);

    void onFinishedAd(int i, boolean z, int i2, String str);

    void onInitialized();

    void onOpenAd(String str);

    void onStartedAd(String str);
}
