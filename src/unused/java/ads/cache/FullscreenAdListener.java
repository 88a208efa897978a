/*
 * Listener for a fullscreen ad activity. On finish it records playback statistics in the
 * activity's stats object; open, start, finish, close, click and failure events go to the per-zone
 * listener looked up in AdCallbacks. Open, start and finish are posted to the main-thread handler.
 * The finished and closed flags let the finish event be forwarded, and the close notification
 * sent, at most once per instance.
 */
package ads.cache;

import jp.maio.sdk.android.AdFullscreenActivity;

public final class FullscreenAdListener implements AdListener {
    public final AdFullscreenActivity activity;
    public boolean closed;
    public boolean finished;

    public FullscreenAdListener(AdFullscreenActivity adFullscreenActivity) {
        this.activity = adFullscreenActivity;
        this.finished = false;
    }

    @Override
    public final void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
        AdFullscreenActivity adFullscreenActivity = this.activity;
        PlaybackStats stats = adFullscreenActivity.d_3;
        int reported;
        // A completed view counts a completion and reports the full duration, while a skipped one
        // reports the playtime reached; e.g. skipped at 7 of 30 reports 7, and completion reports
        // 30.
        if (!skipped) {
            stats.completions++;
            reported = duration;
        } else {
            reported = playtime;
        }
        stats.record(skipped, reported, duration, stats.completions);
        stats.lastPlaytime = reported;
        stats.lastSkipped = skipped;
        // Same value as reported, recomputed for the forwarded event.
        int played = !skipped ? duration : playtime;
        // Stats are recorded on every call, but only the first finish is forwarded to the zone
        // listener.
        if (!this.finished) {
            this.finished = true;
            AdListener listener = AdCallbacks.listenerFor(zoneId);
            if (listener != null) {
                MainThread.handler.post(new AdOpenRunnable(listener, played, skipped, duration, zoneId));
            }
        }
        // Called on every finish, whether or not the event was forwarded.
        adFullscreenActivity.g.a();
    }

    @Override
    public final void onClosedAd(String zoneId) {
        // Repeated close calls notify only once, and the main-thread close event is posted only
        // while a global listener is set.
        if (!this.closed) {
            AdCallbacks.notifyClosed(zoneId);
            if (callbacks.ListenerHolder.listener != null) {
                MainThread.handler.post(new events.ClosedEventRunnable(zoneId, 6));
            }
            this.closed = true;
        }
    }

    @Override
    public final void onInitialized() {
    }

    @Override
    public final void onChangedCanShow(String zoneId, boolean canShow) {
    }

    @Override
    public final void onStartedAd(String zoneId) {
        AdListener listener = AdCallbacks.listenerFor(zoneId);
        if (listener != null) {
            // Same runnable as onOpenAd, posted with code 1 instead of 0.
            MainThread.handler.post(new AdEventRunnable(listener, zoneId, 1));
        }
    }

    @Override
    public final void onClickedAd(String zoneId) {
        AdCallbacks.notifyClicked(zoneId);
    }

    @Override
    public final void onOpenAd(String zoneId) {
        AdListener listener = AdCallbacks.listenerFor(zoneId);
        if (listener != null) {
            MainThread.handler.post(new AdEventRunnable(listener, zoneId, 0));
        }
    }

    @Override
    public final void onFailed(AdFailureType adFailureType, String zoneId) {
        // The passed type is not forwarded; every failure reaches AdCallbacks as VIDEO.
        AdCallbacks.notifyFailed(AdFailureType.VIDEO, zoneId);
    }
}
