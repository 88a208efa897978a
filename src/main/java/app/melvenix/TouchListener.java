/*
 * Handles touches for two owners chosen by kind. For HideAdsFragment, every touch event, moves
 * included, restarts a fade of the back button from 10% to full opacity, lasting 2 s after a 2 s
 * delay, and returns false so the view still handles the event. For CameraPreviewFragment, each
 * event goes to the scale and gesture detectors, performClick is called, and the event is
 * consumed.
 */
package app.melvenix;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/*
    TouchListener:
        Fragment, View のタッチイベント処理を担当
 */
public final class TouchListener implements View.OnTouchListener {
    /**
     * kind fixes the owner's type: 0 HideAdsFragment, anything else CameraPreviewFragment.
     */
    public final int kind;
    public final Object fragment;

    public TouchListener(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                HideAdsFragment frag = (HideAdsFragment) fragment;
                // ===============================================================
                try {
                    // Alpha アニメーションを定義
                    AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                    // Values are milliseconds: a 2000 ms fade after a 2000 ms start offset, so the
                    // button is fully opaque 4 s after the last touch.
                    animation.setDuration(2000);
                    animation.setStartOffset(2000);
                    // setFillAfter keeps the fully opaque end state once the animation finishes.
                    animation.setFillAfter(true);
                    frag.backButton.startAnimation(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            default: {
                CameraPreviewFragment frag = (CameraPreviewFragment) fragment;
                // ===============================================================
                frag.scaleDetector.onTouchEvent(motionEvent);
                frag.gestureDetector.onTouchEvent(motionEvent);

                // Views that handle touches themselves are expected to call performClick, so
                // accessibility services see the touch as a click.
                view.performClick();
                // Returning true consumes the event, so the view's own touch handling does not
                // run.
                return true;
            }
        }
    }
}
