/*
 * Long-press handler that flips the host SettingsFragment's debugMode, redraws its version and
 * expiry text, and returns true to consume the press.
 */
package app.melvenix;

import android.view.View;

public final class DebugToggleListener implements View.OnLongClickListener {
    public final SettingsFragment host;

    public DebugToggleListener(SettingsFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View v) {
        host.debugMode = !host.debugMode;
        host.updateVersion();
        host.updateExpiry();
        return true;
    }
}
