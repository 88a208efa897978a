/*
 * On every animation frame, makes one of the fragment's buttons visible: hideButton when primary
 * is true, otherwise infoButton.
 */
package app.melvenix;

import android.animation.ValueAnimator;
import android.view.View;

public final class VisibilityAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CameraPreviewFragment fragment;
    public final boolean primary;

    public VisibilityAnimatorListener(CameraPreviewFragment fragment, boolean primary) {
        this.fragment = fragment;
        this.primary = primary;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Visibility is set on every update rather than only at the end, so the button shows from
        // the first frame; no other view property is changed here.
        if (this.primary) {
            fragment.hideButton.setVisibility(View.VISIBLE);
        } else {
            fragment.infoButton.setVisibility(View.VISIBLE);
        }
    }
}
