/*
 * Runs one of several unrelated jobs chosen by kind, using five Object slots whose types depend on
 * that kind. The jobs are loading an ad cache entry, completing a foreground request for a work
 * item, fetching consent information, and reporting a cancelled precache. They also include
 * initializing a mediation adapter, releasing an audio track and, for any other kind, fetching
 * conditional properties. Constructors fill the slots in different orders and run() casts each
 * slot to the type its branch expects, so mismatched arguments fail with ClassCastException only
 * when the task runs. Kinds 2, 4 and 5 have dedicated constructors, while the others take the kind
 * as an argument.
 */
package ads.cache;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import dispatch.ConsentUpdateTask;
import app.runner.BackgroundTask;
import work.ForegroundStore;

import com.google.android.gms.internal.ads.Fe;
import com.google.android.gms.internal.ads.Im;
import com.google.android.gms.internal.ads.Jm;
import com.google.android.gms.internal.ads.O9;
import com.google.android.gms.internal.ads.Se;
import com.google.android.gms.internal.ads.kH;
import com.google.android.gms.internal.ads.nt;
import com.google.android.gms.internal.ads.sG;
import com.google.android.gms.internal.ads.ut;
import com.google.android.gms.internal.ads.yy;
import com.google.android.gms.internal.ads.zF;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import analytics.ConverterUtils;
import analytics.MeasurementHost;
import analytics.MeasurementService;
import analytics.PropertyParams;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Future;

public final class DispatchTask implements Runnable {
    // Selects which of the tasks in run() is performed; the other fields hold its arguments.
    public final int kind;
    public final Object subject;
    public final Object source;
    public final Object key;
    public final Object target;
    public final Object host;

    /**
     * Puts both strings in key and source. This matches the precache report (kind 3) and the
     * conditional-property fetch, which read those slots as strings.
     */
    public DispatchTask(Object obj, String str, String str2, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.key = str;
        this.source = str2;
        this.subject = obj2;
        this.target = obj3;
        this.host = obj;
    }

    /**
     * Consent update (kind 2): the host goes in subject, the activity in source, the parameters in
     * key, and the success and failure listeners in target and host.
     */
    public DispatchTask(consent.ConsentHost consentHost, Activity activity, ConsentRequestParameters consentRequestParameters, ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
        this.kind = 2;
        this.subject = consentHost;
        this.source = activity;
        this.key = consentRequestParameters;
        this.target = onConsentInfoUpdateSuccessListener;
        this.host = onConsentInfoUpdateFailureListener;
    }

    /**
     * Adapter initialization (kind 4); the Im stored in subject is read back as O9 and cast to Im
     * again when handed to the adapter.
     */
    public DispatchTask(Jm jm, String str, Im im, ut utVar, ArrayList arrayList) {
        this.kind = 4;
        this.source = jm;
        this.key = str;
        this.subject = im;
        this.target = utVar;
        this.host = arrayList;
    }

