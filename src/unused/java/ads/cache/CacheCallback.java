/*
 * Receives bridge events on behalf of one AdCache; every callback except the close event is empty.
 */
package ads.cache;

public final class CacheCallback implements AdListener {
    public final AdCache manager;

    public CacheCallback(AdCache adCache) {
        this.manager = adCache;
    }

    @Override
    public final void onChangedCanShow(String str, boolean z) {
    }

    @Override
    public final void onClickedAd(String str) {
    }

    @Override
    public final void onClosedAd(String str) {
        AdCache adCache = this.manager;
        // When the closed key resolves to a non-null entry and backgroundLoad is set, queues
        // ActionRunnable with 5 on the shared executor.
        if (adCache.sourceToName.containsKey(str) && adCache.entriesByName.containsKey(adCache.sourceToName.get(str))) {
            CacheEntry cacheEntry = (CacheEntry) adCache.entriesByName.get(adCache.sourceToName.get(str));
            if (adCache.backgroundLoad && cacheEntry != null) {
                Threads.executor.execute(new tasks.ActionRunnable(this, 5));
            }
        }
        // Runs whether or not the key is known: clears paused so the reload timer resumes, then
        // pushes any readiness changes to listeners.
        adCache.paused = false;
        adCache.notifyStateChanges();
    }

    @Override
    public final void onFailed(ErrorType errorType, String str) {
    }

    @Override
    public final void onFinishedAd(int i, boolean z, int i2, String str) {
    }

    @Override
    public final void onInitialized() {
    }

    @Override
    public final void onOpenAd(String str) {
    }

    @Override
    public final void onStartedAd(String str) {
    }
}
