/*
 * Handles system back presses for three kinds of owner fragment, chosen by kind. Kinds 0 and 1 pop
 * the owner's parent back stack, and kind 2 shows the finish dialog instead. Each branch first
 * asks MainActivity to close its drawer, and stops when that call returns true, so one press does
 * not both close the drawer and navigate. A failure in the drawer step is printed and swallowed,
 * so the back-stack or dialog step still runs.
 */
package app.melvenix;

import androidx.activity.OnBackPressedCallback;

import com.lanvaza.mirror.MainActivity;

/*
    BackCallback:
        戻るの通知をトリガーに処理実行を担当
 */
public final class BackCallback extends OnBackPressedCallback {
    /**
     * Picks the branch in handleOnBackPressed and sets the owner's expected type: 0
     * HideAdsFragment, 1 SettingsFragment, 2 CameraPreviewFragment; any other value does nothing.
     */
    public int kind;
    /**
     * Held as Object and cast in each branch; the cast is outside the try blocks, so a kind that
     * does not match its owner throws ClassCastException to the caller.
     */
    public Object owner;

    public BackCallback(int kind, androidx.fragment.app.Fragment owner) {
        // Passing true makes the callback enabled from the moment it is created.
        super(true);

        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 0: {
                HideAdsFragment frag = (HideAdsFragment) this.owner;
                // ================================================
                try {
                    // メニューが閉じていたら
                    if (((MainActivity) frag.requireActivity()).closeDrawerIfOpen()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // popBackStack only enqueues the pop, and the FragmentManager carries it out
                    // on its next pass.
                    frag.getParentFragmentManager().popBackStack();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
            case 1: {
                SettingsFragment frag = (SettingsFragment) this.owner;
                // ================================================
                try {
                    // メニューが閉じていたら
                    if (((MainActivity) frag.requireActivity()).closeDrawerIfOpen()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    frag.getParentFragmentManager().popBackStack();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
            case 2: {
                CameraPreviewFragment frag = (CameraPreviewFragment) this.owner;
                // ================================================
                try {
                    // メニューが閉じていたら
                    if (((MainActivity) frag.requireActivity()).closeDrawerIfOpen()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // 終了ダイアログ
                    androidx.fragment.app.FragmentManager manager = frag.getParentFragmentManager();
                    // The tag lookup stops repeated back presses from stacking dialogs. The tag
                    // must stay identical to the one passed to show.
                    if (manager.findFragmentByTag("FinishDialog") == null) {
                        new FinishDialogFragment().show(manager, "FinishDialog");
                    }
                    // The break in the try and the one in the catch both leave the switch, so
                    // nothing follows the dialog step.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
