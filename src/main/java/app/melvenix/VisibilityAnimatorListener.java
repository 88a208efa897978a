package app.melvenix;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes hideButton (primary) or infoButton visible on every frame; the animated value is ignored.
 */
public final class VisibilityAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CameraPreviewFragment fragment;
    public final boolean primary;

    public VisibilityAnimatorListener(CameraPreviewFragment camfs, boolean animatePrimaryButton) {
        this.fragment = camfs;
        this.primary = animatePrimaryButton;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        CameraPreviewFragment camfs = this.fragment;
        if (this.primary) {
            camfs.hideButton.setVisibility(View.VISIBLE);
        } else {
            camfs.infoButton.setVisibility(View.VISIBLE);
        }
    }
}
