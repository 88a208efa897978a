/*
 * Every caller gets the same file, named after the package plus "_preferences" and opened private
 * to the app.
 */
package prefutil;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file. */
public final class PrefUtils {

    private PrefUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
