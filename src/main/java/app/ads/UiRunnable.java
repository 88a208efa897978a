/*
 * Runs one of two UI actions posted to a handler, chosen by kind: kind 0 reloads a
 * BannerAdController and kind 1 updates a CameraPreviewFragment. flag carries the single boolean
 * each action needs.
 */
package app.ads;

import app.melvenix.CameraPreviewFragment;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public UiRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BannerAdController bannerAdController = (BannerAdController) this.target;
                // This is the main-thread retry that loadAd posts when it is called from another
                // thread.
                bannerAdController.loadAd(this.flag, bannerAdController.adSize);
                return;
            case 1:
                CameraPreviewFragment cameraPreviewFragment = (CameraPreviewFragment) this.target;
                // flag is passed through as the first argument, and the second is always false.
                cameraPreviewFragment.setNavHidden(this.flag, false);
                return;
        }
    }
}
