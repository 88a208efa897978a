/*
 * Drives a main-looper check cycle: once the loop_time stamp is an hour old, each advance moves
 * attemptCount through an app update query (1), an in-app review prompt (2) and a fetch of the
 * notice page's article:published_time value (3), then resets to 0, stamps loop_time and re-posts
 * nextCheckTask for an hour later. Steps 1 and 2 start asynchronous Play tasks, hand this
 * controller to their listeners and post timeoutTask 60 seconds out. Every scheduleCheck entry
 * first removes timeoutTask, so re-entering the loop before then disarms it. The fields are
 * public, so listeners given this controller can read and change the step state.
 */
package app.melvenix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.work.AppServices;
import prefutil.PrefUtils;

import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's hourly check loop (update, review prompt, notice); it schedules no ads.
 */
public final class CheckLoopController {
    /**
     * Current step; 0 means idle, and scheduleCheck resets it to 0 after any value other than 1, 2
     * or 3.
     */
    public int attemptCount;
    /**
     * Cleared to the empty string each time step 1 starts a new update query.
     */
    public String updateCode;
    public String noticeModified;
    /**
     * Set to true whenever step 1 or 2 starts waiting on an asynchronous Play task.
     */
    public boolean waitingForAnswer;
    public final Handler handler;
    /**
     * Posted for the next pass: one hour out while loop_time is fresh or after a completed cycle,
     * 60 seconds out on forceRetry.
     */
    public final ResetRunnable nextCheckTask;
    /**
     * Posted 60 seconds after step 1 or 2 starts; removed on every scheduleCheck entry and again
     * before each new request.
     */
    public ResetRunnable timeoutTask;
    public MainActivity activity;

    /**
     * attemptCount counts the steps, handler is a main-looper Handler, nextCheckTask and
     * timeoutTask are the two ResetRunnable kinds 0 and 1.
     */
    public CheckLoopController(MainActivity activity) {
        this.activity = activity;
        this.attemptCount = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.waitingForAnswer = false;
        this.nextCheckTask = new ResetRunnable(this, 0);
        this.timeoutTask = new ResetRunnable(this, 1);
    }

    /**
     * Each call advances the attempt step by one.
     */
    public final void retry() {
        // Advances only when loop_time is at least an hour old; otherwise scheduleCheck just
        // re-posts nextCheckTask an hour out and attemptCount stays as it is.
        scheduleCheck(true, false);
    }

    /**
     * Steps through attempts 1 (update check), 2 (review prompt), 3 (published-time fetch) and
     * then rests.
     */
    public final void scheduleCheck(boolean advance, boolean forceRetry) {
        try {
            // Cancelling first means a timeout armed by the previous step does not fire after the
            // loop has moved on.
            this.handler.removeCallbacks(this.timeoutTask);
        }catch (Exception e){
            e.printStackTrace();
        }

        MainActivity activity = this.activity;
        AppServices prefStore = ((MyApp) activity.getApplication()).getPrefStore();
        // The value returned for loop_time is compared as milliseconds: below 3,600,000 (one hour)
        // the whole cycle is skipped, and a null result falls through to the step logic.
        Long elapsed = prefStore.elapsedSince("loop_time", 0L);

        if (elapsed != null && elapsed < 3600000L) {
            this.handler.postDelayed(this.nextCheckTask, 3600000L);
        } else {
            if (forceRetry) {
                // forceRetry leaves attemptCount unchanged and only re-posts nextCheckTask a
                // minute out.
                this.handler.postDelayed(this.nextCheckTask, 60000L);
            } else {
                // With advance false the current step is repeated, e.g. attemptCount 2
                // re-evaluates the review prompt.
                if (advance) {
                    this.attemptCount = this.attemptCount + 1;
                }

                int attempt = this.attemptCount;
                switch (attempt) {
                    case 1:
                        prefStore = ((MyApp) activity.getApplication()).getPrefStore();
                        this.updateCode = "";
                        this.handler.removeCallbacks(this.timeoutTask);
                        this.waitingForAnswer = true;

                        Task<AppUpdateInfo> task = AppUpdateManagerFactory.create(activity).getAppUpdateInfo();
                        task.addOnSuccessListener(new UpdateNoticeCallback(this, prefStore, 0));
                        // No failure listener is added to the update task; a failed query is left
                        // to this timeout.
                        this.handler.postDelayed(this.timeoutTask, 60000L);
                        break;
                    case 2:
                        prefStore = ((MyApp) activity.getApplication()).getPrefStore();
                        boolean reviewDue;
                        try {
                            SharedPreferences preferences = PrefUtils.getPreferences(prefStore.context);
                            // The review prompt is offered only while review_date is still empty.
                            if (preferences.getString("review_date", "").isEmpty()) {
                                DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
                                String startDate = preferences.getString("start_date", "");
                                // the review prompt becomes due 7200 minutes after the first start
                                Calendar dueTime = Calendar.getInstance();
                                // An empty or malformed start_date makes parse throw, which the
                                // catch turns into reviewDue false.
                                dueTime.setTime(format.parse(startDate));
                                dueTime.add(Calendar.MINUTE, 7200);
                                // 7200 minutes is five days; e.g. a start six days ago is after
                                // dueTime, one four days ago is not.
                                reviewDue = Calendar.getInstance().after(dueTime);
                            } else {
                                reviewDue = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reviewDue = false;
                        }
                        if (reviewDue) {
                            Handler loopHandler = this.handler;
                            ResetRunnable pending = this.timeoutTask;
                            try {
                                loopHandler.removeCallbacks(pending);
                                this.waitingForAnswer = true;

                                ReviewManager reviewManager = ReviewManagerFactory.create(activity);

                                reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this, reviewManager, prefStore, 0));
                                // Returning skips the retry below, so attemptCount stays 2 while
                                // the review flow runs.
                                loopHandler.postDelayed(pending, 60000L);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Not due, or starting the flow threw: retry recurses straight into step 3
                        // within this call.
                        retry();
                        break;
                    case 3:
                        prefStore = ((MyApp) activity.getApplication()).getPrefStore();
                        // Unlike steps 1 and 2, no timeout is posted after this fetch.
                        AppUtils.fetchPage(AppUtils.splitUrls(activity.getString(R.string.notice_url)), "article:published_time",
                                new UpdateNoticeCallback(this, prefStore, 3));
                        break;
                    default:
                        // Ending a cycle: prefStore here is the one read at the top, and the fresh
                        // loop_time makes calls within the next hour take the early branch.
                        this.attemptCount = 0;
                        prefStore.putDate("loop_time", Calendar.getInstance());
                        this.handler.postDelayed(this.nextCheckTask, 3600000L);
                        break;
                }
            }
        }
    }
}
