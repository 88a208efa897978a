package app.melvenix;

import android.widget.SeekBar;

import com.lanvaza.common.RectOverlay;

/**
 * Mode 0 drives zoom; any other mode drives exposure.
 */
public final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final CameraPreviewFragment fragment;

    public ZoomSeekListener(CameraPreviewFragment camfs, int i) {
        this.mode = i;
        this.fragment = camfs;
    }

    private void onStartTracking(SeekBar seekBar) {
    }

    private void onStopTracking(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        CameraPreviewFragment fs = this.fragment;
        int action = this.mode;
        switch (action) {
            case 0:
                fs.fadePanel(true);
                int w1 = fs.cameraPreview.getWidth();
                int h1 = fs.cameraPreview.getHeight();
                // Zoom is applied live, and a paused preview is also re-rendered so the still
                // frame follows the slider.
                fs.updateZoom(CameraPreviewFragment.zoomFromProgress(i), fs.colorFilterIndex);
                if (fs.previewPaused) {
                    fs.renderFilteredFrame(CameraPreviewFragment.zoomFromProgress(i), fs.colorFilterIndex);
                }
                float z2 = CameraPreviewFragment.zoomFromProgress(i);
                try {
                    RectOverlay rectOverlay = fs.rectOverlay;
                    // rectOverlay may be null; in that case only the preview zoom changes.
                    if (rectOverlay != null) {
                        rectOverlay.setMag(z2);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                fs.applyExposure(i);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int action = this.mode;
        Boolean bool = Boolean.FALSE;
        switch (action) {
            case 0:
                this.fragment.setDimmed(bool);
                return;
            default:
                this.fragment.setDimmed(bool);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int action = this.mode;
    }
}
