/*
 * Runnable that sets one entry, chosen by index, of MainActivity's static interstitialLoading
 * array back to false.
 */
package app.melvenix;

import com.lanvaza.mirror.MainActivity;

public final class ResetFlagRunnable implements Runnable {
    public final int index;

    public ResetFlagRunnable(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        MainActivity.interstitialLoading[index] = false;
    }
}
