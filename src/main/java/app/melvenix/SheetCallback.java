/*
 * Watches a bottom sheet's motion on behalf of HideAdsSheet. When the user starts dragging, it
 * passes the "state" value from the sheet's arguments, the sheet view and its behavior to
 * applySheetState. Slides and all other state changes are ignored, and failures are printed and
 * swallowed.
 */
package app.melvenix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * kind 0 expects a HideAdsSheet target; no other kind is created.
 */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final int kind;
    public final Object target;

    public SheetCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private void onSheetShown(View bottomSheet) {
    }

    private void onSheetHidden(View bottomSheet) {
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        switch (kind) {
            case 0: {
                // スライドで呼ばれる
                break;
            }
        }
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        switch (kind) {
            case 0: {
                HideAdsSheet sheet = (HideAdsSheet) target;
                // ===============================================================
                try {
                    if (sheet.getArguments() != null) {
                        // from throws when the view has no BottomSheetBehavior in its layout
                        // params; the catch below absorbs that.
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        // Only STATE_DRAGGING triggers the reapply; settling, expanded, collapsed
                        // and hidden pass through untouched.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            sheet.applySheetState(sheet.getArguments().getInt("state"),
                                    bottomSheet, behavior);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
