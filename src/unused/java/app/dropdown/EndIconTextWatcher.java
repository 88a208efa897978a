/*
 * Forwards text changes in the host's edit text to whichever end icon delegate the host currently
 * returns, looking it up on each call so a swapped delegate receives later events.
 */
package app.dropdown;

import app.text.SimpleTextWatcher;

import android.text.Editable;

public final class EndIconTextWatcher extends SimpleTextWatcher {

    public final DropdownHost inputLayout;

    public EndIconTextWatcher(DropdownHost inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.inputLayout.getEndIconDelegate().refreshDropdown();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.inputLayout.getEndIconDelegate().beforeEditTextChanged();
    }
}
