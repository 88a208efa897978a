/*
 * Pulls work specs from the database, marks a limited batch as scheduled inside one transaction,
 * then hands work to schedulers. Remote schedulers receive that limited batch, and non-remote ones
 * receive the list from getAllEligibleWorkSpecs.
 */
package app.work;

import work.Configuration;
import work.Logger;

import model.CameraSession;
import model.WorkSpecRecord;

import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class Schedulers {
    public static final String TAG = Logger.tagWithPrefix("Schedulers");

    /**
     * A null or empty scheduler list returns without touching the database.
     */
    public static void schedule(Configuration configuration, WorkDatabase workDatabase, List schedulers) {
        if (schedulers != null && schedulers.size() != 0) {
            CameraSession workSpecDao = workDatabase.workSpecDao();
            workDatabase.beginTransaction();
            ArrayList<WorkSpecRecord> allEligibleWorkSpecsForScheduling;
            ArrayList<WorkSpecRecord> eligibleWorkSpecsForScheduling;
            try {
                // Integer halving on API 23: a limit of 20 becomes 10, and 21 becomes 10.
                int i = configuration.maxSchedulerLimit;
                // API 23 only gets half of the scheduler limit.
                if (Build.VERSION.SDK_INT == 23) {
                    i /= 2;
                }
                allEligibleWorkSpecsForScheduling = workSpecDao.getEligibleWorkSpecs(i);
                eligibleWorkSpecsForScheduling = workSpecDao.getAllEligibleWorkSpecs();
                if (allEligibleWorkSpecsForScheduling.size() > 0) {
                    // One timestamp is shared by every spec marked in this pass.
                    long currentTimeMillis = System.currentTimeMillis();
                    for (WorkSpecRecord workSpec : allEligibleWorkSpecsForScheduling) {
                        workSpecDao.markScheduled(workSpec.id, currentTimeMillis);
                    }
                }
                workDatabase.setTransactionSuccessful();
            } finally {
                // endTransaction in finally closes the transaction even on error; without
                // setTransactionSuccessful the marks are rolled back.
                workDatabase.endTransaction();
            }
            // Schedulers run only after the transaction has ended.
            if (allEligibleWorkSpecsForScheduling.size() > 0) {
                WorkSpecRecord[] eligibleArray = new WorkSpecRecord[allEligibleWorkSpecsForScheduling.size()];
                allEligibleWorkSpecsForScheduling.toArray(eligibleArray);
                for (Scheduler scheduler : (List<Scheduler>) schedulers) {
                    if (scheduler.isRemote()) {
                        scheduler.schedule(eligibleArray);
                    }
                }
            }
            // These specs come from getAllEligibleWorkSpecs and are not marked as scheduled here.
            if (eligibleWorkSpecsForScheduling.size() > 0) {
                WorkSpecRecord[] workSpecArray = new WorkSpecRecord[eligibleWorkSpecsForScheduling.size()];
                eligibleWorkSpecsForScheduling.toArray(workSpecArray);
                for (Scheduler scheduler : (List<Scheduler>) schedulers) {
                    if (!scheduler.isRemote()) {
                        scheduler.schedule(workSpecArray);
                    }
                }
            }
            return;
        }
    }
}
