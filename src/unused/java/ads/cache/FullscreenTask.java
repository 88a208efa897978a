/*
 * Runnable with two jobs on a fullscreen ad activity, chosen by kind. Kind 0 calls
 * AdFullscreenActivity.a. If that throws, it reports the error, sends a VIDEO failure for the
 * activity's zone to its listener when one exists, and finishes the activity. Any other kind sizes
 * the activity's video surface to the display and centres it.
 */
package ads.cache;

import android.widget.FrameLayout;

import jp.maio.sdk.android.AdFullscreenActivity;

public final class FullscreenTask implements Runnable {

    public final AdFullscreenActivity activity;

    // 0 starts the ad, any other value resizes the video surface
    public final int kind;

    public FullscreenTask(AdFullscreenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdFullscreenActivity adFullscreenActivity = this.activity;
                try {
                    AdFullscreenActivity.a(adFullscreenActivity);
                    return;
                } catch (InterruptedException e) {
                    errors.ErrorReporter.report(e);
                    FullscreenAdListener listener = adFullscreenActivity.i;
                    if (listener == null) {
                        adFullscreenActivity.finish();
                        return;
                    }
                    // The failure event is sent before finish is requested.
                    listener.onFailed(AdFailureType.VIDEO, adFullscreenActivity.c.zoneId);
                    adFullscreenActivity.finish();
                    return;
                } catch (Exception e2) {
                    errors.ErrorReporter.report(e2);
                    FullscreenAdListener listener2 = adFullscreenActivity.i;
                    if (listener2 == null) {
                        adFullscreenActivity.finish();
                        return;
                    }
                    listener2.onFailed(AdFailureType.VIDEO, adFullscreenActivity.c.zoneId);
                    adFullscreenActivity.finish();
                    return;
                }
            default:
                AdFullscreenActivity adFullscreenActivity2 = this.activity;
                // Display size in pixels; e.g. a 1080 by 1920 display fixes the surface buffer at
                // 1080 by 1920.
                int width = adFullscreenActivity2.getWindowManager().getDefaultDisplay().getWidth();
                int height = adFullscreenActivity2.getWindowManager().getDefaultDisplay().getHeight();
                AdSurfaceView adSurfaceView = adFullscreenActivity2.f;
                // With no surface view yet, the task does nothing.
                if (adSurfaceView != null) {
                    // setFixedSize sets the surface buffer size apart from the view's own layout
                    // size.
                    adSurfaceView.getHolder().setFixedSize(width, height);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    // 17 is Gravity.CENTER, so with MATCH_PARENT params the surface fills and
                    // centres within its FrameLayout.
                    layoutParams.gravity = 17;
                    adSurfaceView.setLayoutParams(layoutParams);
                    // forceLayout only marks the view for layout on the next layout pass and does
                    // not request one itself.
                    adSurfaceView.forceLayout();
                    return;
                }
                return;
        }
    }
}
