/*
 * Handles the two buttons of HideAdsFragment by kind: 0 asks MainActivity to query billing
 * products, and any other kind pops the fragment's parent back stack. Errors are printed and
 * swallowed.
 */
package app.melvenix;

import android.view.View;

import com.lanvaza.mirror.MainActivity;

/*
    NavClickListener:
        戻るボタン、次へボタンのクリック処理を担当
 */
public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final HideAdsFragment fragment;

    public NavClickListener(HideAdsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // “次へ” クリック
                try {
                    // The instanceof check skips the query when getActivity returns null or the
                    // host is another activity.
                    if (fragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) fragment.getActivity()).queryBillingProducts();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // “戻る” クリック
                try {
                    fragment.getParentFragmentManager().popBackStack();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
        }
    }
}
