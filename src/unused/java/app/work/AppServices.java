/*
 * Holds a Context used to build a database open helper, to start the emoji setup on its own
 * thread, and to reach the measurement logger. Mode 3 of the constructor keeps the given context
 * after a null check. Any other mode keeps its application context. getLogger and startAnalytics
 * both fetch the AppMeasurement singleton and check its logger is initialised before use.
 */
package app.work;

import ads.cache.SpatialAudioHelper;

import common.Preconditions;

import base.WorkContinuation;

import callback.Callback;

import app.ads.BillingTaskRunnable;

import measurement.AppLogger;
import measurement.AppMeasurement;

import sqliteframework.FrameworkOpenHelper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Library-only members of the R8-merged class AppServices (app part: src/main/java/app/work/AppServices.java), moved here unchanged; not compiled.
public final class AppServices implements sqlite.OpenHelperFactory, androidx.emoji2.text.j_2 {
    public AppServices(Context app, int n) {
        switch (n) {
            case 3: {
                Preconditions.checkNotNull(app);
                this.context = app;
                return;
            }
            default:
                // The application context is stored in place of the one passed in.
                this.context = app.getApplicationContext();
        }
    }


    @Override
    public sqlite.OpenHelper create(SpatialAudioHelper open) {
        // Inputs are checked in order: callback, then context, then database name. The first one
        // missing throws IllegalArgumentException.
        Callback callback = (Callback) open.result;
        if (callback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        Context context = this.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        if (TextUtils.isEmpty((String) open.handler)) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // A fresh configuration is built with the true flag, and its four fields are passed
        // straight to the framework open helper.
        SpatialAudioHelper configuration$Builder = new SpatialAudioHelper(context, (String) open.handler, callback, true);
        return new FrameworkOpenHelper((Context) configuration$Builder.owner, (String) configuration$Builder.handler, (Callback) configuration$Builder.result, configuration$Builder.loaded);
    }

    @Override
    public void b(WorkContinuation context) {
        ThreadPoolExecutor threadPoolExecutor;
        androidx.emoji2.text.a_2 threadFactory;
        threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // The pool has no core threads and at most one worker, which lives 15 seconds. Tasks wait
        // in an unbounded queue, and allowCoreThreadTimeOut lets an idle pool hold no threads.
        threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The runnable gets this object, the continuation and the executor itself, and runs on
        // that single worker.
        threadPoolExecutor.execute(new BillingTaskRunnable(this, context, threadPoolExecutor, 3));
    }

    public AppLogger getLogger() {
        AppMeasurement appMeasurement = AppMeasurement.getInstance(this.context, null, null);
        AppLogger logger = appMeasurement.logger;
        // checkInitialized runs before the logger is handed out, so callers receive only a logger
        // that passed it.
        AppMeasurement.checkInitialized(logger);
        return logger;
    }

    public void startAnalytics() {
        Context context = this.context;

        AppMeasurement appMeasurement = AppMeasurement.getInstance(context, null, null);
        AppLogger logger = appMeasurement.logger;
        AppMeasurement.checkInitialized(logger);
        String message = "Local AppMeasurementService is starting up";
        logger.infoLog.info(message);
    }
}
