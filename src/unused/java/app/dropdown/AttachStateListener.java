/*
 * Routes view attach and detach events to a target chosen by type. Type 0 registers and
 * unregisters a touch-exploration listener for a dropdown host's accessibility callback. Type 1
 * runs a one-shot attach hook on a view. Types 2 and higher release a menu popup's global layout
 * listener when its anchor leaves the window. Events a type does not handle are ignored, and the
 * one-shot branches remove this listener after their work.
 */
package app.dropdown;

import app.accessibility.TouchExplorationListener;
import app.menu.MenuPopup;
import app.menu.SingleMenuPopup;
import app.view.AdItem;
import app.view.AttachHelper;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {

    /**
     * 0 targets a DropdownHost, 1 a View and 2 a MenuPopup; on detach, any other value is treated
     * as a SingleMenuPopup.
     */
    public final int type;
    public final Object target;

    public AttachStateListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private void onAttachedIgnored(View view) {}

    private void onDetachedIgnored(View view) {}

    private void onEventIgnored(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        Object target = this.target;
        switch (type) {
            case 0: {
                DropdownHost textInputLayout = (DropdownHost) target;
                // Registration needs a callback, a manager and an attached host; if any of these
                // is missing the event is ignored.
                if (textInputLayout.accessibilityCallback != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.accessibilityManager;
                    if (accessibilityManager != null) {
                        WeakHashMap weakHashMap = AdItem.viewMap;
                        if (textInputLayout.isAttachedToWindow()) {
                            MultiCallback callback = textInputLayout.accessibilityCallback;
                            accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationListener(callback));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                View view2 = (View) target;
                // Removes itself first, so the attach hook runs once even if the view attaches
                // again later.
                view2.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap2 = AdItem.viewMap;
                AttachHelper.handleAttach(view2);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Object target = this.target;
        switch (type) {
            case 0: {
                DropdownHost textInputLayout = (DropdownHost) target;
                MultiCallback callback = textInputLayout.accessibilityCallback;
                // Detach mirrors attach by passing a fresh TouchExplorationListener around the
                // same callback for removal.
                if (callback != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationListener(callback));
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                MenuPopup menuPopup = (MenuPopup) target;
                ViewTreeObserver viewTreeObserver = menuPopup.treeObserver;
                if (viewTreeObserver != null) {
                    // A stored observer goes dead when the tree changes, and ViewTreeObserver
                    // throws on a dead observer, so it is replaced with the view's current
                    // observer before removal.
                    if (!viewTreeObserver.isAlive()) {
                        menuPopup.treeObserver = view.getViewTreeObserver();
                    }
                    menuPopup.treeObserver.removeGlobalOnLayoutListener(menuPopup.layoutListener);
                }
                // Unregisters this listener so the popup's layout listener is released only once.
                view.removeOnAttachStateChangeListener(this);
                return;
            }
            default: {
                // Same cleanup as type 2, but for a SingleMenuPopup; reached for every type above
                // 2.
                SingleMenuPopup singlePopup = (SingleMenuPopup) target;
                ViewTreeObserver viewTreeObserver2 = singlePopup.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        singlePopup.treeObserver = view.getViewTreeObserver();
                    }
                    singlePopup.treeObserver.removeGlobalOnLayoutListener(singlePopup.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            }
        }
    }
}
