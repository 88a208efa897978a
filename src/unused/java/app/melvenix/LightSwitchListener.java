package app.melvenix;

import com.google.android.material.chip.Chip;

// Library-only members of the R8-merged class LightSwitchListener (app part: src/main/java/app/melvenix/LightSwitchListener.java), moved here unchanged; not compiled.
public final class LightSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            // Forwards the change to chip.k when it is set; a null chip.k makes this a no-op.
            default:
                // The switch has only a default branch, so owner must be a Chip for every kind.
                Chip chip = (Chip) this.owner;
                CompoundButton.OnCheckedChangeListener listener = chip.k;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, isChecked);
                    break;
                }
                break;
        }
    }
}
