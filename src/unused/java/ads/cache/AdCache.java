/*
 * Keeps a process-wide cache of ad entries keyed by entry name. Alongside it, it keeps an index
 * from each ad unit key to its entry name and the last readiness value reported for each key, and
 * it posts readiness changes to that key's listener on the main thread. initialize must run first
 * to store the application context and install CacheCallback. After loads fill entriesByName,
 * updateIndex must run so that isAdReady and notifyStateChanges can see the new units.
 * scheduleTimers starts two timers that drive MemoryCheckTask: a one-minute readiness check and a
 * periodic reload, while DispatchTask uses adLock and timersStarted around each load.
 */
package ads.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import app.AppHolder;
import diagnostics.Diagnostics;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public final class AdCache {
    /**
     * Shared instance; DispatchTask passes it to initialize on the first load.
     */
    public static final AdCache instance = new AdCache();
    /**
     * Held by DispatchTask for a whole entry load, so loads, with the index updates and timer
     * start they trigger, run one at a time.
     */
    public static final Object adLock = new Object();
    public static final Object stateLock = new Object();
    /**
     * Set on the first scheduleTimers call and not reset here; DispatchTask starts the timers only
     * while it is false and otherwise just pushes readiness changes.
     */
    public static boolean timersStarted = false;
    public boolean backgroundLoad;
    /**
     * Null until initialize runs; DispatchTask treats null as not yet initialized.
     */
    public Context appContext;
    /**
     * Maps each ad unit key to the last readiness sent, as the string "true" or "false".
     * updateIndex seeds new keys with an empty string, so the first notifyStateChanges always
     * reports them.
     */
    public final HashMap entriesByKey = new HashMap();
    public final HashMap entriesByName = new HashMap();
    /**
     * Maps each ad unit key to the name of the entry holding it; updateIndex publishes it as
     * AdCallbacks.stateMap.
     */
    public final HashMap sourceToName = new HashMap();
    /**
     * Entry name to EntryHolder; reloads and clearCache repoint the holder at the current entry,
     * and a name present here is reloaded with the network flag false.
     */
    public final HashMap holders = new HashMap();
    public Timer refreshTimer;
    public Timer retryTimer;
    public boolean networkAllowed;
    /**
     * While true, the reload timer skips its pass; onClosedAd clears it.
     */
    public boolean paused;

    /**
     * Creates each timer only when its field is null, so repeated calls add no new tasks. An
     * IllegalStateException from scheduling on a cancelled timer is ignored and leaves that timer
     * without a task.
     */
    public static void scheduleTimers(AdCache adCache, CacheEntry cacheEntry) {
        timersStarted = true;
        if (adCache.refreshTimer == null) {
            adCache.refreshTimer = new Timer();
            MemoryCheckTask memoryCheckTask = new MemoryCheckTask(adCache, 0);
            try {
                // Readiness check: first run at once, then every 60000 ms (one minute).
                adCache.refreshTimer.schedule(memoryCheckTask, 0L, 60000L);
            } catch (IllegalStateException e) {
            }
        }
        if (cacheEntry == null) {
            if (adCache.retryTimer == null) {
                adCache.retryTimer = new Timer();
                MemoryCheckTask memoryCheckTask2 = new MemoryCheckTask(adCache, 1);
                try {
                    // Without an entry, the reload first runs after 600000 ms and then repeats
                    // every 600000 ms, that is every ten minutes.
                    adCache.retryTimer.schedule(memoryCheckTask2, 600000L, 600000L);
                } catch (IllegalStateException e2) {
                }
            }
        } else {
            // The reload period follows the entry: refreshSeconds 30 gives 30000 ms for both delay
            // and period. It must be positive, as Timer.schedule throws IllegalArgumentException
            // for a non-positive period.
            int i = cacheEntry.config.refreshSeconds * 1000;
            if (adCache.retryTimer == null) {
                adCache.retryTimer = new Timer();
                MemoryCheckTask memoryCheckTask3 = new MemoryCheckTask(adCache, 1);
                try {
                    adCache.retryTimer.schedule(memoryCheckTask3, i, i);
                } catch (IllegalStateException e3) {
                }
            }
        }
    }

    /**
     * Binds the cache to the activity's application context, fills AppHolder.context only if it is
     * still unset, and registers the listener for key str. Only CacheException is caught, and it
     * is reported to that key through AdCallbacks.notifyError instead of propagating.
     */
    public static void initialize(AdCache adCache, Activity activity, AdListener adListener, String str) {
        try {
            Context applicationContext = activity.getApplicationContext();
            adCache.appContext = applicationContext;
            if (AppHolder.context == null) {
                AppHolder.context = applicationContext;
            }
            com.google.android.gms.internal.play_billing.B_2.b(applicationContext);
            android.support.v4.media.session.a_2.b();
            // Setup stops when external storage is not in the "mounted" state. By then the context
            // is already stored, but the listener and bridge callback are not registered.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                throw new CacheException(ErrorType.UNKNOWN);
            }
            new File(AppHolder.context.getFilesDir().getAbsolutePath(), "WebApiManager");
            if (adCache.appContext != null) {
                AdCallbacks.listeners.put(str, adListener);
                bridge.Bridge.callback = new CacheCallback(adCache);
            }
        } catch (CacheException e) {
            AdCallbacks.notifyError(e.type, str);
        }
    }

    /**
     * Follows key to entry name to CacheEntry to AdUnit; a missing or null link anywhere gives
     * false, and true needs the unit's getAd() to be non-null.
     */
    public final boolean isAdReady(String str) {
        if (!this.sourceToName.containsKey(str)) {
            return false;
        }
        Diagnostics.log(null);
        String str2 = (String) this.sourceToName.get(str);
        if (this.entriesByName.containsKey(str2) && this.entriesByName.get(str2) != null) {
            CacheEntry cacheEntry = (CacheEntry) this.entriesByName.get(str2);
            if (!cacheEntry.units.containsKey(str)) {
                return false;
            }
            AdUnit adUnit = (AdUnit) cacheEntry.units.get(str);
            return adUnit != null && adUnit.getAd() != null;
        }
        return false;
    }

    /**
     * Adds every unit key of every non-null entry to both indexes, but only where the key is
     * absent. A key already mapped keeps its first entry name and its last readiness value.
     */
    public final void updateIndex() {
        for (Map.Entry entry : (Set<Map.Entry>) this.entriesByName.entrySet()) {
            String obj = String.valueOf(entry.getKey());
            CacheEntry cacheEntry = (CacheEntry) this.entriesByName.get(obj);
            if (cacheEntry != null) {
                for (AdUnit adUnit : (Iterable<AdUnit>) cacheEntry.units.values()) {
                    if (!this.entriesByKey.containsKey(adUnit.key)) {
                        this.entriesByKey.put(adUnit.key, "");
                    }
                    if (!this.sourceToName.containsKey(adUnit.key)) {
                        this.sourceToName.put(adUnit.key, obj);
                    }
                }
            }
        }
        // Assigns the same map object, so later changes to sourceToName are visible through
        // AdCallbacks.stateMap.
        AdCallbacks.stateMap = this.sourceToName;
    }

    /**
     * Recomputes readiness for every indexed key and acts only on a change. With a stored "" and a
     * ready ad, "true" is stored and a StateChangeTask with true is posted to the main handler; a
     * second call with no change posts nothing. The stored value is updated even when no listener
     * is registered.
     */
    public final void notifyStateChanges() {
        for (Map.Entry entry : (Set<Map.Entry>) this.entriesByKey.entrySet()) {
            System.out.println(((Object) entry.getKey()) + " = " + ((Object) entry.getValue()));
            boolean z = isAdReady(entry.getKey().toString());
            if (!entry.getValue().toString().equals(String.valueOf(z))) {
                entry.setValue(String.valueOf(z));
                String obj = entry.getKey().toString();
                AdListener listener = AdCallbacks.getListener(obj);
                if (listener != null) {
                    Threads.mainHandler.post(new StateChangeTask(listener, obj, z));
                }
            }
        }
    }

    /**
     * Empties AdRegistry.cache and, when the file at the a_2.l() path exists, passes it to a_2.c.
     * It then resets every item of every unit to state 1 with empty data, label and value. Entries
     * stay in the map as the same objects, and holders are repointed to them.
     */
    public final void clearCache() {
        AdRegistry.cache.clear();
        File file = new File(android.support.v4.media.session.a_2.l());
        if (file.exists()) {
            android.support.v4.media.session.a_2.c(file);
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.entriesByName.entrySet()) {
            String obj = entry.getKey().toString();
            CacheEntry cacheEntry = (CacheEntry) entry.getValue();
            if (cacheEntry != null) {
                Iterator it2 = cacheEntry.units.values().iterator();
                while (it2.hasNext()) {
                    for (AdPart adPart : ((AdUnit) it2.next()).getParts()) {
                        if (adPart != null) {
                            for (AdItem adItem : adPart.items) {
                                if (adItem != null) {
                                    adItem.state = 1;
                                    adItem.data.clear();
                                    adItem.label = "";
                                    adItem.value = "";
                                }
                            }
                        }
                    }
                }
            }
            entry.setValue(cacheEntry);
            if (this.holders.containsKey(obj)) {
                ((EntryHolder) this.holders.get(obj)).entry = cacheEntry;
            }
        }
    }

    /**
     * Returns the largest duration over non-null entries, or 30 when that maximum is 0. Durations
     * 20 and 45 give 45, while an empty map or only zero or negative durations give 30.
     */
    public final int getMaxDuration() {
        Iterator it = this.entriesByName.entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.getKey().toString();
            CacheEntry cacheEntry = (CacheEntry) entry.getValue();
            if (cacheEntry != null) {
                i = Math.max(i, cacheEntry.duration);
            }
        }
        if (i == 0) {
            return 30;
        }
        return i;
    }
}
