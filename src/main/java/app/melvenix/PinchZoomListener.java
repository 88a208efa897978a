/*
 * Turns a pinch gesture into movement of the fragment's zoom seek bar. onScaleBegin records the
 * starting progress and span and turns off long-press on the fragment's gesture detector. onScale
 * converts the change in span since the start into progress. onScaleEnd turns long-press back on.
 */
package app.melvenix;

import android.util.Log;
import android.view.ScaleGestureDetector;

public final class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Set in onScaleBegin; onScale relies on it and startSpan holding the values from the start of
     * the current gesture.
     */
    public int startProgress;
    public float startSpan;
    public final CameraPreviewFragment fragment;

    public PinchZoomListener(CameraPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector detector) {
        // Measured against the start span, not the previous one, so the result is absolute for the
        // whole gesture. Example: density 2, max 100 and a span 300 px wider give 150 dp / 300 ×
        // 100 = +50, clamped to the range 0 to max.
        int progress = Math.max(Math.min(
                this.startProgress + ((int) ((detector.getCurrentSpan() - this.startSpan)
                        / this.fragment.getResources().getDisplayMetrics().density / 300.0f * this.fragment.zoomSeekBar.getMax())),
                this.fragment.zoomSeekBar.getMax()), 0);
        this.fragment.zoomSeekBar.setProgress(progress);
        Log.v("ScaleGestureDetector",
                String.format("onScale(%f/%f, %d)", detector.getCurrentSpan(),
                        detector.getPreviousSpan(), progress));
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Long-press stays off for the whole pinch, which PreviewGestureListener.onLongPress
        // checks.
        this.fragment.gestureDetector.setIsLongpressEnabled(false);
        this.startProgress = this.fragment.zoomSeekBar.getProgress();
        this.startSpan = detector.getCurrentSpan();
        Log.v("ScaleGestureDetector", String.format("onScaleBegin(%d, %f)", this.startProgress,
                this.startSpan));
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector detector) {
        this.fragment.gestureDetector.setIsLongpressEnabled(true);
        Log.v("ScaleGestureDetector", "onScaleEnd");
    }
}
