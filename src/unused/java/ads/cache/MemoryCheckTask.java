/*
 * Timer task driven by AdCache.scheduleTimers. Mode 0 pushes readiness changes each minute, while
 * any other mode reloads every cached entry, reindexes and then pushes readiness changes. Both
 * modes do nothing unless the process importance shows it in the foreground or visible.
 */
package ads.cache;

import android.app.ActivityManager;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

public final class MemoryCheckTask extends TimerTask {
    public final AdCache manager;
    public final int mode;

    public MemoryCheckTask(AdCache adCache, int i) {
        this.mode = i;
        this.manager = adCache;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AdCache adCache = this.manager;
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(runningAppProcessInfo);
                int i = runningAppProcessInfo.importance;
                // Only act while the app is in the foreground (100) or visible (200).
                if (i == 100 || i == 200) {
                    adCache.notifyStateChanges();
                    return;
                }
                return;
            default:
                AdCache adCache2 = this.manager;
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo2 = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(runningAppProcessInfo2);
                int i2 = runningAppProcessInfo2.importance;
                // The reload also waits while the cache is paused.
                if ((i2 == 100 || i2 == 200) && !adCache2.paused) {
                    try {
                        // When a_2.d() exceeds the largest entry duration (30 when none is set),
                        // items are reset with clearCache before reloading.
                        if (android.support.v4.media.session.a_2.d() > adCache2.getMaxDuration()) {
                            adCache2.clearCache();
                        }
                        Iterator it = adCache2.entriesByName.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            String obj = entry.getKey().toString();
                            // Names that have a holder reload with the network flag false; others
                            // use networkAllowed.
                            boolean z = adCache2.networkAllowed;
                            if (adCache2.holders.containsKey(obj)) {
                                z = false;
                            }
                            CacheEntry fromJson = android.support.v4.media.session.a_2.a(obj, z);
                            // A null result leaves the previous entry in place. Exceptions from
                            // the a_2 calls on a loaded entry are ignored, and the entry is stored
                            // anyway.
                            if (fromJson != null) {
                                try {
                                    android.support.v4.media.session.a_2.d();
                                    android.support.v4.media.session.a_2.n(fromJson);
                                } catch (Exception e2) {
                                }
                                // Map.Entry.setValue is allowed during iteration, since it does
                                // not change the map's structure.
                                entry.setValue(fromJson);
                                if (adCache2.holders.containsKey(obj)) {
                                    ((EntryHolder) adCache2.holders.get(obj)).entry = fromJson;
                                }
                            }
                        }
                        adCache2.updateIndex();
                    } catch (Exception e3) {
                        // Any other exception ends the pass and is reported as UNKNOWN; the
                        // finally block still pushes readiness changes.
                        AdCallbacks.reportError(ErrorType.UNKNOWN, e3.getMessage());
                    } finally {
                        adCache2.notifyStateChanges();
                    }
                    return;
                }
                return;
        }
    }
}
