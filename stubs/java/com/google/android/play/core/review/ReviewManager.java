// Stand-in for Play Core's ReviewManager: both review calls complete at once; no review dialog is shown.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private static int launchCount;

    ReviewManager() {
    }

    /** For tests: how many review flows were launched in this process. */
    public static synchronized int getLaunchCount() {
        return launchCount;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        synchronized (ReviewManager.class) {
            launchCount++;
        }
        // Ignores both arguments, which Play Core uses.
        return Tasks.forResult(null);
    }
}
