package tasks;

import android.graphics.Matrix;
import android.widget.ImageView;

import app.melvenix.CameraPreviewFragment;
import graphics.ColorFilters;

/**
 * Posted after a still is drawn (kind 2): shows the frozen frame, whole and with the colour filter,
 * in the overview image, as the second preview showed it while live.
 */
public final class IndexedRunnable implements Runnable {
    public final int colorFilter;
    public final CameraPreviewFragment fragment;

    public IndexedRunnable(int colorFilter, int kind, CameraPreviewFragment fragment) {
        this.colorFilter = colorFilter;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CameraPreviewFragment fs = this.fragment;
        if (CameraPreviewFragment.lastFrame == null || fs.overlayImage == null) {
            return;
        }
        Matrix matrix = fs.computePreviewMatrix(fs.overlayImage.getWidth(), fs.overlayImage.getHeight(),
                CameraPreviewFragment.lastFrame.getWidth(), CameraPreviewFragment.lastFrame.getHeight(), 1);
        if (matrix != null) {
            fs.overlayImage.setScaleType(ImageView.ScaleType.MATRIX);
            fs.overlayImage.setImageMatrix(matrix);
        }
        fs.overlayImage.setImageBitmap(CameraPreviewFragment.lastFrame);
        fs.overlayImage.setColorFilter(ColorFilters.create(colorFilter));
    }
}
