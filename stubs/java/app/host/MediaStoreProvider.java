// Stand-in for Android's MediaStore content provider ("media"), which Robolectric lacks: rows in memory, files in the app's files dir.
package app.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * insert on any "media" collection URI (e.g. content://media/external_primary/images/media) adds a
 * row and returns the collection URI with the new id appended. The row's file (_data) is
 * files/media/RELATIVE_PATH/DISPLAY_NAME under the provider context's files dir; openFile opens it
 * (creating folders). update merges values into the row; the file is not moved. query on an item
 * URI gives that row, on a collection URI all rows; selection and sort order are ignored. A null
 * projection gives all of ALL_COLUMNS. delete removes rows and their files.
 *
 * Register it in Robolectric with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String[] ALL_COLUMNS = {
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.RELATIVE_PATH,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.IS_PENDING,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_ADDED,
    };

    private final Map<Long, ContentValues> rows = new TreeMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, id);
        if (row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) == null) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(id));
        }
        String relativePath = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (relativePath == null || relativePath.isEmpty()) {
            // Every collection defaults to Pictures/ here, the audio and video ones too; Android's
            // MediaStore picks the default folder by the kind of collection.
            relativePath = "Pictures/";
        }
        if (!relativePath.endsWith("/")) {
            relativePath = relativePath + "/";
        }
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        if (row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == null) {
            row.put(MediaStore.MediaColumns.IS_PENDING, 0);
        }
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // Two inserts with the same RELATIVE_PATH and DISPLAY_NAME share one file here, and
        // deleting either row removes it; Android's MediaStore gives the second item a unique file
        // name instead.
        File file = new File(new File(getContext().getFilesDir(), "media"),
                relativePath + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        rows.put(id, row);
        return uri.buildUpon().appendPath(String.valueOf(id)).build();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (ContentValues row : select(uri)) {
            if (values != null) {
                row.putAll(values);
            }
            count++;
        }
        return count;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : select(uri)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (MediaStore.MediaColumns.SIZE.equals(columns[i])) {
                    values[i] = new File(row.getAsString(MediaStore.MediaColumns.DATA)).length();
                } else {
                    values[i] = row.get(columns[i]);
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> selected = select(uri);
        for (ContentValues row : selected) {
            new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
            rows.remove(row.getAsLong(MediaStore.MediaColumns._ID));
        }
        return selected.size();
    }

    @Override
    public synchronized String getType(Uri uri) {
        Long id = idOf(uri);
        if (id == null) {
            return "vnd.android.cursor.dir/image";
        }
        ContentValues row = rows.get(id);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;
        synchronized (this) {
            Long id = idOf(uri);
            ContentValues row = id == null ? null : rows.get(id);
            if (row == null) {
                throw new FileNotFoundException("No media item for " + uri);
            }
            file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        }
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new FileNotFoundException("Cannot create " + folder);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private List<ContentValues> select(Uri uri) {
        List<ContentValues> selected = new ArrayList<>();
        Long id = idOf(uri);
        if (id == null) {
            selected.addAll(rows.values());
        } else if (rows.containsKey(id)) {
            selected.add(rows.get(id));
        }
        return selected;
    }

    // The id is the last path segment when it is a number; otherwise the URI is a collection.
    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last == null) {
            return null;
        }
        try {
            return Long.parseLong(last);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
