// Stand-in for Firebase's FirebaseApp: holds the application context; nothing is set up or sent.
package com.google.firebase;

import android.content.Context;

/**
 * The real SDK initializes itself through a content provider at start. The stand-in instead
 * takes the context given to initializeApp, or else the process's current application.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    /** Follows the current application, so each new application gets a fresh FirebaseApp. */
    public static synchronized FirebaseApp getInstance() {
        Context current = currentApplication();
        if (current != null) {
            return initializeApp(current);
        }
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    // android.app.ActivityThread is not public API, so it is reached by reflection.
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
