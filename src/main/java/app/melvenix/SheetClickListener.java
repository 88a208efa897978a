/*
 * Routes the purchase sheet's button clicks to HideAdsSheet, with the action chosen by kind. The
 * close path dismisses the sheet before it reports the close. The expand path reaches the
 * BottomSheetBehavior through the parent of the sheet's view.
 */
package app.melvenix;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/*
    SheetClickListener:
        課金シートのクリック処理を提供
 */
public final class SheetClickListener implements View.OnClickListener {
    /**
     * Kind 0 closes the sheet, 1 re-applies STATE_EXPANDED, and any other value reports choice -1.
     */
    public final int kind;
    public final HideAdsSheet sheet;

    public SheetClickListener(HideAdsSheet sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // MARK: Action Close
                // ================================================
                try {
                    // getArguments keeps returning the bundle after dismiss, so the report that
                    // follows still has its data.
                    sheet.dismiss();
                    if (sheet.getArguments() != null) {
                        // onDialogClose is sent only when there are arguments, but "close" is
                        // logged to analytics either way.
                        sheet.sendResultEvent(sheet.getArguments(), "onDialogClose");
                    }
                    sheet.logAnalyticsEvent("close");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                // MARK: Action Linear Back Clicked
                // ================================================
                try {
                    if (sheet.getArguments() != null) {
                        if (sheet.getView() != null) {
                            // The behavior is attached to the parent of the sheet's content view,
                            // so from is called on that parent and not on getView() itself.
                            View parent = (View) sheet.getView().getParent();
                            if (parent != null) {
                                BottomSheetBehavior behavior =
                                        BottomSheetBehavior.from(parent);
                                // Nothing happens without arguments, a sheet view or its parent.
                                sheet.applySheetState(BottomSheetBehavior.STATE_EXPANDED, parent, behavior);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // -1 lies outside the row positions from ItemClickListener, which start at 0.
                sheet.onChoiceSelected(-1);
                break;
            }
        }
    }
}
