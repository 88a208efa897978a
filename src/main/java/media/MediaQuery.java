package media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one media store row with all its columns.
 */
public final class MediaQuery {
    private MediaQuery() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri) {
        return resolver.query(uri, null, null, null, null);
    }
}
