package app.melvenix;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Material bodies that R8 inlined into HideAdsSheet (app part: src/main/java/app/melvenix/HideAdsSheet.java),
// their first-commit lines wrapped in a method each; src/main/java calls dismiss() and addBottomSheetCallback
// instead. Not compiled.
public class HideAdsSheet extends p2.e_2 {

    // BottomSheetDialogFragment.dismiss(), inlined into onChoiceSelected.
    private final void inlinedDismiss() {
            Dialog dialog = h0;
            // A dialog that is not a p2.d goes straight to W.
            if(dialog instanceof p2.d){
                p2.d bsd = (p2.d) dialog;
                // i() fills h when it is null, because h.K is read next.
                if(bsd.h == null){
                    bsd.i();
                }
                boolean canceledOnTouchOutside = bsd.h.K;
            }
            // Dismisses before sending the result.
            W(false, false);
    }

    // BottomSheetBehavior.addBottomSheetCallback(sheetCallback), inlined into X (onCreateDialog).
    private final void inlinedAddCallback(BottomSheetBehavior behavior) {
                        // The check keeps recreated dialogs from registering the callback twice.
                        if (!behavior.Y.contains(sheetCallback)) {
                            behavior.Y.add(sheetCallback);
                        }
    }
}
