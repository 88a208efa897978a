/*
 * Holds two unrelated sets of state in one class, chosen by constructor: the first keeps an
 * executor, a ProfileDiagnostics sink, a path, a file and a byte array picked by the running API
 * level, used by openAssetStream and dispatch; the second keeps ad objects used by g to build an
 * AdOverlayInfoParcel and hand it to the overlay launcher. Fields are shared between the two sets
 * and hold different types depending on the constructor, so each method casts them to what its own
 * constructor stored and needs that constructor to have run. inlinedAppUpdateInfo and
 * inlinedReviewManagerFactory obtain Play update info through a lazily created singleton and build
 * a review manager around the application context.
 */
package app.melvenix;

import android.content.res.AssetManager;
import android.os.Build;
import adsclient.TargetingInfo;
import adsutil.AdsLog;
import adsutil.VersionInfo;
import overlay.AdsRuntime;
import overlay.InterstitialSettings;
import support.OverlayLauncher;
import support.ProfileDiagnostics;
import support.ProfileVersions;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Bo;
import com.google.android.gms.internal.ads.Qf;
import com.google.android.gms.internal.ads.Sd;
import com.google.android.gms.internal.ads.Wj;
import com.google.android.gms.internal.ads.Yj;
import com.google.android.gms.internal.ads.af;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.dw;
import com.google.android.gms.internal.ads.et;
import com.google.android.gms.internal.ads.gf;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.vi;
import com.google.android.gms.internal.ads.w9;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

// Library-only members of the R8-merged class AdLoopController (app part: src/main/java/app/melvenix/CheckLoopController.java), moved here unchanged, and the library bodies R8 inlined into the app's loop, their first-commit lines wrapped in methods; not compiled.
public final class AdLoopController implements Yj {

    /**
     * Stores the executor in attemptCount and the diagnostics in adConfig, as dispatch and
     * openAssetStream expect; reviewRequested is forced to false.
     */
    public AdLoopController(AssetManager assetManager, Executor executor, ProfileDiagnostics diagnostics, String path, File file) {
        this.reviewRequested = false;
        this.attemptCount = executor;
        this.adConfig = diagnostics;
        this.requestData = path;
        this.retryTask = file;
        int sdk = Build.VERSION.SDK_INT;
        byte[] profileVersion = null;
        // Only API levels 24 to 34 get a profile version; levels are grouped, e.g. SDK 29 maps to
        // api28 and SDK 33 to api31, and any other level leaves handler null.
        if (sdk >= 24 && sdk <= 34) {
            switch (sdk) {
                case 24:
                case 25:
                    profileVersion = ProfileVersions.api24;
                    break;
                case 26:
                    profileVersion = ProfileVersions.api26;
                    break;
                case 27:
                    profileVersion = ProfileVersions.api27;
                    break;
                case 28:
                case 29:
                case 30:
                    profileVersion = ProfileVersions.api28;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    profileVersion = ProfileVersions.api31;
                    break;
                default:
                    break;
            }
        }
        this.handler = profileVersion;
    }

    /**
     * Used by g: attemptCount holds the VersionInfo, retryTask the targeting, retryRunnable the w9
     * object, and reviewRequested, from useController, decides whether g reads that object.
     */
    public AdLoopController(VersionInfo versionInfo, Sd adData, bt config, gf adView, lt targeting, boolean useController, w9 controller, Bo adEventListener) {
        this.attemptCount = versionInfo;
        this.requestData = adData;
        this.adConfig = config;
        this.handler = adView;
        this.retryTask = targeting;
        this.reviewRequested = useController;
        this.retryRunnable = controller;
        this.activity = adEventListener;
    }

    public final FileInputStream openAssetStream(AssetManager assets, String path) throws IOException {
        FileInputStream directStream = null;
        try {
            // openFd throws FileNotFoundException for an asset stored compressed; the message
            // check calls onCompressed on the diagnostics held in adConfig, while other
            // IOExceptions propagate to the caller.
            directStream = assets.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                ((ProfileDiagnostics) this.adConfig).onCompressed();
            }
        }

