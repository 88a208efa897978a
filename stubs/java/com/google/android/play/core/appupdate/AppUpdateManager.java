// Stand-in for Play Core's AppUpdateManager: answers from a version code a test or the start set; asks no store.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    private static int availableVersionCode;

    AppUpdateManager() {
    }

    /**
     * For tests and the start: a version code above 0 is offered as an available update; 0 (the
     * default) means no update.
     */
    public static synchronized void setAvailableVersionCode(int versionCode) {
        availableVersionCode = versionCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int versionCode;
        synchronized (AppUpdateManager.class) {
            versionCode = availableVersionCode;
        }
        int availability = versionCode > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return Tasks.forResult(new AppUpdateInfo(versionCode, availability));
    }
}
