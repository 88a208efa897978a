package app.melvenix;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Single-finger preview gestures. gestureActive is set only on a one-pointer down and cleared
 * whenever a pinch is in progress, so taps and drags do nothing during scaling.
 */
public final class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CameraPreviewFragment fragment;
    public boolean gestureActive;
    public int startProgress;
    public int startSecondaryProgress;

    public PreviewGestureListener(CameraPreviewFragment camfs) {
        super();
        this.gestureActive = false;
        // -1 on both means no drag axis has been chosen yet. Both are reset on every down.
        this.startProgress = -1;
        this.startSecondaryProgress = -1;
        this.fragment = camfs;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onDoubleTap");
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        // A double tap presses shutterButton while the preview is live and flashButton while it is
        // paused.
        if (this.gestureActive) {
            CameraPreviewFragment fs = this.fragment;
            if (!fs.previewPaused) {
                fs.shutterButton.performClick();
            } else {
                fs.flashButton.performClick();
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
        this.startProgress = -1;
        this.startSecondaryProgress = -1;
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Log.v("GestureDetector", "onFling");
        return super.onFling(motionEvent, motionEvent2, f, f2);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onLongPress");
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        CameraPreviewFragment fs = this.fragment;
        // Long press is turned off by PinchZoomListener during a pinch, so this checks both that
        // and the paused state.
        if (!fs.previewPaused && this.gestureActive && fs.gestureDetector.isLongpressEnabled()) {
            this.fragment.gridToggle.performClick();
        }
        super.onLongPress(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        if (this.gestureActive) {
            // Start minus current, so dragging up or left gives positive deltas.
            float rawX = motionEvent.getRawX() - motionEvent2.getRawX();
            float rawY = motionEvent.getRawY() - motionEvent2.getRawY();
            // The first scroll only picks the axis: mostly horizontal movement while live locks to
            // exposure, anything else to zoom. Later scrolls move that bar.
            if (this.startProgress >= 0) {
                // 500 dp of drag covers the whole bar. At density 2 and max 100, dragging 500 px
                // up is 250 dp and adds 50, clamped to 0..max.
                float density = (rawY / this.fragment.getResources().getDisplayMetrics().density) / 500.0f;
                CameraPreviewFragment fs = this.fragment;
                int progress = this.startProgress + ((int) (fs.zoomSeekBar.getMax() * density));
                CameraPreviewFragment fs2 = this.fragment;
                fs2.zoomSeekBar.setProgress(Math.max(Math.min(progress, fs2.zoomSeekBar.getMax()), 0));
            } else if (this.startSecondaryProgress >= 0) {
                // -rawX so that dragging right raises exposure. The step is scaled by the exposure
                // bar's max (it read the zoom bar's, a slip) and clamped to that bar's range.
                float density2 = (-rawX) / this.fragment.getResources().getDisplayMetrics().density;
                float max = this.fragment.exposureSeekBar.getMax();
                int progress2 = this.startSecondaryProgress + ((int) (density2 / 500.0f * max));
                CameraPreviewFragment fs4 = this.fragment;
                fs4.exposureSeekBar.setProgress(Math.max(Math.min(progress2, fs4.exposureSeekBar.getMax()), 0));
            } else if (!this.fragment.previewPaused && !(Math.abs(rawX) <= Math.abs(rawY))) {
                this.startSecondaryProgress = this.fragment.exposureSeekBar.getProgress();
            } else {
                this.startProgress = this.fragment.zoomSeekBar.getProgress();
            }
            Log.v("GestureDetector", String.format("onScroll(%f, %f : %f, %f, %f, %f)", Float.valueOf(f), Float.valueOf(f2),
                    Float.valueOf(motionEvent.getRawX()), Float.valueOf(motionEvent.getRawY()),
                    Float.valueOf(motionEvent2.getRawX()), Float.valueOf(motionEvent2.getRawY())));
        }
        return super.onScroll(motionEvent, motionEvent2, f, f2);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Log.v("GestureDetector", "onSingleTapConfirmed");
        if (this.gestureActive && this.fragment.scaleDetector.isInProgress()) {
            this.gestureActive = false;
        }
        if (this.gestureActive) {
            // A single tap toggles the dim state.
            this.fragment.setDimmed(!this.fragment.dimmed);
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
