package app.melvenix;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lanvaza.mirror.R;

/**
 * Posted layout work. Mode 0 resizes the panel and reapplies zoom; any other mode rearranges
 * controls that would collide.
 */
public final class LayoutRunnable implements Runnable {
    public final int mode;
    public final CameraPreviewFragment fragment;

    public LayoutRunnable(CameraPreviewFragment camfs, int i) {
        this.mode = i;
        this.fragment = camfs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        CameraPreviewFragment fs = this.fragment;
        switch (mode) {
            case 0:
                fs.resizePanel(fs.cameraPreview.getWidth(), fs.cameraPreview.getHeight());
                int width = fs.cameraPreview.getWidth();
                int height = fs.cameraPreview.getHeight();
                // Zoom and filter are reapplied from the current slider progress and
                // colorFilterIndex after the panel resize.
                fs.updateZoom(CameraPreviewFragment.zoomFromProgress(fs.zoomSeekBar.getProgress()), fs.colorFilterIndex);
                fs.renderFilteredFrame(CameraPreviewFragment.zoomFromProgress(fs.zoomSeekBar.getProgress()),
                        fs.colorFilterIndex);
                break;
            default:
                try {
                    View view = fs.getView();
                    // Does nothing once the fragment has no view or getActivity() is null.
                    if (view != null && fs.getActivity() != null) {
                        int left = fs.settingsButton.getLeft();
                        int left2 = fs.settingsButton.getLeft() - fs.shareButton.getLeft();
                        int left3 = fs.gridToggle.getLeft();
                        DisplayMetrics displayMetrics = fs.getActivity().getResources().getDisplayMetrics();
                        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.controlContainer);
                        ConstraintSet constraintSet = new ConstraintSet();
                        // If gridToggle lies left of settingsButton, colorFilterButton is anchored
                        // to gridToggle. If it lies within one settings-to-share gap beyond that,
                        // actionPanel is anchored to colorFilterButton. The margin is 16 dp, for
                        // example 48 px at density 3.
                        if (left3 < left) {
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(R.id.color_filter_btn, 3, R.id.grid_cb, 4,
                                    (int) (displayMetrics.density * 16.0f));
                            constraintSet.applyTo(constraintLayout);
                        } else if (left3 < left + left2) {
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(R.id.actionPanel, 3, R.id.color_filter_btn, 4,
                                    (int) (displayMetrics.density * 16.0f));
                            constraintSet.connect(R.id.actionPanel, 6, R.id.color_filter_btn, 6, 0);
                            constraintSet.applyTo(constraintLayout);
                        }
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
