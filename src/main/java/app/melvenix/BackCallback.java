package app.melvenix;

import com.lanvaza.mirror.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/*
    BackCallback:
        戻るの通知をトリガーに処理実行を担当
 */
public final class BackCallback {
    public final CopyOnWriteArrayList callbacks;
    public boolean enabled;
    public int kind;
    public Object owner;
    public W3.a_2 enabledChangedCallback;

    /**
     * Starts with a new, empty callbacks list. The other constructors set kind and owner.
     */
    public BackCallback(boolean enabled) {
        this.enabled = enabled;
        callbacks = new CopyOnWriteArrayList();
    }

    /**
     * A manager-owned instance starts disabled and always takes the default branch (kind 3).
     */
    public BackCallback(androidx.fragment.app.K_2 manager) {
        this(false);
        kind = 3;
        this.owner = manager;
    }

    /**
     * A fragment-owned instance starts enabled. kind must match the owner type: 0 HideAdsFragment,
     * 1 SettingsFragment, 2 CameraPreviewFragment.
     */
    public BackCallback(int kind, androidx.fragment.app.t_2 owner) {
        this(true);

        this.kind = kind;
        this.owner = owner;
    }

    public final void handleBack() {
        switch (kind) {
            case 0: {
                HideAdsFragment frag = (HideAdsFragment) this.owner;
                // ================================================
                try {
                    // メニューが閉じていたら
                    if (((MainActivity) frag.P()).closeDrawerIfOpen()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    androidx.fragment.app.K_2 manager = frag.p();
                    manager.v(new androidx.fragment.app.J(manager, -1, 0), false);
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
                    if (((MainActivity) frag.P()).closeDrawerIfOpen()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    androidx.fragment.app.K_2 manager = frag.p();
                    manager.v(new androidx.fragment.app.J(manager, -1, 0), false);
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
                    if (((MainActivity) frag.P()).closeDrawerIfOpen()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // 終了ダイアログ
                    androidx.fragment.app.K_2 manager = frag.p();
                    // The tag lookup stops repeated back presses from stacking dialogs. The tag
                    // must stay identical to the one passed to Z.
                    if (manager.B("FinishDialog") == null) {
                        new FinishDialogFragment().Z(manager, "FinishDialog");
                    }
                    // Both paths need break; otherwise control falls into default and casts this
                    // fragment owner to K_2.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            default: {
                // This branch has no try, so a cast or call failure propagates to the caller.
                androidx.fragment.app.K_2 manager = (androidx.fragment.app.K_2)this.owner;
                // ================================================
                manager.x(true);
                if (manager.h.enabled) {
                    manager.M();
                } else {
                    manager.g.b();
                }
            }
        }
    }
}
