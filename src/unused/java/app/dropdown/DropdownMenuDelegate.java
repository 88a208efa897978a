/*
 * Drives an exposed dropdown menu end icon on an AutoCompleteTextView. setEditText wires touch and
 * dismiss listeners to the text view, toggleDropdown opens or closes the popup, and two value
 * animators fade the icon state. popupShowing records the state the delegate believes the popup is
 * in, which can drift from the real popup. accessibilityManager is assigned only in
 * setUpAnimators, so that method must run before setEditText, refreshDropdown and
 * onAccessibilityEvent, which dereference it.
 */
package app.dropdown;

import app.accessibility.NodeInfo;
import app.animation.Interpolators;
import app.animators.AnimatorEndAdapter;
import app.endicon.EndIconRunnable;
import app.endicon.EndIconUpdateListener;
import app.view.AdItem;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.WeakHashMap;

public final class DropdownMenuDelegate extends EndIconDelegate {

    /**
     * Set after an accessibility-driven toggle, so a second toggle arriving within 300 ms of
     * lastTouchTime is swallowed instead of undoing it.
     */
    public boolean touchPending;
    public boolean popupShowing;

    public final EndIconClickListener clickListener = new EndIconClickListener(this, 1);
    public final EndIconFocusListener focusListener = new EndIconFocusListener(this, 1);
    public final MultiCallback accessibilityDelegate = new MultiCallback(this, 0);

    public AutoCompleteTextView dropdown;
    public AccessibilityManager accessibilityManager;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;
    public final int enterDuration;
    public final int exitDuration;
    public final TimeInterpolator interpolator;
    public boolean focusedOnce;
    /**
     * Starts at Long.MAX_VALUE, so the first elapsed time is negative and counts as expired.
     */
    public long lastTouchTime = Long.MAX_VALUE;

    public DropdownMenuDelegate(DropdownHost inputLayout) {
        super(inputLayout);
        this.enterDuration = com.google.android.gms.internal.play_billing.B_2.C(inputLayout.getContext(), 2130969465, 67);
        this.exitDuration = com.google.android.gms.internal.play_billing.B_2.C(inputLayout.getContext(), 2130969465, 50);
        this.interpolator = com.google.android.gms.internal.play_billing.B_2.D(inputLayout.getContext(), 2130969474, Interpolators.DEFAULT);
    }

    @Override
    public void refreshDropdown() {
        // With touch exploration on and B_2.r true, the popup is dismissed unless the end icon has
        // focus; the runnable is then posted to run later on the view's queue.
        if (accessibilityManager.isTouchExplorationEnabled()
                && com.google.android.gms.internal.play_billing.B_2.r(dropdown)
                && !endIconView.hasFocus()) {
            dropdown.dismissDropDown();
        }
        dropdown.post(new EndIconRunnable(this, 4));
    }

    @Override
    public int getContentDescriptionResId() {
        return 2131951807;
    }

    @Override
    public int getIconResId() {
        return 2131231111;
    }

