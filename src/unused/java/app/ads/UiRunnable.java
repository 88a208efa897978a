/*
 * Runnable whose kind and flag pick a job on one target. It forwards the flag to two library
 * helpers, refreshes or registers an installation entry and notifies listeners, or shows the soft
 * keyboard for a view. The constructor shown starts the flag as false, so the forced refresh and
 * the insets-based keyboard path need the flag set some other way.
 */
package app.ads;

import viewsupport.InsetsController;
import viewsupport.InsetsControllers;
import viewsupport.ViewSupport;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.applovin.impl.q1_2;
import com.applovin.impl.sg;
import com.google.android.gms.internal.measurement.x_2;

import appcore.AppInstance;
import installations.InstallationException;
import installations.InstallationManager;
import installstore.InstallationEntry;
import services.ServiceLookup;
import services.ServiceNames;

import java.io.IOException;
import java.util.WeakHashMap;

// Library-only members of the R8-merged class UiRunnable (app part: src/main/java/app/ads/UiRunnable.java), moved here unchanged; not compiled.
public final class UiRunnable implements Runnable {

    public UiRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 2 and 3 only hand the target and the flag to static helpers.
            case 2:
                q1_2.a_2 listenerWrapper = (q1_2.a_2) this.target;
                q1_2.a_2.d(listenerWrapper, this.flag);
                return;
            case 3:
                sg.n((sg) this.target, this.flag);
                return;
            case 4: {
                // Kind 4 reads the stored entry under InstallationManager.LOCK. The value from
                // x_2.f(context) has l() called in finally when non-null, even if the read throws.
                InstallationManager manager = (InstallationManager) this.target;
                boolean forceRefresh = this.flag;
                InstallationEntry entry;
                synchronized (InstallationManager.LOCK) {
                    AppInstance app = manager.app;
                    app.checkNotDeleted();
                    x_2 lock = x_2.f(app.context);
                    try {
                        entry = manager.store.readEntry();
                    } finally {
                        if (lock != null) {
                            lock.l();
                        }
                    }
                }
                InstallationEntry updated;
                try {
                    int status = entry.status;
                    // Statuses 3 and 5 register the installation. Any other status refreshes the
                    // auth token, but only when forced or when shouldRefresh accepts the entry;
                    // otherwise the run ends without persisting or notifying.
                    if (status != 5 && status != 3) {
                        if (!forceRefresh && !manager.utils.shouldRefresh(entry)) {
                            return;
                        }
                        updated = manager.refreshAuthToken(entry);
                    } else {
                        updated = manager.registerInstallation(entry);
                    }
                } catch (InstallationException e) {
                    manager.notifyError(e);
                    return;
                }
                // The new entry is persisted before any listener hears of it, and onEntryChanged
                // receives both the old and new entries.
                manager.persistEntry(updated);
                manager.onEntryChanged(entry, updated);
                if (updated.status == 4) {
                    manager.updateCachedId(updated.installationId);
                }
                // Status 5 is reported as an InstallationException, and 1 or 2 as an IOException
                // asking for a retry. Any other status is delivered as the entry; for example, a
                // result with status 4 both updates the cached id and is passed to notifyEntry.
                int status = updated.status;
                if (status == 5) {
                    manager.notifyError(new InstallationException());
                } else if (status != 2 && status != 1) {
                    manager.notifyEntry(updated);
                } else {
                    manager.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                }
                return;
            }
            default: {
                View view = (View) this.target;
                // With the flag set, the keyboard is shown through an insets controller when one
                // can be found. Without the flag, or with no controller, the code falls through to
                // InputMethodManager.
                if (this.flag) {
                    WeakHashMap registry = ViewSupport.viewRegistry;
                    InsetsController controller;
                    // Below API 30 a controller needs a window, so reaching a non-wrapper context,
                    // or an Activity whose window is null, leaves the controller null.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk up the context chain to find the hosting activity's window
                        Context context = view.getContext();
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new InsetsController(window, view);
                                    break;
                                }
                            }
                            controller = null;
                            break;
                        }
                    } else {
                        controller = InsetsControllers.forView(view);
                    }
                    if (controller != null) {
                        controller.impl.showIme();
                        return;
                    }
                }
                Context context = view.getContext();
                int sdkInt = Build.VERSION.SDK_INT;
                Object systemService;
                // From API 23 the service comes from ServiceLookup.getService. Earlier levels look
                // up its name in ServiceNames.BY_CLASS and get null when no name is found.
                if (sdkInt >= 23) {
                    systemService = ServiceLookup.getService(context, InputMethodManager.class);
                } else {
                    String serviceName;
                    if (sdkInt >= 23) {
                        serviceName = ServiceLookup.getServiceName(context, InputMethodManager.class);
                    } else {
                        serviceName = (String) ServiceNames.BY_CLASS.get(InputMethodManager.class);
                    }
                    systemService = serviceName != null ? context.getSystemService(serviceName) : null;
                }
                ((InputMethodManager) systemService).showSoftInput(view, 1);
                return;
            }
        }
    }
}
