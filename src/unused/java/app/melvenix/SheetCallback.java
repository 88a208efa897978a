package app.melvenix;

// Library-only members of the R8-merged class SheetCallback (app part: src/main/java/app/melvenix/SheetCallback.java), moved here unchanged; not compiled.
public final class SheetCallback extends p2.a_2 {

    @Override
    public final void c(int newState, View bottomSheet) {
        switch (kind) {
            default: {
                // Only STATE_HIDDEN cancels. Every other state leaves the dialog open.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 隠れた状態になったらキャンセル
                    ((p2.d) target).cancel();
                }
                break;
            }
        }
    }
}
