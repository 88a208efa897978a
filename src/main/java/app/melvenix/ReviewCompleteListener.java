package app.melvenix;

import app.work.AppServices;

import com.lanvaza.mirror.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * The loop's review request: launches the review flow and hands its end to
 * UpdateNoticeCallback.onComplete. A failed request launches nothing; the loop's 60-second
 * watchdog then moves on.
 */
public final class ReviewCompleteListener implements OnCompleteListener {
    public final CheckLoopController controller;
    public final ReviewManager manager;
    public final AppServices prefs;
    public final int kind;

    public ReviewCompleteListener(final CheckLoopController controller, final ReviewManager manager, final AppServices prefs, final int kind) {
        this.controller = controller;
        this.manager = manager;
        this.prefs = prefs;
        this.kind = kind;
    }

    @Override
    public final void onComplete(final Task task) {
        // getResult() throws on a failed task, so the ReviewInfo is read only after isSuccessful()
        // has passed.
        if (task.isSuccessful()) {
            // prefs and kind are not used here; they are passed unchanged to UpdateNoticeCallback,
            // which hears the end of the launched flow.
            manager.launchReviewFlow(controller.activity, (ReviewInfo) task.getResult())
                    .addOnCompleteListener(new UpdateNoticeCallback(controller, prefs, kind));
        }
    }
}
