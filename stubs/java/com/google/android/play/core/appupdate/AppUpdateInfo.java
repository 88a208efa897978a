// Stand-in for Play Core's AppUpdateInfo: whether a newer version is available, and its version code.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int availableVersionCode;
    private final int updateAvailability;

    AppUpdateInfo(int availableVersionCode, int updateAvailability) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** Both update types are allowed while an update is available. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // Ignores appUpdateType; Play Core checks each type separately.
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