    /**
     * Fills slots in host, source, subject, key, target order; the cache load (kind 0) and the
     * foreground request (kind 1) read them this way.
     */
    public DispatchTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.host = obj;
        this.source = obj2;
        this.subject = obj3;
        this.key = obj4;
        this.target = obj5;
    }

    public DispatchTask(AudioTrack audioTrack, zF zFVar, Handler handler, sG sGVar, playback.DoneCallback doneCallback) {
        this.kind = 5;
        this.source = audioTrack;
        this.subject = zFVar;
        this.key = handler;
        this.target = sGVar;
        this.host = doneCallback;
    }

    /**
     * Flushes and releases the track, and the finally block runs even if either call throws. It
     * posts Se to the handler only when zF is non-null and the handler's looper thread is still
     * alive, then calls doneCallback.finish. Finally, under the kH.a0 lock, it decrements kH.c0,
     * calling shutdown on kH.b0 and clearing it when the count reaches 0.
     */
    private final void releaseAudioTrack() {
        zF zFVar = (zF) this.subject;
        sG sGVar = (sG) this.target;
        Handler handler = (Handler) this.key;
        playback.DoneCallback doneCallback = (playback.DoneCallback) this.host;
        AudioTrack audioTrack = (AudioTrack) this.source;
        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            if (zFVar != null && handler.getLooper().getThread().isAlive()) {
                handler.post(new Se(zFVar, 23, sGVar));
            }
            doneCallback.finish();
            synchronized (kH.a0) {
                int i = kH.c0 - 1;
                kH.c0 = i;
                if (i == 0) {
                    kH.b0.shutdown();
                    kH.b0 = null;
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                synchronized (AdCache.adLock) {
                    // Initializes only while no application context is stored, so later loads
                    // reuse the context from the first activity.
                    if (((AdCache) this.host).appContext == null) {
                        AdCache.initialize(AdCache.instance, (Activity) this.source, (AdListener) this.subject, (String) this.key);
                    }
                    String str = (String) this.key;
                    AdListener adListener = (AdListener) this.subject;
                    // Registers the listener for this key even after initialize did, so a newer
                    // listener replaces an older one.
                    AdCallbacks.listeners.put(str, adListener);
                    String str2 = (String) this.key;
                    HashMap hashMap = AdCallbacks.listeners;
                    // Posts ActionRunnable with 8 and the listener just registered to the main
                    // thread.
                    if (hashMap.containsKey(str2) && (adListener = (AdListener) hashMap.get(str2)) != null) {
                        Threads.mainHandler.post(new tasks.ActionRunnable(adListener, 8));
                    }
                    // The result is stored even when null, so isAdReady reports false for this
                    // name until a later reload succeeds.
                    CacheEntry loadEntry = android.support.v4.media.session.a_2.a((String) this.key, ((AdCache) this.host).networkAllowed);
                    ((AdCache) this.host).entriesByName.put((String) this.key, loadEntry);
                    // For a non-null entry, rebuilds the key indexes, submits ActionRunnable with
                    // 7 for the entry and blocks on its future, so that work ends before the
                    // holder and listeners see the entry.
                    if (loadEntry != null) {
                        ((AdCache) this.host).updateIndex();
                        try {
                            android.support.v4.media.session.a_2.d();
                            AbstractCollection resultList = new ResultList(0, (byte) 0);
                            resultList.add(Threads.executor.submit(new tasks.ActionRunnable(loadEntry, 7)));
                            Iterator it = resultList.iterator();
                            while (it.hasNext()) {
                                ((Future) it.next()).get();
                            }
                        } catch (Exception e) {
                            // A failed load is reported, and an interrupted wait keeps the thread's
                            // interrupt status.
                            e.printStackTrace();
                            if (e instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                    ((EntryHolder) this.target).entry = loadEntry;
                    // The first load starts the timers with this entry's refreshSeconds as the
                    // reload period, or ten minutes when the entry is null; later loads only push
                    // readiness changes.
                    if (!AdCache.timersStarted) {
                        AdCache.scheduleTimers((AdCache) this.host, loadEntry);
                    } else {
                        ((AdCache) this.host).notifyStateChanges();
                    }
                }
                return;
            // Completes the foreground request carried by the ResultFuture. If its value is not a
            // Failure, the work item with this UUID must still be running; its foreground info is
            // stored and a service is started with an intent built from it. The future is then set
            // to null, and any Throwable, including the IllegalStateException raised here, is set
            // on the future instead of escaping run().
            case 1:
                try {
                    futures.ResultFuture resultFuture = (futures.ResultFuture) this.source;
                    if (!(resultFuture.value instanceof futures.Failure)) {
                        String uuid = ((UUID) this.subject).toString();
                        processor.WorkHost workHost = (processor.WorkHost) this.host;
                        int state = workHost.tracker.getState(uuid);
                        // State 0 and any state StateCheck.isFinished accepts are refused.
                        if (state == 0 || workstate.StateCheck.isFinished(state)) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        } else {
                            ((ForegroundStore) workHost.store).put(uuid, (tasks.ForegroundInfo) this.key);
                            ((Context) this.target).startService(foreground.ForegroundIntents.create((Context) this.target, uuid, (tasks.ForegroundInfo) this.key));
                        }
                    }
                    resultFuture.set((Object) null);
                    return;
                } catch (Throwable th2) {
                    ((futures.ResultFuture) this.source).setException(th2);
                    return;
                }
            // Logs how to register this device for debugging unless the parameters mark it as a
            // test device, then builds, loads and fetches the consent request on this thread.
            case 2:
                Activity activity = (Activity) this.source;
                ConsentRequestParameters consentRequestParameters = (ConsentRequestParameters) this.key;
                ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener = (ConsentInformation.OnConsentInfoUpdateSuccessListener) this.target;
                ConsentInformation.OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener = (ConsentInformation.OnConsentInfoUpdateFailureListener) this.host;
                consent.ConsentHost consentHost = (consent.ConsentHost) this.subject;
                Handler handler = consentHost.handler;
                consent.ConsentStorage consentStorage = consentHost.storage;
                try {
                    ConsentDebugSettings consentDebugSettings = consentRequestParameters.getConsentDebugSettings();
                    if (consentDebugSettings == null || !consentDebugSettings.isTestDevice()) {
                        Log.i("UserMessagingPlatform", "Use new ConsentDebugSettings.Builder().addTestDeviceHashedId(\"" + consent.ConsentIds.hashDeviceId(consentHost.context) + "\") to set this as a debug device.");
                    }
                    consent.ConsentInfoFetcher consentInfoFetcher = new consent.ConsentInfoFetcher(consentHost.billingClient, consentHost.load(consentHost.requestFactory.create(activity, consentRequestParameters)));
                    consent.ConsentResult fetch = consentInfoFetcher.fetch();
                    // Persists the status as an int and the privacy-options requirement as its
                    // enum name, then stores the form info before the success listener is
                    // scheduled on the host's executor.
                    consentStorage.prefs.edit().putInt("consent_status", fetch.status).apply();
                    consentStorage.prefs.edit().putString("privacy_options_requirement_status", fetch.privacyOptionsStatus.name()).apply();
                    consentHost.state.formInfo.set(fetch.formInfo);
                    consent.ConsentExecutorHolder consentExecutorHolder = consentHost.executors;
                    consentExecutorHolder.executor.execute(new ConsentUpdateTask(consentHost, onConsentInfoUpdateSuccessListener, fetch, 17));
                    return;
                } catch (consent.ConsentException e2) {
                    consent.ConsentException consentException = e2;
                    handler.post(new yy(onConsentInfoUpdateFailureListener, 18, consentException));
                    return;
                } catch (RuntimeException e3) {
                    consent.ConsentException consentException2 = new consent.ConsentException(1, "Caught exception when trying to request consent info update: " + Log.getStackTraceString(e3));
                    handler.post(new BackgroundTask(onConsentInfoUpdateFailureListener, 19, consentException2));
                    return;
                }
            // Reports a cancelled precache as an event map passed to Fe.i; cachedSrc and message
            // are added only when non-empty, and TextUtils.isEmpty counts null as empty.
            case 3:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("event", "precacheCanceled");
                hashMap2.put("src", (String) this.key);
                if (!TextUtils.isEmpty((String) this.source)) {
                    hashMap2.put("cachedSrc", (String) this.source);
                }
                String str3 = (String) this.subject;
                String str4 = "internal";
                // Maps the reason to a category: "downloadTimeout" gives type "network" and
                // "noCacheDir" gives "io", while an unlisted reason stays "internal". A null
                // reason throws NullPointerException, as switching on a null String does.
                switch (str3) {
                    case "noop":
                    case "inProgress":
                    case "interrupted":
                    case "contentLengthMissing":
                    case "playerFailed":
                        str4 = "internal";
                        break;
                    case "sizeExceeded":
                    case "externalAbort":
                        str4 = "policy";
                        break;
                    case "expireFailed":
                    case "noCacheDir":
                        str4 = "io";
                        break;
                    case "badUrl":
                    case "downloadTimeout":
                        str4 = "network";
                        break;
                }
                hashMap2.put("type", str4);
                hashMap2.put("reason", str3);
                String str5 = (String) this.target;
                if (!TextUtils.isEmpty(str5)) {
                    hashMap2.put("message", str5);
                }
                Fe.i((Fe) this.host, hashMap2);
                return;
            // The adapter class named in the string literal gets o9.B1() directly. Any other
            // adapter gets a context from jm.g.get(), or jm.f when that is null, plus the list,
            // through utVar.b.
            case 4:
                Jm jm = (Jm) this.source;
                String str6 = (String) this.key;
                O9 o9 = (O9) this.subject;
                ut utVar = (ut) this.target;
                ArrayList arrayList = (ArrayList) this.host;
                try {
                    if (Objects.equals(str6, "com.google.ads.mediation.admob.AdMobAdapter")) {
                        o9.B1();
                    } else {
                        Context context = (Context) jm.g.get();
                        if (context == null) {
                            context = jm.f;
                        }
                        utVar.b(context, (Im) o9, arrayList);
                    }
                    return;
                } catch (nt notImplemented) {
                    try {
                        o9.c("Failed to initialize adapter. " + str6 + " does not implement the initialize() method.");
                    } catch (RemoteException e6) {
                        logging.Logger.error("", e6);
                    }
                    return;
                } catch (RemoteException e4) {
                    throw new remote.WrappedRemoteException(e4);
                }
            case 5:
                releaseAudioTrack();
                return;
            // Fetches conditional properties for the two strings and hands the list to the
            // receiver. The finally block delivers in every case, including the early return, so
            // the receiver gets an empty list when the service is not connected or the call fails.
            default:
                PropertyParams propertyParams = (PropertyParams) this.subject;
                String str7 = (String) this.key;
                String str8 = (String) this.source;
                com.google.android.gms.internal.measurement.a0_2 receiver = (com.google.android.gms.internal.measurement.a0_2) this.target;
                MeasurementHost measurementHost = (MeasurementHost) this.host;
                ArrayList arrayList2 = new ArrayList();
                try {
                    MeasurementService measurementService = measurementHost.service;
                    // With no connected service nothing is fetched, and the failure is logged with
                    // both strings.
                    if (measurementService == null) {
                        measurementHost.logger().errors.log(str7, "Failed to get conditional properties; not connected to service", str8);
                        return;
                    }
                    preconditions.Checks.require(propertyParams);
                    arrayList2 = ConverterUtils.toList(measurementService.getConditionalProperties(str7, str8, propertyParams));
                    // flush runs only after a successful fetch.
                    measurementHost.flush();
                    return;
                } catch (RemoteException e5) {
                    measurementHost.logger().errors.logException(str7, "Failed to get conditional properties; remote exception", str8, e5);
                    return;
                } finally {
                    measurementHost.getCallbacks().deliver(receiver, arrayList2);
                }
        }
    }
}
