/*
 * Runs layout work for CameraPreviewFragment, with the mode picking one of two jobs. Mode 0
 * resizes the panel to the current preview size, then re-applies zoom and the filtered frame using
 * the zoom bar's progress and colorFilterIndex. Any other mode compares the measured left edges of
 * gridToggle, settingsButton and shareButton and, depending on how they sit, rewrites constraints
 * in controlContainer so that controls stack vertically. Because it reads measured positions, it
 * only gives meaningful results after layout has run.
 */
package app.melvenix;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lanvaza.mirror.R;

public final class LayoutRunnable implements Runnable {
    public final int mode;
    public final CameraPreviewFragment fragment;

    public LayoutRunnable(CameraPreviewFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                fragment.resizePanel(fragment.cameraPreview.getWidth(), fragment.cameraPreview.getHeight());
                // zoomFromProgress turns the bar's progress into a zoom value. updateZoom and
                // renderFilteredFrame each get that value, worked out from the same progress,
                // together with colorFilterIndex.
                fragment.updateZoom(CameraPreviewFragment.zoomFromProgress(fragment.zoomSeekBar.getProgress()), fragment.colorFilterIndex);
                fragment.renderFilteredFrame(CameraPreviewFragment.zoomFromProgress(fragment.zoomSeekBar.getProgress()),
                        fragment.colorFilterIndex);
                break;
            default:
                try {
                    View view = fragment.getView();
                    // Does nothing once the fragment has no view or getActivity() is null.
                    if (view != null && fragment.getActivity() != null) {
                        int settingsLeft = fragment.settingsButton.getLeft();
                        // Positive when shareButton sits to the left of settingsButton.
                        int settingsToShareGap = fragment.settingsButton.getLeft() - fragment.shareButton.getLeft();
                        int gridLeft = fragment.gridToggle.getLeft();
                        DisplayMetrics displayMetrics = fragment.getActivity().getResources().getDisplayMetrics();
                        ConstraintLayout constraintLayout = view.findViewById(R.id.controlContainer);
                        ConstraintSet constraintSet = new ConstraintSet();
                        // Example: settingsLeft 600 and shareLeft 480 give a gap of 120. A
                        // gridLeft of 500 moves color_filter_btn below grid_cb. A gridLeft of 650,
                        // which is below 720, puts actionPanel below color_filter_btn, aligned to
                        // its start. A gridLeft of 800 changes nothing.
                        if (gridLeft < settingsLeft) {
                            // Cloning first keeps every existing constraint, so only the edges
                            // connected here change when applyTo writes the set back.
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(R.id.color_filter_btn, ConstraintSet.TOP, R.id.grid_cb, ConstraintSet.BOTTOM,
                                    (int) (displayMetrics.density * 16.0f));
                            constraintSet.applyTo(constraintLayout);
                        } else if (gridLeft < settingsLeft + settingsToShareGap) {
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(R.id.actionPanel, ConstraintSet.TOP, R.id.color_filter_btn, ConstraintSet.BOTTOM,
                                    (int) (displayMetrics.density * 16.0f));
                            constraintSet.connect(R.id.actionPanel, ConstraintSet.START, R.id.color_filter_btn, ConstraintSet.START, 0);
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
