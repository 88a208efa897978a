// Stand-in for Firebase Analytics: logEvent keeps each event in memory for tests; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final List<LoggedEvent> events = new ArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (FirebaseAnalytics.class) {
            // params is dropped here; Firebase sends it with the event.
            events.add(new LoggedEvent(name));
        }
    }

    /** For tests: the events logged so far, oldest first. */
    public static synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** For tests: forgets the logged events. */
    public static synchronized void clearLoggedEvents() {
        events.clear();
    }

    /** One logEvent call: its name. */
    public static final class LoggedEvent {
        public final String name;

        LoggedEvent(String name) {
            this.name = name;
        }
    }
}
