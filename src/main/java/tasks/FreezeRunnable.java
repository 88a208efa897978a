package tasks;

import app.melvenix.PreviewActionListener;
import app.melvenix.CameraPreviewFragment;

/**
 * The freeze's second half (kind 7), posted after the repeating request stopped: takes the frame,
 * shows the frozen controls and draws the still with the zoom, filter and mirror. A long-press
 * save goes on to the save button.
 */
public final class FreezeRunnable implements Runnable {
    public final PreviewActionListener listener;

    public FreezeRunnable(PreviewActionListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CameraPreviewFragment fragment = this.listener.fragment;
        try {
            // The frame must be taken before the still is drawn, since renderFilteredFrame draws
            // it.
            CameraPreviewFragment.captureFrame(fragment);
            fragment.setPreviewPaused(true);
            fragment.renderFilteredFrame(CameraPreviewFragment.zoomFromProgress(fragment.zoomSeekBar.getProgress()),
                    fragment.colorFilterIndex);
            // The save runs only now that the still is drawn.
            if (fragment.directSavePending) {
                fragment.galleryButton.performClick();
            }
        } catch (Exception e) {
            // Clearing the flag on failure stops a later freeze from saving on its own.
            fragment.directSavePending = false;
            e.printStackTrace();
        }
    }
}
