/*
 * Reacts to system UI visibility changes according to kind. It either re-applies a fixed flag set
 * on a plain view whenever the system bars fully show, or updates a ui.SystemUiController and
 * tells the controller's listener whether the UI is visible.
 */
package ads.cache;

import android.util.Log;
import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    // 0 re-applies immersive flags on a view, any other value drives a ui.SystemUiController
    public final int kind;
    public final Object target;

    public SystemUiVisibilityListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                Log.d("DEBUG", String.format("Visibility changed to: %d", Integer.valueOf(visibility)));
                // Visibility 0 means no flags are set, so the fixed set 5894 is applied again; any
                // non-zero value is only logged.
                if (visibility == 0) {
                    ((View) obj).setSystemUiVisibility(5894);
                    return;
                }
                return;
            default:
                ui.SystemUiController controller = (ui.SystemUiController) obj;
                // Any set bit of hideMask counts as hidden; otherwise the show flags are
                // re-applied before the listener hears true.
                if ((visibility & controller.hideMask) != 0) {
                    controller.listener.onVisibilityChanged(false);
                } else {
                    controller.view.setSystemUiVisibility(controller.showFlags);
                    controller.listener.onVisibilityChanged(true);
                }
                controller.getClass();
                return;
        }
    }
}
