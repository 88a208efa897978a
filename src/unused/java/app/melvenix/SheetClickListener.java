package app.melvenix;

// BottomSheetDialogFragment.dismiss() as R8 inlined it into SheetClickListener kind 0 (app part:
// src/main/java/app/melvenix/SheetClickListener.java, which calls sheet.dismiss()), its first-commit lines
// wrapped in a method. Not compiled.
public final class SheetClickListener {

    private final void inlinedDismiss(HideAdsSheet sheet) {
                    // A dialog that is not a p2.d skips this block.
                    if (sheet.h0 instanceof p2.d) {
                        p2.d dialog = (p2.d) sheet.h0;
                        // i() is called first when h is null, because h.K is read right after.
                        if (dialog.h == null) {
                            dialog.i();
                        }
                        boolean isExpand = dialog.h.K;
                    }
                    // W(false, false) runs whichever way the check went.
                    sheet.W(false, false);
    }
}
