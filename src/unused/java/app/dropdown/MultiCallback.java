/*
 * Callback object that implements several single-method interfaces over one target field. In
 * execute, the kind code picks the job: reading dropped-event metrics, deleting events by a time
 * cutoff, clearing metrics after an upload, or rescheduling work for stored transport contexts.
 * The other methods ignore the kind and treat target as an ad, the return value itself, a drawer,
 * a view receiving IME content, or config values.
 */
package app.dropdown;

import app.accessibility.ViewCommand;
import app.melvenix.RowHandler;
import app.compat.PlatformContentBuilder;
import app.eventstore.EventStore;
import app.function.Mapper;
import app.functions.IndexedFunction;
import app.ime.CommitPayload;
import app.input.ContentInfo;
import app.metrics.MetricsReport;
import app.priority.Priorities;
import app.remote.ConfigValues;
import app.remote.FetchResponse;
import app.response.ResponseHandler;
import app.sync.GuardedWork;
import app.transport.EventContext;
import app.uploader.UploadTask;
import app.uploader.WorkScheduler;
import app.view.AdItem;
import app.view.ContentBuilder;
import app.view.LegacyContentBuilder;
import billing.BillingClient;

import com.applovin.impl.Z2_2;
import com.applovin.impl.tl;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;

// Library-only members of the R8-merged class MultiCallback (app part: src/main/java/app/dropdown/MultiCallback.java), moved here unchanged; not compiled.
public final class MultiCallback implements FetchCallback, GuardedWork, ViewCommand, ResultListener, Mapper, ResponseHandler, SuccessContinuation {

    @Override
    public Object apply(Object response) {
        tl tlVar = (tl) response;
        return com.applovin.impl.sdk.ad.b_2.M((com.applovin.impl.sdk.ad.e_2) target, tlVar);
    }

    /**
     * The response argument is unused, and the stored target is returned as is.
     */
    @Override
    public Object onAdResponse(md mdVar) {
        return target;
    }

    /**
     * Every case works on the database of an EventStore reached from the target. Cases 8 and 10
     * and the default end their own transaction in finally, so an exception before
     * setTransactionSuccessful rolls the work back.
     */
    @Override
    public Object execute() {
        Object target = this.target;
        switch (kind) {
            case 8: {
                EventStore eventStore = (EventStore) target;
                int i = MetricsReport.CODE;
                IndexedFunction rowMapper = new IndexedFunction(23);
                HashMap hashMap = new HashMap();
                SQLiteDatabase writableDatabase = eventStore.getDatabase();
                writableDatabase.beginTransaction();
                try {
                    // Rows of log_event_dropped are passed to a RowHandler sharing the map and row
                    // mapper. The MetricsReport from withCursor is returned once the transaction
                    // is marked successful.
                    MetricsReport report = (MetricsReport) EventStore.withCursor(
                            writableDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]),
                            new RowHandler(eventStore, hashMap, rowMapper, 4));
                    writableDatabase.setTransactionSuccessful();
                    return report;
                } finally {
                    writableDatabase.endTransaction();
                }
            }
            case 9: {
                EventStore eventStore = (EventStore) target;
                // The cutoff is the clock time minus retentionMs; for example, a time of 1,000,000
                // and retention of 600,000 give 400,000. The cutoff goes with the store into a
                // Z2_2 run by inTransaction, whose Integer result is returned.
                long cutoff = eventStore.clock.getTime() - eventStore.config.retentionMs;
                int deleted = (Integer) eventStore.inTransaction(new Z2_2(eventStore, cutoff, 1));
                return deleted;
            }
            case 10: {
                UploadTask uploadTask = (UploadTask) target;
                EventStore eventStore = (EventStore) uploadTask.eventStore;
                SQLiteDatabase writableDatabase2 = eventStore.getDatabase();
                writableDatabase2.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping last_metrics_upload_ms with the
                    // current time share one transaction, so either both apply or neither does.
                    writableDatabase2.compileStatement("DELETE FROM log_event_dropped").execute();
                    writableDatabase2.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    writableDatabase2.setTransactionSuccessful();
                    return null;
                } finally {
                    writableDatabase2.endTransaction();
                }
            }
            default: {
                WorkScheduler workScheduler = (WorkScheduler) target;
                SQLiteDatabase writableDatabase3 = ((EventStore) workScheduler.store).getDatabase();
                writableDatabase3.beginTransaction();
                ArrayList arrayList;
                try {
                    // The join keeps only contexts that still have rows in events, and distinct
                    // lists each such context once.
                    String sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                    Cursor cursor = writableDatabase3.rawQuery(sql, new String[0]);
                    try {
                        arrayList = new ArrayList();
                        while (cursor.moveToNext()) {
                            BillingClient builder = EventContext.newBuilder();
                            builder.setBackendName(cursor.getString(1));
                            // Column 2 holds the numeric priority, which is mapped back through
                            // Priorities.fromValue. The extras column is stored as Base64 text and
                            // decoded, and stays null when the column is null.
                            builder.priority = Priorities.fromValue(cursor.getInt(2));
                            String string = cursor.getString(3);
                            builder.extras = string == null ? null : Base64.decode(string, 0);
                            arrayList.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    writableDatabase3.setTransactionSuccessful();
                } finally {
                    writableDatabase3.endTransaction();
                }
                // Scheduling happens after the transaction has ended.
                for (Object eventContext : arrayList) {
                    workScheduler.scheduler.schedule((EventContext) eventContext, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Returns true only after calling b(v, true), which happens when DrawerLayout.m(v) holds and
     * h(v) is not 2; otherwise it returns false.
     */
    @Override
    public boolean onDrawerTouch(View v) {
        int[] iArr = DrawerLayout.H;
        DrawerLayout drawerLayout = (DrawerLayout) target;
        if (DrawerLayout.m(v) && drawerLayout.h(v) != 2) {
            drawerLayout.b(v, true);
            return true;
        }
        return false;
    }

    /**
     * On API 25 and above with bit 1 set in i (for example i = 1), permission is requested first,
     * and a failure rejects the content. The unwrapped info is then put into a copy of the extras,
     * so the caller's bundle is left unchanged.
     */
    public boolean onCommitContent(CommitPayload payload, int i, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ContentInfo contentInfo = (ContentInfo) payload.contentInfo;
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfo) payload.contentInfo).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfo contentInfo2 = (ContentInfo) payload.contentInfo;
        // The content URI becomes a single-item clip with the content description. API 31 and
        // above use the platform builder and older levels the legacy builder, both with source 2
        // and the same link and extras.
        ClipData clipData = new ClipData(contentInfo2.getDescription(), new ClipData.Item(contentInfo2.getContentUri()));
        ContentBuilder clipBuilder;
        if (Build.VERSION.SDK_INT >= 31) {
            clipBuilder = new PlatformContentBuilder(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            clipBuilder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        clipBuilder.setLinkUri(contentInfo2.getLinkUri());
        clipBuilder.setExtras(bundle);
        // Success is reported only when AdItem.receiveContent returns null.
        return AdItem.receiveContent((View) target, clipBuilder.build()) == null;
    }

    /**
     * The fetch response is ignored, and the task always completes with the stored config values.
     */
    @Override
    public Task then(Object obj) {
        FetchResponse response = (FetchResponse) obj;
        return Tasks.forResult((ConfigValues) target);
    }
}
