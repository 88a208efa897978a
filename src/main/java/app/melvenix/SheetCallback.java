package app.melvenix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * kind 0 expects a HideAdsSheet target; any other value expects a p2.d.
 */
public final class SheetCallback extends p2.a_2 {
    public final int kind;
    public final Object target;

    public SheetCallback(Object tgt, int pattern) {
        super();
        kind = pattern;
        target = tgt;
    }

    private void onSheetShown(View bottomSheet) {
    }

    private void onSheetHidden(View bottomSheet) {
    }

    @Override
    public final void b(View bottomSheet) {
        switch (kind) {
            case 0: {
                // スライドで呼ばれる
                break;
            }
        }
    }

    @Override
    public final void c(int newState, View bottomSheet) {
        switch (kind) {
            case 0: {
                HideAdsSheet sheet = (HideAdsSheet) target;
                // ===============================================================
                try {
                    if (sheet.h != null) {
                        BottomSheetBehavior behavior = BottomSheetBehavior.A(bottomSheet);
                        // Only the start of a drag re-applies the state stored under "state" in
                        // the sheet's arguments; other states are ignored.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            sheet.applySheetState(sheet.h.getInt("state"),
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