    @Override
    public View.OnFocusChangeListener getFocusListener() {
        return focusListener;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public MultiCallback getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    @Override
    public boolean shouldTintIcon(int iconResId) {
        // Resource ID 0 means no icon, so nothing is tinted.
        return iconResId != 0;
    }

    @Override
    public boolean isDropdownAccessible() {
        return focusedOnce;
    }

    @Override
    public boolean isPopupOpen() {
        return popupShowing;
    }

    @Override
    public void setEditText(EditText editText) {
        // null also fails the instanceof test, so a missing edit text is rejected with the same
        // exception.
        if (!(editText instanceof AutoCompleteTextView)) {
            throw new RuntimeException(
                    "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }
        dropdown = (AutoCompleteTextView) editText;
        dropdown.setOnTouchListener(new DropdownTouchListener(this));
        dropdown.setOnDismissListener(new DropdownDismissListener(this));
        dropdown.setThreshold(0);
        textInputLayout.setErrorIconDrawable(null);
        if (!com.google.android.gms.internal.play_billing.B_2.r(editText)
                && accessibilityManager.isTouchExplorationEnabled()) {
            WeakHashMap weakHashMap = AdItem.viewMap;
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which hides the end icon from accessibility
            // services while touch exploration is on.
            endIconView.setImportantForAccessibility(2);
        }
        textInputLayout.setEndIconVisible(true);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(NodeInfo nodeInfo) {
        if (!com.google.android.gms.internal.play_billing.B_2.r(dropdown)) {
            // The node is reported as a Spinner only when B_2.r is false for the dropdown.
            nodeInfo.setClassName(Spinner.class.getName());
        }
        boolean z;
        // isShowingHintText exists from API 26; older versions read the same flag through property
        // 4, and a showing hint is cleared from the node.
        if (Build.VERSION.SDK_INT >= 26) {
            z = nodeInfo.info.isShowingHintText();
        } else {
            z = nodeInfo.hasProperty(4);
        }
        if (z) {
            nodeInfo.setHintText(null);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityManager.isEnabled()
                && !com.google.android.gms.internal.play_billing.B_2.r(dropdown)) {
            // 8 and 32768 are focus and accessibility-focus events. They toggle only when
            // popupShowing says open while the real popup is closed, which brings the two back in
            // line. Type 1 is a click.
            boolean click = (accessibilityEvent.getEventType() == 32768
                    || accessibilityEvent.getEventType() == 8)
                    && popupShowing
                    && !dropdown.isPopupShowing();
            if (accessibilityEvent.getEventType() == 1 || click) {
                toggleDropdown();
                // Set after the toggle, so a matching touch that follows within 300 ms does not
                // toggle back.
                touchPending = true;
                lastTouchTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void setUpAnimators() {
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F, 1.0F);
        TimeInterpolator interp = interpolator;
        fadeIn.setInterpolator(interp);
        fadeIn.setDuration(enterDuration);
        fadeIn.addUpdateListener(new EndIconUpdateListener(this, 1));
        fadeInAnimator = fadeIn;

        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F, 0.0F);
        fadeOut.setInterpolator(interp);
        fadeOut.setDuration(exitDuration);
        fadeOut.addUpdateListener(new EndIconUpdateListener(this, 1));
        fadeOutAnimator = fadeOut;

        // Only the fade-out carries an end listener.
        fadeOut.addListener(new AnimatorEndAdapter(this, 2));
        AccessibilityManager am = (AccessibilityManager) context.getSystemService("accessibility");
        accessibilityManager = am;
    }

    @Override
    public void clearListeners() {
        if (dropdown != null) {
            dropdown.setOnTouchListener(null);
            dropdown.setOnDismissListener(null);
        }
    }

    public void setPopupOpen(boolean open) {
        // Requests for the current state are ignored, so the animators act only on a real change.
        if (popupShowing != open) {
            popupShowing = open;
            fadeInAnimator.cancel();
            fadeOutAnimator.start();
        }
    }

    public void toggleDropdown() {
        if (dropdown == null) {
            return;
        }
        long timeSinceLastTouch = System.currentTimeMillis() - lastTouchTime;
        // Example: with lastTouchTime 1000 and now 1200 the gap is 200, so touchPending stays set
        // and the call only clears it; at 1400 the gap is 400, which expires, and the popup
        // toggles. A negative gap, from the initial MAX_VALUE or a clock moved back, also expires.
        boolean expired = timeSinceLastTouch < 0 || timeSinceLastTouch > 300;
        if (expired) {
            touchPending = false;
        }
        if (!touchPending) {
            setPopupOpen(!popupShowing);
            if (popupShowing) {
                dropdown.requestFocus();
                dropdown.showDropDown();
            } else {
                dropdown.dismissDropDown();
            }
        } else {
            touchPending = false;
        }
    }
}
