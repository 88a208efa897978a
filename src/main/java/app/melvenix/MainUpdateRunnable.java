package app.melvenix;

import com.lanvaza.mirror.MainActivity;

/**
 * Posts a MainActivity update with two flags captured when the runnable is made.
 */
public final class MainUpdateRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean flagA;
    public final boolean flagB;

    public MainUpdateRunnable(MainActivity activity, boolean flagA, boolean flagB) {
        this.activity = activity;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void run() {
        activity.setHideAdsMenuVisible(flagA, flagB);
    }
}
