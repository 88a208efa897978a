/*
 * One callback object serves several interfaces, and kind chooses the behaviour. target and
 * argument hold the two captured objects, and their types depend on kind. The event-store paths
 * load pending events, delete uploaded ones and count dropped ones, all through the store's
 * database. The remote-config paths record fetch outcomes, start a fetch, and manage the realtime
 * connection with retries. The component paths build instances from a lookup cookie, either a
 * version entry or a factory call wrapped in a trace section.
 */
package app.melvenix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.util.Log;
import app.dropdown.VersionExtractor;
import billing.BillingClientManager;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.impl.tl;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Tasks;
import components.ComponentSpec;
import components.InstanceFactory;
import config.ConfigMetadata;
import config.FetchHandler;
import config.RealtimeHttpClient;
import configerrors.ServerException;
import configerrors.ThrottledException;
import droppedevents.DropReason;
import eventpriority.EventPriority;
import events.RecordBuilder;
import eventstore.DatabaseFunction;
import eventstore.EventStore;
import eventstore.MetadataEntry;
import eventstore.PersistedEvent;
import eventstore.StoreConfig;
import libversion.VersionEntry;
import mapping.ValueMapper;
import sync.GuardedBlock;
import transport.EventContext;
import transport.EventRecord;
import upload.EventUploader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

