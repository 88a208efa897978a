package app.melvenix;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.android.gms.internal.ads.N4;

import m.G0_2;

/*
    TouchListener:
        Fragment, View のタッチイベント処理を担当
 */
public final class TouchListener implements View.OnTouchListener {
    /**
     * kind fixes the owner's type: 0 HideAdsFragment, 1 CameraPreviewFragment, 2 G0_2, anything
     * else t1.h_2.
     */
    public final int kind;
    public final Object fragment;

    public TouchListener(Object frag, int pattern) {
        this.kind = pattern;
        this.fragment = frag;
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
                    // The fade runs from 10% to full opacity over 2000 ms after a 2000 ms delay.
                    // fillAfter keeps the final alpha, and every touch restarts it.
                    animation.setDuration(2000);
                    animation.setStartOffset(2000);
                    animation.setFillAfter(true);
                    frag.backButton.startAnimation(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns false so the ScrollView still receives the touch and scrolls.
                return false;
            }
            case 1: {
                CameraPreviewFragment frag = (CameraPreviewFragment) fragment;
                // ===============================================================
                frag.scaleDetector.onTouchEvent(motionEvent);
                frag.gestureDetector.onTouchEvent(motionEvent);

                view.performClick();
                return true;
            }
            case 2: {
                G0_2 helper = (G0_2) fragment;
                // ===============================================================
                int action = motionEvent.getAction();
                int eventX = (int) motionEvent.getX();
                int eventY = (int) motionEvent.getY();
                // A press inside helper.B's bounds (0 <= x < width, 0 <= y < height) posts
                // helper.t after 250 ms. ACTION_UP removes it, so helper.t runs only when the
                // press is held at least that long.
                if (action == MotionEvent.ACTION_DOWN) {
                    if ((helper.B != null) && helper.B.isShowing()) {
                        if ((eventX >= 0) && (eventX < helper.B.getWidth()) &&
                                (eventY >= 0) && (eventY < helper.B.getHeight())) {
                            helper.x.postDelayed(helper.t, 250L);
                            return false;
                        }
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    helper.x.removeCallbacks(helper.t);
                }
                return false;
            }
            default: {
                t1.h_2 helper = (t1.h_2) fragment;
                // ===============================================================
                N4 nativeAdView = helper.j;
                // The event is forwarded only when the native ad view exists, and is never
                // consumed.
                if (nativeAdView != null) {
                    nativeAdView.b.a(motionEvent);
                }
                return false;
            }
        }
    }
}
