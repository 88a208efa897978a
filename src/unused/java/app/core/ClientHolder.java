/*
 * Lazily creates one shared f_2 while holding a lock on the singleton, so concurrent first calls
 * build it only once.
 */
package app.core;

import L2.f_2;

import android.content.Context;

public final class ClientHolder {
    public static final ClientHolder INSTANCE;
    public f_2 client = null;

    static {
        ClientHolder clientHolder = new ClientHolder();
        INSTANCE = clientHolder;
    }

    public static f_2 getClient(Context context) {
        f_2 client;
        ClientHolder clientHolder = INSTANCE;
        synchronized (clientHolder) {
            if (clientHolder.client == null) {
                // Only the first call's context is used. The application context is stored in
                // place of the caller's context whenever it is non-null.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                clientHolder.client = new f_2(context, false);
            }
            client = clientHolder.client;
        }
        return client;
    }
}