// Library-only members of the R8-merged class MultiTaskCallback (app part: src/main/java/app/melvenix/MultiTaskCallback.java), moved here unchanged; not compiled.
public final class MultiTaskCallback implements NativeAdLoadedCallback, OnCompleteListener, FetchCallback, O_2, ValueMapper,
        GuardedBlock, DatabaseFunction, InstanceFactory, Continuation {

    /**
     * For kind 4 the call forwards to AppLovinAdImpl.b. Otherwise it loads a batch of events for
     * target's store, with argument giving the context, and attaches each event's stored metadata.
     */
    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 4:
                tl tl = (tl) input;
                return AppLovinAdImpl.b((String) target, (String) argument, tl);
            default:
                SQLiteDatabase db = (SQLiteDatabase) input;
                EventStore outer = (EventStore) target;
                StoreConfig config = outer.config;
                // The first query asks for up to loadBatchSize events at the requested priority.
                int initialLimit = config.loadBatchSize;
                EventContext context = (EventContext) argument;
                ArrayList arrayList = outer.loadEvents(db, context, initialLimit);
                // Other priorities fill the rest of the batch. For example, with a batch size of
                // 200 and 150 events already loaded, the next priority gets a limit of 50. Once
                // the list reaches 200, newLimit is 0 and the loop stops.
                for (EventPriority priority : EventPriority.values()) {
                    if (priority == context.priority) {
                        continue;
                    }
                    int remainingNeeded = arrayList.size();
                    int newLimit = config.loadBatchSize - remainingNeeded;
                    if (newLimit <= 0) {
                        break;
                    }
                    // Each extra query copies the context's name and extras and changes only the
                    // priority.
                    BillingClientManager contextBuilder = EventContext.builder();
                    contextBuilder.setName(context.name);
                    if (priority == null) {
                        throw new NullPointerException("Null priority");
                    }
                    contextBuilder.priority = priority;
                    contextBuilder.extras = context.extras;
                    arrayList.addAll(outer.loadEvents(db, contextBuilder.build(), newLimit));
                }
                HashMap map = new HashMap();
                // The loaded ids are joined into one SQL list. Ids 3, 7 and 9 give event_id IN
                // (3,7,9).
                StringBuilder builder = new StringBuilder("event_id IN (");
                for (int index = 0; index < arrayList.size(); index++) {
                    builder.append(((PersistedEvent) arrayList.get(index)).id);
                    if (index < arrayList.size() - 1) {
                        builder.append(',');
                    }
                }
                builder.append(')');
                Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(), null, null, null, null);
                // The cursor is closed in finally, so a failure while reading rows does not leave
                // it open.
                try {
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // Metadata rows are grouped into one set per event id, created the first
                        // time that id is seen.
                        Set set = (Set) map.get(eventId);
                        if (set == null) {
                            set = new HashSet();
                            map.put(eventId, set);
                        }
                        MetadataEntry metadataEntry = new MetadataEntry(cursor.getString(1), cursor.getString(2));
                        set.add(metadataEntry);
                    }
                } finally {
                    cursor.close();
                }
                ListIterator listIterator = arrayList.listIterator();
                while (listIterator.hasNext()) {
                    PersistedEvent persisted = (PersistedEvent) listIterator.next();
                    // Events with no metadata rows keep their original record.
                    if (!map.containsKey(persisted.id)) {
                        continue;
                    }
                    RecordBuilder recordBuilder = persisted.event.toBuilder();
                    long id = persisted.id;
                    Set<MetadataEntry> set = (Set<MetadataEntry>) map.get(id);
                    for (MetadataEntry metadataEntry : set) {
                        recordBuilder.addMetadata(metadataEntry.name, metadataEntry.value);
                    }
                    EventRecord evt = recordBuilder.build();
                    // The list is rebuilt in place through the iterator, so event order, id and
                    // context stay the same and only the record gains metadata.
                    listIterator.set(new PersistedEvent(id, persisted.context, evt));
                }
                return arrayList;
        }
    }

    /**
     * For kind 8 it returns a version entry built from target's name and an id that argument
     * extracts from the resolved Context. Otherwise it calls the spec's factory.
     */
    @Override
    public Object create(md cookie) {
        switch (kind) {
            case 8:
                Context context = (Context) cookie.a(Context.class);
                String appId = ((VersionExtractor) argument).extract(context);
                return new VersionEntry((String) target, appId);
            default:
                String name = (String) target;
                ComponentSpec ctx = (ComponentSpec) argument;
                try {
                    // The trace section is named after the component, and finally ends it even if
                    // the factory throws, which keeps begin and end calls paired on this thread.
                    Trace.beginSection(name);
                    return ctx.factory.create(cookie);
                } finally {
                    Trace.endSection();
                }
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 5:
                EventStore outer = (EventStore) ((EventUploader) target).store;
                outer.getClass();
                Iterable iterable = (Iterable) argument;
                // The delete is skipped for an empty id collection, so no statement is built from
                // an empty list.
                if (iterable.iterator().hasNext()) {
                    String ids = EventStore.toIdList(iterable);
                    outer.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + ids).execute();
                }
                return null;
            default:
                EventUploader outer2 = (EventUploader) target;
                outer2.getClass();
                Map map = (Map) argument;
                // Each entry records a dropped event with the entry's integer as the first
                // argument, reason INVALID_PAYLOD, and the entry's key.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long code = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((EventStore) outer2.metricsStore).recordDroppedEvent(code, reason, key);
                }
                return null;
        }
    }

    /**
     * For kind 9 it records a fetch outcome, and for kind 10 it starts a fetch. Any other kind
     * handles the finished realtime connection task and then always yields a completed task with a
     * null result.
     */
    @Override
    public Object then(Task task) {
        switch (kind) {
            case 9:
                applyFetchResult(task);
                // The same task is returned, so the chain keeps the fetch result after the side
                // effect.
                return task;
            case 10:
                Map map = (Map) this.argument;
                return ((FetchHandler) target).fetch(task, 0L, (HashMap) map);
        }
        RealtimeHttpClient client = (RealtimeHttpClient) target;
        Task connectionTask = (Task) argument;
        client.getClass();
        HttpURLConnection urlConnection = null;
        Integer code = null;
        try {
            // A failed connection task becomes an IOException, so it follows the same logging and
            // retry path as an I/O error.
            if (!connectionTask.isSuccessful()) {
                Exception cause = connectionTask.getException();
                throw new IOException(cause);
            }
            client.setConnectionRunning(true);
            urlConnection = (HttpURLConnection) connectionTask.getResult();
            code = urlConnection.getResponseCode();
            // On status 200, retriesRemaining goes back to 8 under the client's lock and the
            // backoff is cleared before the stream listener is started.
            if (code == 200) {
                synchronized (client) {
                    client.retriesRemaining = 8;
                }
                client.metadata.setRealtimeBackoff(0, ConfigMetadata.noBackoffTime);
                client.createAutoFetch(urlConnection).listen();
            }
        } catch (IOException e) {
            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
        } finally {
            RealtimeHttpClient.closeConnection(urlConnection);
            client.setConnectionRunning(false);
            // A retry is needed when no status was read, because code is still null after an early
            // exception, or when the status is retryable. A retry also records the failure time.
            boolean retry = code == null || RealtimeHttpClient.isRetryableStatus(code);
            if (retry) {
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                client.recordFailedConnection(date);
            }
            // A retryable failure and a 200 both lead to a reconnect. Any other status skips the
            // reconnect and notifies an error.
            if (retry || code == 200) {
                client.scheduleReconnect();
            } else {
                String errorMessage = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", code);
                // For status 403 the generic message is replaced by text read from the error
                // stream.
                if (code == 403) {
                    errorMessage = RealtimeHttpClient.readErrorMessage(urlConnection.getErrorStream());
                }
                new ServerException(code, 0, errorMessage);
                client.notifyError();
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Writes the fetch status -1 and the fetch time under the metadata lock. It then marks a
     * throttled failure apart from other failures. A failed task with a null exception changes
     * nothing.
     */
    private void applyFetchResult(Task task) {
        FetchHandler handler = (FetchHandler) target;
        Date date = (Date) argument;
        handler.getClass();
        if (task.isSuccessful()) {
            ConfigMetadata metadata = handler.metadata;
            synchronized (metadata.lock) {
                metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof ThrottledException) {
                    handler.metadata.markThrottled();
                } else {
                    handler.metadata.markFailed();
                }
            }
        }
    }
}
