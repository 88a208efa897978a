/*
 * A touch listener whose kind picks one of two behaviours, and it always returns false so the view
 * still gets every event. Kind 2 posts t on x 250 ms after a press inside B while B is showing,
 * and removes t on release. Every other kind passes the event to the helper's j, if there is one.
 */
package app.melvenix;

import com.google.android.gms.internal.ads.N4;

import m.G0_2;

// Library-only members of the R8-merged class TouchListener (app part: src/main/java/app/melvenix/TouchListener.java), moved here unchanged; not compiled.
public final class TouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 2: {
                G0_2 helper = (G0_2) fragment;
                // ===============================================================
                int action = motionEvent.getAction();
                int eventX = (int) motionEvent.getX();
                int eventY = (int) motionEvent.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    if ((helper.B != null) && helper.B.isShowing()) {
                        // The bounds are half-open. With B 300 pixels wide, x 299 counts as inside
                        // and x 300 as outside.
                        if ((eventX >= 0) && (eventX < helper.B.getWidth()) &&
                                (eventY >= 0) && (eventY < helper.B.getHeight())) {
                            helper.x.postDelayed(helper.t, 250L);
                            return false;
                        }
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    // Removing t on ACTION_UP cancels the post if the press was shorter than 250
                    // ms.
                    helper.x.removeCallbacks(helper.t);
                }
                return false;
            }
            default: {
                t1.h_2 helper = (t1.h_2) fragment;
                // ===============================================================
                N4 nativeAdView = helper.j;
                if (nativeAdView != null) {
                    nativeAdView.b.a(motionEvent);
                }
                return false;
            }
        }
    }
}
