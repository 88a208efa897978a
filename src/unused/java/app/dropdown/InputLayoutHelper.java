/*
 * Moves the host's end icon wiring from its current edit text to the one inside a TextInputLayout.
 * The old field loses the text watcher, and also its focus listener if that listener is the
 * delegate's. The new field then gets the watcher, and the delegate is pointed at it and
 * reapplied.
 */
package app.dropdown;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class InputLayoutHelper {

    public final DropdownHost inputLayout;

    public InputLayoutHelper(DropdownHost inputLayout) {
        this.inputLayout = inputLayout;
    }

    public final void setEditText(TextInputLayout layout) {
        if (this.inputLayout.editText == layout.getEditText()) {
            return;
        }
        TextView textView = this.inputLayout.editText;
        EndIconTextWatcher endIconTextWatcher = this.inputLayout.textWatcher;
        if (textView != null) {
            textView.removeTextChangedListener(endIconTextWatcher);
            // A focus listener set by anything other than the delegate is left in place.
            if (this.inputLayout.editText.getOnFocusChangeListener() == this.inputLayout.getEndIconDelegate().getFocusListener()) {
                this.inputLayout.editText.setOnFocusChangeListener(null);
            }
        }
        DropdownHost inputLayout = this.inputLayout;
        EditText editText = layout.getEditText();
        inputLayout.editText = editText;
        if (this.inputLayout.editText != null) {
            editText.addTextChangedListener(endIconTextWatcher);
        }
        // Runs even when the new edit text is null.
        this.inputLayout.getEndIconDelegate().setEditText(this.inputLayout.editText);
        this.inputLayout.applyEndIconDelegate(this.inputLayout.getEndIconDelegate());
    }
}
