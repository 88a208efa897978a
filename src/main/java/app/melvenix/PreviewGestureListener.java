/*
 * Turns one-finger gestures on the preview into fragment actions, and stands down while a pinch
 * runs. onDown arms gestureActive only for a single pointer with no scale in progress, and resets
 * both start progresses. Each later callback disarms it if fragment.scaleDetector reports a scale
 * in progress. A scroll locks onto one bar on its first call and then moves that bar relative to
 * its starting progress. Double tap clicks shutterButton or flashButton depending on
 * previewPaused, long press clicks gridToggle, and a confirmed single tap toggles dimmed.
 */
package app.melvenix;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CameraPreviewFragment fragment;
    /**
     * Once a callback sets this to false, it stays false until the next onDown.
     */
    public boolean gestureActive;
    /**
     * -1 means the scroll has not locked onto this bar; only one of the two start values becomes 0
     * or more per gesture.
     */
    public int startZoomProgress;
    public int startExposureProgress;

    public PreviewGestureListener(CameraPreviewFragment fragment) {
        super();
        this.gestureActive = false;
        this.startZoomProgress = -1;
        this.startExposureProgress = -1;
        this.fragment = fragment;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onDoubleTap");
        // A pinch that starts after the down event cancels the tap action.
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        if (this.gestureActive) {
            if (!this.fragment.previewPaused) {
                this.fragment.shutterButton.performClick();
            } else {
                this.fragment.flashButton.performClick();
            }
        }
        return super.onDoubleTap(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onDown");
        this.gestureActive = true;
        if (this.fragment.scaleDetector.isInProgress() || motionEvent.getPointerCount() != 1) {
            this.gestureActive = false;
            return super.onDown(motionEvent);
        }
        this.startZoomProgress = -1;
        this.startExposureProgress = -1;
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.v("GestureDetector", "onFling");
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onLongPress");
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        // Also needs long-press to be enabled, which PinchZoomListener turns off during a pinch; a
        // paused preview ignores long presses.
        if (!this.fragment.previewPaused && this.gestureActive && this.fragment.gestureDetector.isLongpressEnabled()) {
            this.fragment.gridToggle.performClick();
        }
        super.onLongPress(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        if (this.gestureActive) {
            // Start minus current, so dragging up makes deltaY positive and raises zoom.
            float deltaX = e1.getRawX() - e2.getRawX();
            float deltaY = e1.getRawY() - e2.getRawY();
            if (this.startZoomProgress >= 0) {
                // Example: density 2, max 100 and a 500 px drag upward give 250 dp / 500 = 0.5,
                // which adds 50 to the starting progress, clamped to the range 0 to max.
                float barFraction = (deltaY / this.fragment.getResources().getDisplayMetrics().density) / 500.0f;
                int progress = this.startZoomProgress + ((int) (this.fragment.zoomSeekBar.getMax() * barFraction));
                this.fragment.zoomSeekBar.setProgress(Math.max(Math.min(progress, this.fragment.zoomSeekBar.getMax()), 0));
            } else if (this.startExposureProgress >= 0) {
                // -deltaX so that dragging right raises exposure. The step is scaled by the exposure
                // bar's max and clamped to that bar's range.
                float dragDp = (-deltaX) / this.fragment.getResources().getDisplayMetrics().density;
                float max = this.fragment.exposureSeekBar.getMax();
                int progress = this.startExposureProgress + ((int) (dragDp / 500.0f * max));
                this.fragment.exposureSeekBar.setProgress(Math.max(Math.min(progress, this.fragment.exposureSeekBar.getMax()), 0));
            } else if (!this.fragment.previewPaused && !(Math.abs(deltaX) <= Math.abs(deltaY))) {
                this.startExposureProgress = this.fragment.exposureSeekBar.getProgress();
            } else {
                this.startZoomProgress = this.fragment.zoomSeekBar.getProgress();
            }
            Log.v("GestureDetector", String.format("onScroll(%f, %f : %f, %f, %f, %f)", distanceX, distanceY,
                    e1.getRawX(), e1.getRawY(),
                    e2.getRawX(), e2.getRawY()));
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onSingleTapConfirmed");
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        if (this.gestureActive) {
            // Each confirmed single tap flips the fragment's current dimmed state.
            this.fragment.setDimmed(!this.fragment.dimmed);
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
