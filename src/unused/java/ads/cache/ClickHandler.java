/*
 * One click listener shared by many unrelated views: kind picks how target is cast and which
 * action runs. The actions are running the HTML ad's close script, restoring system UI flags,
 * toggling a picker mode, posting a dialog button message, ending an action mode, collapsing a
 * toolbar's expanded item, cancelling a sheet dialog on outside touch, finishing a screen flow, or
 * selecting a navigation menu item.
 */
package ads.cache;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.ads.yy;
import com.google.android.material.internal.NavigationMenuItemView;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;

public final class ClickHandler implements View.OnClickListener {

    // Selects which target type and click action apply
    public final int kind;
    /**
     * Cast to a different type in each case, so the caller must pair kind with a matching object
     * or onClick throws ClassCastException.
     */
    public final Object target;



    public ClickHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((HtmlBasedAdActivity) ((yy) obj).d).i.evaluateJavascript("javascript:setTimeout(Maio.closeAd(true), 0);", null);
                return;
            case 1:
                ui.SystemUiController uiController = ((AdFullscreenActivity) obj).b;
                // Re-applies the controller's stored showFlags to its view.
                uiController.view.setSystemUiVisibility(uiController.showFlags);
                return;
            case 2:
                com.google.android.material.datepicker.k_2 picker = (com.google.android.material.datepicker.k_2) obj;
                int mode = picker.a0;
                // Toggles between modes 1 and 2, and any other mode leaves the picker unchanged;
                // e.g. a0 == 2 calls X(1), and a0 == 1 calls X(2).
                if (mode == 2) {
                    picker.X(1);
                    return;
                } else if (mode == 1) {
                    picker.X(2);
                    return;
                } else {
                    return;
                }
            case 3:
                dialog.ButtonController buttonController = (dialog.ButtonController) obj;
                Button button = buttonController.button;
                // Posts message code 1 carrying the dialog to the controller's handler, so the
                // reaction runs on that handler's thread after onClick returns.
                buttonController.handler.obtainMessage(1, buttonController.dialog).sendToTarget();
                return;
            case 4:
                ((actionmode.ActionModeController) obj).finish();
                return;
            case 5:
                widget.ExpandedMenuPresenter presenter = ((Toolbar) obj).N;
                // A missing presenter or no expanded item makes the click a no-op.
                menu.MenuEntry expandedItem = presenter == null ? null : presenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 6:
                sheet.SheetDialog sheetDialog = (sheet.SheetDialog) obj;
                // Only a cancelable dialog that is currently showing reacts to the click.
                if (sheetDialog.cancelable && sheetDialog.isShowing()) {
                    // Reads the theme's windowCloseOnTouchOutside once, defaulting to true, and
                    // caches the answer so later clicks skip the lookup; recycle releases the
                    // TypedArray.
                    if (!sheetDialog.cancelOnTouchOutsideSet) {
                        TypedArray attributes = sheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        sheetDialog.cancelOnTouchOutside = attributes.getBoolean(0, true);
                        attributes.recycle();
                        sheetDialog.cancelOnTouchOutsideSet = true;
                    }
                    if (sheetDialog.cancelOnTouchOutside) {
                        sheetDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                flow.ScreenFlow screenFlow = (flow.ScreenFlow) obj;
                // Status 2 is set before finish, so code reading the flow's status sees it already
                // changed.
                screenFlow.status = 2;
                screenFlow.activity.finish();
                return;
            default:
                // Any other kind treats the clicked view as a navigation menu item and the target
                // as its presenter.
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                navigation.MenuPresenter menuPresenter = (navigation.MenuPresenter) obj;
                navigation.MenuAdapter adapter = menuPresenter.adapter;
                boolean checked = true;
                if (adapter != null) {
                    // Adapter updates are suspended while performItemAction runs and cleared again
                    // afterwards, whether or not the item was handled.
                    adapter.updateSuspended = true;
                }
                menu.MenuEntry itemData = navigationMenuItemView.getItemData();
                boolean handled = menuPresenter.menu.performItemAction(itemData, menuPresenter, 0);
                // Only a checkable item whose action was handled becomes the checked item and
                // triggers a menu view refresh.
                if (itemData == null || !itemData.isCheckable() || !handled) {
                    checked = false;
                } else {
                    menuPresenter.adapter.setCheckedItem(itemData);
                }
                navigation.MenuAdapter currentAdapter = menuPresenter.adapter;
                if (currentAdapter != null) {
                    currentAdapter.updateSuspended = false;
                }
                if (checked) {
                    menuPresenter.updateMenuView();
                    return;
                }
                return;
        }
    }
}