        // Callers get null whenever openFd threw FileNotFoundException, whether or not it was the
        // compressed case.
        return directStream;
    }

    public final void dispatch(int action, Serializable payload) {
        // The action and payload travel in an a_2 task run on the executor from the first
        // constructor; the call returns without waiting for it.
        com.applovin.mediation.nativeAds.adPlacer.a_2 task = new com.applovin.mediation.nativeAds.adPlacer.a_2(this, action, payload, 1);
        Executor executor = (Executor) this.attemptCount;
        executor.execute(task);
    }

    @Override
    public final void g(boolean muted, Context context, vi overlayListener) {
        Qf data = (Qf) dw.f0((Sd) this.requestData);

        af exceptionHandler = (af) this.handler;
        exceptionHandler.B0(true);
        w9 controller = (w9) this.retryRunnable;

        boolean isReviewed = this.reviewRequested;
        // Without reviewRequested the settings fall back to true, false and 0.0 for the three
        // values otherwise read from the w9 object.
        final boolean canRequestLoop = isReviewed ? controller.c(true) : true;

        final boolean enableShareLoop;
        if (isReviewed) {
            // b is read while holding the w9 object's monitor.
            synchronized (controller) {
                enableShareLoop = controller.b;
            }
        } else {
            enableShareLoop = false;
        }

        final float playVolume = isReviewed ? controller.a() : 0.0F;

        bt settings = (bt) this.adConfig;
        boolean customSound = settings.O;

        final InterstitialSettings params = new InterstitialSettings(canRequestLoop, true, enableShareLoop, playVolume, muted, customSound, false);

        if (overlayListener != null) {
            overlayListener.B1();
        }

        OverlayLauncher helper = AdsRuntime.instance.overlayLauncher;
        Wj screenData = (Wj) data.J.k();

        int orientationMode = settings.Q;
        // A settings.Q of -1 defers to the targeting's orientation: 1 gives 7, 2 gives 6, and
        // anything else or missing targeting logs and keeps -1.
        if (orientationMode == -1) {
            TargetingInfo ad = ((lt) this.retryTask).j;
            if (ad != null) {
                int rawResult = ad.orientation;
                if (rawResult == 1) {
                    orientationMode = 7;
                } else if (rawResult == 2) {
                    orientationMode = 6;
                } else {
                    AdsLog.info("Error setting app open orientation; no targeting orientation available.");
                    orientationMode = settings.Q;
                }
            } else {
                AdsLog.info("Error setting app open orientation; no targeting orientation available.");
                orientationMode = settings.Q;
            }
        }

        String cookie = settings.B;
        et versionInfo = settings.s;
        String label = versionInfo.b;

        Bo backup = null;
        // backup is passed only when settings.i0 is set, else null.
        if (settings.i0) {
            backup = (Bo) this.activity;
        }

        String contentUrl = ((lt) this.retryTask).f;

        af parentView = (af) this.handler;
        VersionInfo executor = (VersionInfo) this.attemptCount;

        String source = versionInfo.a;
        AdOverlayInfoParcel overlay = new AdOverlayInfoParcel(screenData, parentView, orientationMode, executor, cookie, params, label, source, contentUrl, overlayListener, backup);

        // Launch goes through the process-wide AdsRuntime instance with the mode resolved above,
        // the settings-derived strings and contentUrl from the targeting.
        helper.launch(context, overlay, true);
    }

    // Library bodies that R8 inlined into the app's loop, wrapped in methods; the app calls
    // AppUpdateManagerFactory.create(activity).getAppUpdateInfo() and ReviewManagerFactory.create(context).
    void inlinedAppUpdateInfo() {
                        Context updateContext = activity;
                        UpdateComponent component;
                        // The component is created once under the holder class lock and reused by
                        // later calls; the application context is preferred, falling back to the
                        // given context when it is null.
                        synchronized (UpdateManagerHolder.class) {
                            if (UpdateManagerHolder.instance == null) {
                                Context applicationContext = updateContext.getApplicationContext();
                                UpdateModule module = new UpdateModule(applicationContext != null
                                        ? applicationContext : updateContext, false);
                                UpdateManagerHolder.instance = new UpdateComponent(module);
                            }
                            component = UpdateManagerHolder.instance;
                        }
                        UpdateManager updateManager = (UpdateManager) component.managerProvider.get();
                        String packageName = updateManager.context.getPackageName();
                        Logger logger = UpdateService.LOGGER;
                        UpdateService updateService = updateManager.service;
                        BoundService boundService = updateService.connection;
                        Task task;
                        // With no bound service connection the result is an already-failed task
                        // with InstallException(-9), logged only when the PlayCore tag is loggable
                        // at that level.
                        if (boundService == null) {
                            Object[] errorArgs = {-9};
                            if (Log.isLoggable("PlayCore", 6)) {
                                Log.e("PlayCore", Logger.format(logger.tag, "onError(%d)", errorArgs));
                            }
                            task = Tasks.forException(new InstallException(-9));
                        } else {
                            logger.info("requestUpdateInfo(%s)", packageName);
                            // Otherwise the request is posted to the bound service's handler and
                            // the task completes through source later, not within this call.
                            TaskCompletionSource source = new TaskCompletionSource<>();
                            UpdateRequest request = new UpdateRequest(updateService, source, packageName, source);
                            UpdateRequest binding = new UpdateRequest(boundService, source, source, request);
                            boundService.getHandler().post(binding);
                            task = source.getTask();
                        }
    }

    void inlinedReviewManagerFactory() {
                                // The review client gets the application context when one exists,
                                // otherwise the given context.
                                Context appContext = reviewContext.getApplicationContext();
                                if (appContext != null) {
                                    reviewContext = appContext;
                                }
                                R1_2 reviewManager = new R1_2(new ReviewClient(reviewContext));
    }
}
