/*
 * Tracks an enabled flag, a list of callbacks that can be changed while it is being iterated, and
 * a change listener. The manager constructor starts disabled with an empty list and stores kind 3
 * and its owner. handleBack has only a default branch, so every kind treats owner as the manager.
 */
package app.melvenix;

import java.util.concurrent.CopyOnWriteArrayList;

// Library-only members of the R8-merged class BackCallback (app part: src/main/java/app/melvenix/BackCallback.java), moved here unchanged; not compiled.
public final class BackCallback {
    public final CopyOnWriteArrayList callbacks;
    public boolean enabled;
    public W3.a_2 enabledChangedCallback;
    public BackCallback(boolean enabled) {
        this.enabled = enabled;
        callbacks = new CopyOnWriteArrayList();
    }

    /**
     * Chains to this(false) first, so the list and flag exist before kind and owner are set.
     */
    public BackCallback(androidx.fragment.app.K_2 manager) {
        this(false);
        kind = 3;
        this.owner = manager;
    }

    public final void handleBack() {
        switch (kind) {
            default: {
                androidx.fragment.app.K_2 manager = (androidx.fragment.app.K_2)this.owner;
                // ================================================
                manager.x(true);
                // Which of M() or g.b() runs depends on the manager's h flag after x(true).
                if (manager.h.enabled) {
                    manager.M();
                } else {
                    manager.g.b();
                }
            }
        }
    }
}
