/*
 * Looks up the device advertising ID through Google Play services and stores it in a static field
 * only when the user has not limited ad tracking; every outcome goes to the error reporter.
 */
package ads.cache;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public final class AdIdFetcher implements Runnable {

    @Override
    public final void run() {
        AdvertisingIdClient.Info info;

        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(app.AppContext.context);
            if (info != null && !info.isLimitAdTrackingEnabled()) {
                android.support.v4.media.session.a_2.h = info.getId();
            }
            // Reached on success or when tracking is limited, so a null throwable is reported.
            errors.ErrorReporter.report((Throwable) null);
        } catch (IOException | services.UnavailableException e) {
            errors.ErrorReporter.report(e);
        } catch (IllegalStateException e2) {
            errors.ErrorReporter.report(e2);
            // Only IllegalStateException is rethrown after reporting; the other caught errors end
            // the run quietly.
            throw e2;
        } catch (services.RepairableException | VerifyError | NullPointerException e3) {
            errors.ErrorReporter.report(e3);
        }
    }
}
