/*
 * Posts back into ConsentManager: kind 0 advances unconditionally, while any other kind acts as
 * the timeout and advances only if waiting is still set, clearing it first.
 */
package app.melvenix;

public final class ConsentRunnable implements Runnable {
    public final int kind;
    public final ConsentManager owner;

    public ConsentRunnable(final ConsentManager owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.advance(false);
                return;
            default:
                if (owner.waiting) {
                    owner.waiting = false;
                    owner.advance(false);
                }
        }
    }
}
