/*
 * Runs one deferred job chosen by an integer kind, using two untyped objects captured when the
 * task is built. run() casts target and payload to whatever types the chosen branch expects, so
 * whoever creates the task must pair each kind with matching objects or a ClassCastException
 * follows. Most branches finish inline. Kinds 14, 18 and 28 call the private helpers at the end of
 * the class. The task keeps no mutable state of its own; branches that need a lock take it on an
 * object they were handed or on a shared class, as in kinds 4, 14, 18 and 28.
 */
package app.runner;

import adbridge.ScriptRunner;
import adbridge.SignalCollector;
import adbridge.WebBridge;

import adcore.DeviceInfo;
import adcore.ImpressionTracker;
import adcore.SdkException;
import adcore.SdkState;
import adcore.UserUpdate;

import adsinternal.AdsRuntime;

import adsupport.DebugLog;
import adsupport.UiThread;

import adutil.AdLog;
import adutil.SdkVersion;

import adview.AdController;
import adview.AdHost;
import adview.AdWebView;
import adview.UrlHandler;
import adview.ViewHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.webkit.WebView;

import androidx.recyclerview.widget.d0_2;
import androidx.recyclerview.widget.g;
import androidx.recyclerview.widget.h_2;
import androidx.recyclerview.widget.j_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import api.ApiClient;

import app.ads.PurchaseResponseHandler;

import appset.AppSetException;
import appset.GenericHolder;

import auth.AccountAccessor;

import browser.BrowserLauncher;

import clients.BillingConnection;
import clients.BillingOutcome;
import clients.BillingOutcomes;
import clients.ConnectionTask;
import clients.LogEvents;
import clients.QueryListener;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.internal.ads.Ay;
import com.google.android.gms.internal.ads.Dl;
import com.google.android.gms.internal.ads.F3_2;
import com.google.android.gms.internal.ads.HF;
import com.google.android.gms.internal.ads.In;
import com.google.android.gms.internal.ads.ME;
import com.google.android.gms.internal.ads.Mg;
import com.google.android.gms.internal.ads.Sd;
import com.google.android.gms.internal.ads.TE;
import com.google.android.gms.internal.ads.Up;
import com.google.android.gms.internal.ads.aD;
import com.google.android.gms.internal.ads.aa;
import com.google.android.gms.internal.ads.bD;
import com.google.android.gms.internal.ads.ba;
import com.google.android.gms.internal.ads.cD;
import com.google.android.gms.internal.ads.ce;
import com.google.android.gms.internal.ads.da;
import com.google.android.gms.internal.ads.dw;
import com.google.android.gms.internal.ads.fa;
import com.google.android.gms.internal.ads.gd;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.ha;
import com.google.android.gms.internal.ads.ia;
import com.google.android.gms.internal.ads.ja;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.pa;
import com.google.android.gms.internal.ads.qD;
import com.google.android.gms.internal.ads.ra;
import com.google.android.gms.internal.ads.ue;
import com.google.android.gms.internal.ads.v3;
import com.google.android.gms.internal.ads.vt;
import com.google.android.gms.internal.ads.x7;
import com.google.android.gms.internal.ads.xr;
import com.google.android.gms.internal.ads.zF;
import com.google.android.gms.internal.ads.zzbre;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import compat.RecreationCallbacks;
import compat.RecreationHelper;

import constraints.ConstraintWatcher;

import flags.FlagStore;

import fonts.FontCallback;

import foreground.ForegroundTask;

import futures.SettableResult;

import holders.Holder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import jp.maio.sdk.android.HtmlBasedAdActivity;

import logging.SdkLog;

import measurement.Flags;
import measurement.MeasurementRuntime;
import measurement.ScionComponent;
import measurement.TriggerUri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import overlay.OverlayLauncher;

import playservices.ConnectionStatus;
import playservices.ServicesRepairableException;
import playservices.ServicesUnavailableException;

import refs.ValueRef;

import text.ToStringBuilder;

import tracking.StateTracker;

