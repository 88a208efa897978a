package tasks;

import android.graphics.Matrix;
import android.widget.ImageView;

import app.melvenix.CameraPreviewFragment;
import graphics.ColorFilters;

/**
 * Posted after a still is drawn (kind 2): shows the frozen frame, whole and with the colour filter,
 * in the overview image, as the second preview showed it while live.
 */
public final class FrozenFrameRunnable implements Runnable {
    public final int colorFilterIndex;
    public final CameraPreviewFragment fragment;

    public FrozenFrameRunnable(int colorFilterIndex, int kind, CameraPreviewFragment fragment) {
        this.colorFilterIndex = colorFilterIndex;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing is shown before any frame exists or once the overlay is gone.
        if (CameraPreviewFragment.lastFrame == null || fragment.overlayImage == null) {
            return;
        }
        // The matrix maps the frame's full size onto the overlay's current size.
        Matrix matrix = fragment.computePreviewMatrix(fragment.overlayImage.getWidth(), fragment.overlayImage.getHeight(),
                CameraPreviewFragment.lastFrame.getWidth(), CameraPreviewFragment.lastFrame.getHeight(), 1);
        // A null matrix leaves the overlay's earlier scale type and matrix as they were.
        if (matrix != null) {
            fragment.overlayImage.setScaleType(ImageView.ScaleType.MATRIX);
            fragment.overlayImage.setImageMatrix(matrix);
        }
        fragment.overlayImage.setImageBitmap(CameraPreviewFragment.lastFrame);
        // Index 0 or any index outside 1..4 gives null, which clears an earlier filter.
        fragment.overlayImage.setColorFilter(ColorFilters.create(colorFilterIndex));
    }
}
