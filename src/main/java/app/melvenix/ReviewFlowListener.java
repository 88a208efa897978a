package app.melvenix;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * End of the review flow the user started from the menu. The flow reports no outcome, so
 * nothing follows it.
 */
public final class ReviewFlowListener implements OnCompleteListener {
    /**
     * Neither argument is kept, and onComplete reads nothing from the task.
     */
    public ReviewFlowListener(final Activity activity, final int kind) {
    }

    @Override
    public final void onComplete(final Task task) {
    }
}
