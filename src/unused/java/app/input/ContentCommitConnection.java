/*
 * Wraps an InputConnection so that content committed by the input method goes to a CommitListener
 * first. Only if the listener declines is the call forwarded to the wrapped connection.
 */
package app.input;

import listener.CommitListener;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import holder.ValueHolder;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final CommitListener contentListener;

    public ContentCommitConnection(InputConnection inputConnection, CommitListener cl) {
        // false makes the wrapper immutable, so its target cannot be changed later with setTarget.
        super(inputConnection, false);
        this.contentListener = cl;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Gives the listener null when there is no info or when the API level is below 25, where
        // InputContentInfo is not available.
        ValueHolder contentHolder = (inputContentInfo == null || Build.VERSION.SDK_INT < 25)
                ? null : new ValueHolder(new ContentInfoWrapper(inputContentInfo), 17);
        // Short-circuit order: when the listener returns true, the wrapped connection never sees
        // the content.
        return this.contentListener.onCommitContent(contentHolder, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
