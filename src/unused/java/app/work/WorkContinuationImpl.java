/*
 * Holds a list of work requests for a WorkManagerImpl and copies each request's id, as a string,
 * into two lists in request order.
 */
package app.work;

import base.WorkContinuation;

import work.Logger;
import work.WorkRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class WorkContinuationImpl extends WorkContinuation {
    public static final String TAG = Logger.tagWithPrefix("WorkContinuationImpl");
    /**
     * Starts false because it is never set here.
     */
    public boolean enqueued;
    public final ArrayList ids;
    public final ArrayList allIds;
    public final List work;
    public final WorkManagerImpl workManager;

    public WorkContinuationImpl(WorkManagerImpl workManager, List work) {
        this.workManager = workManager;
        this.work = work;
        ArrayList<String> idsList = new ArrayList<>(work.size());
        this.ids = idsList;
        this.allIds = new ArrayList<>();
        // Each id goes into both lists; a non-WorkRequest element throws ClassCastException.
        for (int i = 0; i < work.size(); i++) {
            String uuidStr = ((WorkRequest) work.get(i)).id.toString();
            idsList.add(uuidStr);
            this.allIds.add(uuidStr);
        }
    }

    /**
     * Returns a new empty set; the argument is not read.
     */
    public static HashSet createIdSet(WorkContinuationImpl workContinuationImpl) {
        return new HashSet();
    }
}
