/*
 * Seek bar listener whose mode picks what a progress change does: mode 0 drives zoom, and any
 * other mode passes the progress to applyExposure. fromUser is not checked, so setProgress calls
 * made in code, such as those from the gesture listeners, take effect just as touches do. Starting
 * a touch in either mode clears dimming.
 */
package app.melvenix;

import android.widget.SeekBar;

import com.lanvaza.common.RectOverlay;

public final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final CameraPreviewFragment fragment;

    public ZoomSeekListener(CameraPreviewFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private void onStartTracking(SeekBar seekBar) {
    }

    private void onStopTracking(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                fragment.fadePanel(true);
                // Zoom is applied with the current colorFilterIndex. The filtered frame is
                // re-rendered only while previewPaused is set.
                fragment.updateZoom(CameraPreviewFragment.zoomFromProgress(progress), fragment.colorFilterIndex);
                if (fragment.previewPaused) {
                    fragment.renderFilteredFrame(CameraPreviewFragment.zoomFromProgress(progress), fragment.colorFilterIndex);
                }
                float zoom = CameraPreviewFragment.zoomFromProgress(progress);
                try {
                    // With no rectOverlay only the magnification update is skipped; the zoom above
                    // has already been applied.
                    RectOverlay rectOverlay = fragment.rectOverlay;
                    if (rectOverlay != null) {
                        rectOverlay.setMag(zoom);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                fragment.applyExposure(progress);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                // Both modes do the same thing when a touch starts: they clear dimming.
                this.fragment.setDimmed(Boolean.FALSE);
                return;
            default:
                this.fragment.setDimmed(Boolean.FALSE);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
