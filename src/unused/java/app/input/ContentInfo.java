/*
 * Gives access to committed content: its MIME description, content and link URIs, the raw platform
 * object, and a permission request.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    ClipDescription getDescription();

    Object getInfo();

    Uri getContentUri();

    Uri getLinkUri();

    void requestPermission();
}