import util.Utils;

import web.ConsentError;
import web.ConsentWebView;
import web.HostRef;
import web.JsSupport;

import work.RetryOutcome;

/**
 * Runnable that performs one of several small deferred tasks, selected by {@code kind}.
 */
public final class BackgroundTask implements Runnable{
    
    /**
     * Selects the branch of run(); any value without its own case, including negatives, falls to
     * the default branch.
     */
    public final int kind;
    
    /**
     * First operand of the chosen branch; its meaning and type change with kind, for example a
     * tracker, a URL string or a listener.
     */
    public final Object target;
    
    /**
     * Second operand of the chosen branch, typed per kind like target; several branches read it as
     * the object being acted on and target as the argument.
     */
    public final Object payload;
	
	/**
	 * The boolean is accepted but not stored, so it has no effect on run() or toString().
	 */
	public BackgroundTask(int kind, Object target, Object payload, boolean unused) {
		this.kind = kind;
        this.target = target;
        this.payload = payload;
	}

    // Note the argument order: payload first, target last.
    public BackgroundTask(Object payload, int taskKind, Object target) {
        // Only the parameter order differs from the first constructor; the stored fields come out
        // the same.
        this.kind = taskKind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind at 7, which makes run() wait on the future and fill the tracker's view hashes;
     * the tag argument is not stored.
     */
    public BackgroundTask(ImpressionTracker tracker, Future future, String tag) {
        this.kind = 7;
        this.target  = (Object) tracker;
        this.payload = future;
    }

    /**
     * Each case casts the fields itself and returns; no case falls through into the next one.
     */
    @Override
	public void run() {
		switch(kind) {
            // Waits on the already-registered future, then records the trigger result on the
            // component that registration holds.
            case 0:
				kx registration = (kx) target;
				Future future = (Future) payload;
				// A failed future reports the unwrapped cause of the ExecutionException, not the
				// wrapper; runtime exceptions and Errors are reported as they are. Either way the
				// component is left untouched.
				try {
					Utils.getDone((ResultFuture) future);
				} catch (ExecutionException e) {
					registration.f(e.getCause());
					return;
				} catch (RuntimeException | Error e2) {
					registration.f(e2);
					return;
				}
				ScionComponent component = (ScionComponent) registration.d_3;
				// The component check runs before any preference access, so this branch must run
				// on the component's worker thread.
				component.checkOnWorkerThread();
				boolean enabled = ((MeasurementRuntime) component.runtime).config.isEnabled(null, Flags.TRIGGER_URIS);
				TriggerUri triggerUri = (TriggerUri) registration.c;
				// When the trigger flag is on, the trigger's timestamp is stored under its source
				// key, replacing any earlier value for that source, and the whole array is written
				// back. Both branches clear registeringTrigger before processTriggers() so that
				// the next trigger can be picked up.
				if (enabled) {
					SparseArray timestamps = component.preferences().getTriggerTimestamps();
					timestamps.put(triggerUri.source, triggerUri.timestamp);
					component.preferences().setTriggerTimestamps(timestamps);
					component.registeringTrigger = false;
					component.triggerState = 1;
					component.logger().verbose.log(triggerUri.uri, "Successfully registered trigger URI");
					component.processTriggers();
				} else {
					component.registeringTrigger = false;
					component.processTriggers();
					component.logger().verbose.log(triggerUri.uri, "registerTriggerAsync ran. uri");
				}
				return;
            case 1:
				// Stores target as the callbacks' current token, replacing whatever token was
				// there before.
				RecreationCallbacks callbacks = (RecreationCallbacks) payload;
				callbacks.currentToken = target;
				return;
				
            case 2:
                // Stops the activity in payload through a reflected framework method, choosing the
                // three-argument form when it was found and the two-argument form otherwise. In
                // both forms the second argument is false.
                try {
                    Method method;
                    if (RecreationHelper.performStopActivity3Params != null) {
                        method = RecreationHelper.performStopActivity3Params;
                        method.invoke(payload, target, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        method = RecreationHelper.performStopActivity2Params;
                        method.invoke(payload, target, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only the framework's own "Unable to stop" failure is passed on.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                }
				return;
            case 3:
                // Runs the script string in target on the bridge's web view and discards the
                // result, since no callback is passed.
                ScriptRunner runner = (ScriptRunner) payload;
                WebBridge bridge = (WebBridge) runner.owner;
                String script = (String) target;
                bridge.webView.evaluateJavascript(script, null);
                return;
            case 4:
                SignalCollector collector = (SignalCollector) payload;
                Dl dl = ((Dl[]) target)[0];
                // A null first array element means there is nothing to queue. Otherwise the signal
                // built from it goes to the front of the queue, under the queue's lock, so it is
                // taken before entries that are already waiting.
                if (dl != null) {
                    Ay signal = dw.S(dl);
                    vt queue = collector.queue;
                    synchronized (queue){
                        queue.a.addFirst(signal);
                    }
                }
                return;
            case 5:
                DeviceInfo deviceInfo = (DeviceInfo) target;
                Context context = (Context) payload;
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // With no info or with limited ad tracking, the stored advertising ID is left
                    // as it was and a success (null) report is still sent.
                    if (advertisingIdInfo == null || advertisingIdInfo.isLimitAdTrackingEnabled()) {
                        SdkLog.report(null);
                        return;
                    }
                    String id = advertisingIdInfo.getId();
                    deviceInfo.advertisingId = id;
                    if (id != null && id.equals("00000000-0000-0000-0000-000000000000")) {
                        deviceInfo.advertisingId = null;
                    }
                    SdkLog.report(null);
                    return;
                } catch (IOException | ServicesUnavailableException | ServicesRepairableException e2) {
                    SdkLog.report(e2);
                    return;
                } catch (IllegalStateException e3) {
                    SdkLog.report(e3);
                    throw e3;
                }
			case 6:
                UserUpdate update = (UserUpdate) target;
                String userValue = (String) payload;
                // Hashes the new user value first, so the state gets the value and its hash
                // together only when hashing succeeds; on SdkException neither field changes.
                try {
                    String userHash = Utils.hash(userValue);
                    SdkState sdkState = update.state;
                    sdkState.userValue = userValue;
                    sdkState.userHash = userHash;
                    SdkLog.report(null);
                } catch (SdkException e4) {
                    SdkLog.report(e4);
                } finally {
                    // The updating flag is cleared on success, on SdkException and on any other
                    // exception, so it can't stay set after this task ends.
                    update.state.updating.set(false);
                }
				return;
            case 7:
                String reason;
                Future responseFuture = (Future) payload;
                try {
                    // Blocks the running thread until the impression request finishes. A null
                    // response counts as not sent.
                    JSONObject response = (JSONObject) responseFuture.get();
                    if (response == null) {
                        SdkLog.event("Ad View imp send not complete.", "ErroCode(no response).");
                        return;
                    }
                    try {
                        // Copies each advertisementId/viewHash pair into the tracker; a repeated
                        // advertisementId keeps the later hash. Pairs copied before a JSON error
                        // are kept, and the send is still logged as complete after a parse error.
                        JSONArray hashes = response.getJSONObject("result").getJSONArray("viewHashes");
                        for (int i = 0; i <= hashes.length() - 1; i++) {
                            ((ImpressionTracker) target).viewHashes.put(hashes.getJSONObject(i).getString("advertisementId"),
                                    hashes.getJSONObject(i).getString("viewHash"));
                        }
                    } catch (JSONException e5) {
                        SdkLog.event("Ad response error.", "imp");
                    }
                    response.toString();
                    SdkLog.event("Ad View imp send complete.", "");
                    return;
                } catch (InterruptedException e6) {
                    e6.getMessage();
                    reason = "Interrupt";
                } catch (ExecutionException e7) {
                    if (e7.getCause().getClass() == SdkException.class) {
                        int errorCode = ((SdkException) e7.getCause()).errorCode;
                        reason = "Notification";
                    } else {
                        e7.getMessage();
                        reason = "Execution";
                    }
                }
                SdkLog.event("Ad View imp send not complete.", reason);
                return;
            case 8:
                // Any Exception from the controller's own URL handling sends the same URL to the
                // controller's fallback opener instead.
                UrlHandler urlHandler = (UrlHandler) target;
                String url = (String) payload;
                try {
                    AdController controller = (AdController) urlHandler.controller;
                    int mode = AdController.mode;
                    controller.handleUrl(url);
                    return;
                } catch (Exception unused) {
                    ((AdController) urlHandler.controller).fallback.openUrl(url);
                    return;
                }
            case 9:
                AdHost adHost = (AdHost) ((HostRef) target).host;
                String adUrl = (String) payload;
                HtmlBasedAdActivity htmlBasedAdActivity = (HtmlBasedAdActivity) adHost;
                // The view is hidden before the activity tries to handle the URL, and it stays
                // hidden when the code falls back to opening the URL in a browser.
                ViewHelper.hide(htmlBasedAdActivity.f.c);
                try {
                    htmlBasedAdActivity.c(adUrl);
                    return;
                } catch (Exception unused2) {
                    BrowserLauncher.open(htmlBasedAdActivity.getBaseContext(), Uri.parse(adUrl));
                    return;
                }
            case 10:
                ((AdWebView) ((ValueRef) target).value).loadUrl((String) payload);
                return;
            case 11:
                // The callback is read from its reference when the task runs; if it has been
                // cleared by then, the loaded typeface is dropped.
                FontCallback fontCallback = (FontCallback) ((ValueRef) payload).value;
                if (fontCallback != null) {
                    fontCallback.onFontLoaded((Typeface) target);
                    return;
                }
                return;
            case 12:
                // The tracker's state is read again for each watcher, so a watcher later in the
                // list sees any change made while earlier watchers were notified.
                for (ConstraintWatcher watcher : (List<ConstraintWatcher>) payload) {
                    Object obj = ((StateTracker) target).currentState;
                    watcher.currentValue = obj;
                    watcher.updateCallback(watcher.callback, obj);
                }
                return;
            case 13:
                ForegroundTask foregroundTask = (ForegroundTask) target;
                // Links the settable result in payload to the worker's foreground-info future, so
                // the result completes when that future does.
                ResultFuture foregroundInfo = foregroundTask.worker.getForegroundInfoAsync();
                ((SettableResult) payload).setFuture(foregroundInfo);
                return;
            case 14:
                notifyWorkerResult();
                return;
            case 15:
                // Delivers a timed-out outcome to the query listener after logging it; the
                // listener gets an empty, new result list, never null.
                BillingConnection connection = (BillingConnection) payload;
                BillingOutcome timedOut = BillingOutcomes.TIMED_OUT;
                connection.logEvent(LogEvents.create(24, 7, timedOut));
                ArrayList results = new ArrayList();
                ((QueryListener) target).onQueryResult(timedOut, results);
                return;
            case 16:
                // Same timeout path as kind 15, but for an acknowledge call: a different event
                // code is logged and the purchase handler gets only the outcome.
                BillingConnection ackConnection = (BillingConnection) payload;
                BillingOutcome ackOutcome = BillingOutcomes.TIMED_OUT;
                ackConnection.logEvent(LogEvents.create(24, 3, ackOutcome));
                ((PurchaseResponseHandler) target).onAcknowledgePurchaseResponse2(ackOutcome);
                return;
            case 17:
                GenericHolder appSetStore = (GenericHolder) payload;
                Context appContext = (Context) appSetStore.first;
                // Reads the stored ID and its last-used time. A missing time reads as -1 and gives
                // an expiry of -1, so the current time is always past it and a new ID is made. For
                // example, lastUsed 1000 gives an expiry of 1000 + 33696000000, and the stored ID
                // is reused until the clock passes that sum.
                SharedPreferences preferences = GenericHolder.getPreferences(appContext);
                String appSetId = preferences.getString("app_set_id", null);
                long lastUsed = GenericHolder.getPreferences((Context) appSetStore.first).getLong("app_set_id_last_used_time", -1L);
                long expiry = lastUsed != -1 ? lastUsed + 33696000000L : -1L;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) target;
                // A stored ID is reused until it expires; otherwise a new one is generated and stored.
                if (appSetId == null || System.currentTimeMillis() > expiry) {
                    appSetId = UUID.randomUUID().toString();
                    try {
                        // The new ID is written before its creation time. If the second write
                        // fails, the ID and last-used time are already stored, but the task still
                        // fails with an exception.
                        if (appContext.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", appSetId).commit()) {
                            GenericHolder.updateLastUsedTime(appContext);
                            if (!appContext.getSharedPreferences("app_set_id_storage", 0).edit().putLong("app_set_id_creation_time", System.currentTimeMillis()).commit()) {
                                String packageName = String.valueOf(appContext.getPackageName());
                                Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID creation time for App ".concat(packageName) : "Failed to store app set ID creation time for App ");
                                throw new AppSetException("Failed to store the app set ID creation time.");
                            }
                        } else {
                            String packageName2 = String.valueOf(appContext.getPackageName());
                            Log.e("AppSet", packageName2.length() != 0 ? "Failed to store app set ID generated for App ".concat(packageName2) : "Failed to store app set ID generated for App ");
                            throw new AppSetException("Failed to store the app set ID.");
                        }
                    } catch (AppSetException e8) {
                        taskCompletionSource.setException(e8);
                        return;
                    }
                } else {
                    try {
                        // Reusing an ID only refreshes its last-used time. If that write throws,
                        // the task fails and the existing ID is not returned.
                        GenericHolder.updateLastUsedTime(appContext);
                    } catch (AppSetException e11) {
                        taskCompletionSource.setException(e11);
                        return;
                    }
                }
                // Reached only when the ID was stored or refreshed without error; an
                // AppSetException has already completed the task and returned.
                taskCompletionSource.setResult(new AppSetIdInfo(appSetId, 1));
                return;
            case 18:
                evaluateJavascript();
                return;
            case 19:
                // Converts the consent error in target to a FormError and passes it to the failure
                // listener in payload.
                FormError formError = ((ConsentError) target).toFormError();
                ((ConsentInformation.OnConsentInfoUpdateFailureListener) payload).onConsentInfoUpdateFailure(formError);
                return;
            case 20:
                androidx.fragment.app.i_2 fragmentContainer = (androidx.fragment.app.i_2) target;
                androidx.fragment.app.V_2 operation = (androidx.fragment.app.V_2) payload;
                // Removes the operation from both of the container's collections; removing one
                // that is not present leaves that collection unchanged.
                fragmentContainer.b.remove(operation);
                fragmentContainer.c.remove(operation);
                return;
            case 21:
                // Animates each queued change pair, then empties the list and removes it from the
                // animator's set of pending lists. The loop exits only through that clearing step.
                ArrayList pendingChanges = (ArrayList) payload;
                Iterator it = pendingChanges.iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    j_2 itemAnimator = (j_2) target;
                    if (!hasNext) {
                        pendingChanges.clear();
                        itemAnimator.n.remove(pendingChanges);
                        return;
                    }
                    h_2 changeInfo = (h_2) it.next();
                    d0_2 oldHolder = changeInfo.a;
                    // Either holder may be null; the view of a missing holder is skipped, so a
                    // change can animate only its old side or only its new side.
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    d0_2 newHolder = changeInfo.b;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    ArrayList runningAnimations = itemAnimator.r;
                    long changeDuration = itemAnimator.f;
                    if (oldView != null) {
                        // The old view moves by e minus c horizontally and f minus d vertically
                        // while fading to 0. For example, c = 10 and e = 50 move it 40 pixels
                        // right. Holders are added to the running list before start so that the
                        // listeners can remove them when the animation ends.
                        ViewPropertyAnimator oldAnimator = oldView.animate().setDuration(changeDuration);
                        runningAnimations.add(changeInfo.a);
                        oldAnimator.translationX(changeInfo.e - changeInfo.c);
                        oldAnimator.translationY(changeInfo.f - changeInfo.d);
                        oldAnimator.alpha(0.0f).setListener(new g(itemAnimator, changeInfo, oldAnimator, oldView, 0)).start();
                    }
                    if (newView != null) {
                        // The new view returns to zero translation and full opacity over the same
                        // duration; the listener gets 1 instead of 0 to mark it as the new side.
                        ViewPropertyAnimator newAnimator = newView.animate();
                        runningAnimations.add(changeInfo.b);
                        newAnimator.translationX(0.0f).translationY(0.0f).setDuration(changeDuration).alpha(1.0f).setListener(new g(itemAnimator, changeInfo, newAnimator, newView, 1)).start();
                    }
                }
            case 22:
                ConnectionTask connectionTask = (ConnectionTask) target;
                // Looks up the live connection for this API key. If none is registered the result
                // is dropped.
                com.google.android.gms.common.api.internal.n_2 apiConnection = (com.google.android.gms.common.api.internal.n_2) ((com.google.android.gms.common.api.internal.d) connectionTask.manager).l
                        .get((com.google.android.gms.common.api.internal.a_2) connectionTask.apiKey);
                if (apiConnection != null) {
                    ConnectionStatus status = (ConnectionStatus) payload;
                    // Error code 0 means success; any other status goes to the connection
                    // unchanged.
                    boolean success = status.errorCode == 0;
                    if (success) {
                        connectionTask.connected = true;
                        ApiClient apiClient = (ApiClient) connectionTask.client;
                        // APIs that need sign-in fetch the service only when an account accessor
                        // is set; without one nothing further happens, not even a failure report.
                        if (apiClient.requiresSignIn()) {
                            AccountAccessor accessor;
                            if (!connectionTask.connected || (accessor = (AccountAccessor) connectionTask.accountAccessor) == null) {
                                return;
                            }
                            apiClient.getRemoteService(accessor, (Set) connectionTask.scopes);
                            return;
                        }
                        // Without sign-in the service is fetched with the client's connectionless
                        // scopes. A SecurityException disconnects the client and reports status 10
                        // to the connection instead of the original result.
                        try {
                            apiClient.getRemoteService(null, apiClient.getConnectionlessScopes());
                            return;
                        } catch (SecurityException e9) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e9);
                            apiClient.disconnect("Failed to get service from broker.");
                            apiConnection.l(new ConnectionStatus(10), null);
                            return;
                        }
                    }
                    apiConnection.l(status, null);
                    return;
                }
                return;
            case 23:
                GenericHolder playerHolder = (GenericHolder) payload;
                int ignored = xr.a;
                // Queues an event with code 25 built from target on the player's event list, then
                // calls b() on that list.
                In events = ((HF) playerHolder.second).b.k;
                events.c(25, new zF((Mg) target, 3));
                events.b();
                return;
            case 24:
                try {
                    ((v3) target).c.put((F3_2) payload);
                    return;
                } catch (InterruptedException e10) {
                    Thread.currentThread().interrupt();
                    return;
                }
            case 25:
                // Passes cancellation on: if target was cancelled, the payload future is cancelled
                // with interruption allowed; otherwise nothing happens.
                if (((Sd) target).isCancelled()) {
                    ((Future) payload).cancel(true);
                    return;
                }
                return;
            case 26:
                // Builds a JavaScript engine, registers its load and reload handlers, starts
                // loading the configured source and then arms a timeout. The start time and shared
                // list are passed to the loaded handler and the timeout task.
                pa loadCallback = (pa) target;
                ra factory = (ra) payload;
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList arrayList4 = new ArrayList();
                da engine;
                try {
                    DebugLog.verbose("loadJavascriptEngine > Before createJavascriptEngine");
                    Context engineContext = (Context) factory.d;
                    SdkVersion version = (SdkVersion) factory.e;
                    engine = new da(engineContext, version);
                    DebugLog.verbose("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable th) {
                    AdLog.error("Error creating webview.", th);
                    FlagStore store = FlagStore.instance;
                    if ((Boolean) store.values.get(x7.S6)) {
                        loadCallback.o("SdkJavascriptFactory.loadJavascriptEngine.createJavascriptEngine", th);
                        return;
                    }
                    if ((Boolean) store.values.get(x7.U6)) {
                        AdsRuntime.instance.errorReporter.reportError("SdkJavascriptFactory.loadJavascriptEngine", th);
                        loadCallback.n();
                        return;
                    }
                    AdsRuntime.instance.errorReporter.reportException("SdkJavascriptFactory.loadJavascriptEngine", th);
                    loadCallback.n();
                    return;
                }
                DebugLog.verbose("loadJavascriptEngine > Before setting new engine loaded listener");
                final ha loadedListener = new ha(factory, arrayList4, currentTimeMillis, loadCallback, engine);
                engine.b.t().j = new Up(loadedListener, 9);
                DebugLog.verbose("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                engine.i("/jsLoaded", new ia(factory, currentTimeMillis, loadCallback, engine));
                // The reload handler gets the holder before the holder is given the handler, so
                // the handler can reach itself through the holder after it is built.
                final Holder reloadHolder = new Holder(0);
                final ja reloadHandler = new ja(factory, engine, reloadHolder);
                reloadHolder.value = reloadHandler;
                DebugLog.verbose("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                engine.i("/requestReload", reloadHandler);
                final String javascriptPath = factory.a;
                DebugLog.verbose("loadJavascriptEngine > javascriptPath: ".concat(String.valueOf(javascriptPath)));
                // The path is checked in order: a value ending in ".js" is wrapped in a minimal
                // page that loads it as a script, and a value starting with "<html>" is loaded as
                // markup. Anything else goes through the wrapper task, flagged 0 instead of 1.
                if (javascriptPath.endsWith(".js")) {
                    DebugLog.verbose("loadJavascriptEngine > Before newEngine.loadJavascript");
                    DebugLog.verbose("loadJavascript on adWebView from path: ".concat(javascriptPath));
                    String html = "<!DOCTYPE html><html><head><script src=\"".concat(javascriptPath).concat("\"></script></head><body></body></html>");
                    ba scriptTask = new ba(engine, html, 1);
                    da.g(scriptTask);
                    DebugLog.verbose("loadJavascriptEngine > After newEngine.loadJavascript");
                } else if (javascriptPath.startsWith("<html>")) {
                    DebugLog.verbose("loadJavascriptEngine > Before newEngine.loadHtml");
                    DebugLog.verbose("loadHtml on adWebView from html");
                    aa htmlTask = new aa(engine, javascriptPath, 1);
                    da.g(htmlTask);
                    DebugLog.verbose("loadJavascriptEngine > After newEngine.loadHtml");
                } else {
                    DebugLog.verbose("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                    DebugLog.verbose("loadHtmlWrapper on adWebView from path: ".concat(javascriptPath));
                    aa wrapperTask = new aa(engine, javascriptPath, 0);
                    da.g(wrapperTask);
                    DebugLog.verbose("loadJavascriptEngine > After newEngine.loadHtmlWrapper");
                }
                DebugLog.verbose("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                Handler handler = UiThread.handler;
                // The timeout task is posted on the UI handler after the delay read from the flag
                // store, in milliseconds, and is not cancelled here.
                fa timeoutTask = new fa(factory, loadCallback, engine, arrayList4, currentTimeMillis, 1);
                handler.postDelayed(timeoutTask, ((Integer) FlagStore.instance.values.get(x7.c)).intValue());
                return;
            case 27:
                // Launches the ad overlay described by payload for the request's b value, with the
                // final argument true.
                zzbre overlayRequest = (zzbre) target;
                AdOverlayInfoParcel adOverlayInfoParcel = (AdOverlayInfoParcel) payload;
                OverlayLauncher overlayLauncher = AdsRuntime.instance.overlayLauncher;
                OverlayLauncher.launch(overlayRequest.b, adOverlayInfoParcel, true);
                return;
            case 28:
                storeBitmapAsPng();
                return;
            default:
                // Sends an exception event carrying the target string as its extra, only when the
                // player has a listener; otherwise the message is dropped.
                ce playerListener = ((ue) payload).h;
                if (playerListener != null) {
                    ((ge) playerListener).c("exception", "what", "ExoPlayerAdapter exception", "extra", (String) target);
                }
                return;
		}
	}

    /**
     * Only kind 0 gets a custom form: the class's simple name with the target appended as a single
     * value. Every other kind uses Object.toString().
     */
    @Override
    public String toString() {
        switch(kind){
            case 0:
            ToStringBuilder builder = new ToStringBuilder(BackgroundTask.class.getSimpleName());
            GenericHolder valueHolder = new GenericHolder(13, false);
            ((GenericHolder) builder.tail).second = valueHolder;
            builder.tail = valueHolder;
            valueHolder.first = (kx) target;
            return builder.toString();
            default:
            return super.toString();
        }
    }

    /**
     * Runs the script in target on the web view in payload. The probe result is cached in a static
     * field on JsSupport, so every later call in the process reuses the first answer.
     */
    private void evaluateJavascript(){
        WebView webView = (ConsentWebView) payload;
        String script = (String) target;
        boolean supported;
        // Probe once whether evaluateJavascript works; otherwise fall back to a javascript: URL.
        synchronized (JsSupport.class) {
            if (JsSupport.evaluateSupported == null) {
                try {
                    // An IllegalStateException from the empty probe script marks the call as
                    // unsupported. Any other exception escapes while the probe result is still
                    // unset.
                    webView.evaluateJavascript("(function(){})()", null);
                    JsSupport.evaluateSupported = Boolean.TRUE;
                } catch (IllegalStateException unused) {
                    JsSupport.evaluateSupported = Boolean.FALSE;
                }
            }
            supported = JsSupport.evaluateSupported.booleanValue();
        }
        if (supported) {
            webView.evaluateJavascript(script, null);
            return;
        }
        // When the probe failed, the script is run by loading it as a javascript: URL, which gives
        // no result callback either.
        webView.loadUrl("javascript:".concat(script));
    }

    /**
     * Encodes the bitmap as PNG, which ignores the quality value of 0, and adds one entry holding
     * the bytes to the owner's builder. The builder is changed only while the owner's h lock is
     * held.
     */
    private void storeBitmapAsPng() {
        gd owner = (gd) payload;
        Bitmap bitmap = (Bitmap) target;
        aD empty = cD.c;
        bD output = new bD();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
        synchronized (owner.h) {
            qD builder = owner.a;
            qD entry = ME.z();
            cD data = output.a();
            // d() is called before each of the three setters and before adding to the outer
            // builder, keeping the same order as these calls.
            entry.d();
            ME.B((ME) entry.c, data);
            entry.d();
            ME.A((ME) entry.c);
            entry.d();
            ME.C((ME) entry.c);
            ME me = (ME) entry.b();
            builder.d();
            TE.J((TE) builder.c, me);
        }
    }

    /**
     * Holding the worker's i lock, completes the worker's result: a new RetryOutcome when its j
     * flag is set, otherwise the future in payload, whose outcome the result then takes.
     */
    private void notifyWorkerResult() {
        synchronized (((ConstraintTrackingWorker) target).i) {
            ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
            if (constraintTrackingWorker.j) {
                constraintTrackingWorker.k.set(new RetryOutcome());
            } else {
                constraintTrackingWorker.k.setFuture((ResultFuture) payload);
            }
        }
    }

}
