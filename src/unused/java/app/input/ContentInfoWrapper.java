/*
 * Implements ContentInfo by delegating every call to a platform InputContentInfo. The object is
 * either built from URIs and a description, or taken as an existing object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfo {
    public final InputContentInfo info;

    /**
     * Builds a fresh InputContentInfo; linkUri may be null.
     */
    public ContentInfoWrapper(Uri uri, ClipDescription c, Uri linkUri) {
        this.info = new InputContentInfo(uri, c, linkUri);
    }

    /**
     * The object must be an InputContentInfo, or the cast throws ClassCastException.
     */
    public ContentInfoWrapper(Object inputContentObj) {
        this.info = (InputContentInfo) inputContentObj;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final Object getInfo() {
        // Returns the wrapped InputContentInfo itself, not a copy.
        return this.info;
    }

    @Override // app.input.ContentInfo
    public final void requestPermission() {
        this.info.requestPermission();
    }
}
