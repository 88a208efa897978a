/*
 * Shows the hide-ads screen, with a purchase button, a banner ad, a scroll area and a back button.
 * The purchase button and the banner follow the app's hide-ads flag. The flag is applied when the
 * view is created and kept current by a VisibilityUpdater that is registered with MyApp only
 * between onResume and onPause. Back presses go through BackCallback kind 0 and the back button
 * through NavClickListener kind 1, and both end in a parent back-stack pop unless the drawer was
 * open. Touching the scroll area fades the back button in through TouchListener.
 */
package app.melvenix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.ads.BannerAdController;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;

/*
    HideAdsFragment:
        広告非表示ファンクションの処理を担当
 */
public class HideAdsFragment extends Fragment {
    public ImageButton closeButton;
    public FrameLayout adContainer;
    public BannerAdController adBanner;
    public ImageButton backButton;

    /**
     * Listeners are created as field initializers, so the same instances are registered and
     * removed across lifecycle calls.
     */
    public final BackCallback backCallback = new BackCallback(0, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with this fragment as the LifecycleOwner makes the callback active only
        // while the fragment is at least started, and removes it when the fragment is destroyed.
        try {
            // 戻るボタン押下を検知する為
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_ads, container, false);

        return view;
    }

    /**
     * Kind 0 makes the close button ask MainActivity for billing products.
     */
    public final NavClickListener nextClickListener = new NavClickListener(this, 0);
    public final VisibilityUpdater visibilityUpdater = new VisibilityUpdater(this, 0);

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Removing the updater here pairs with adding it in onResume, so a paused fragment
            // gets no visibility updates and the updater is not registered twice.
            MyApp application = (MyApp) requireActivity().getApplication();

            // 広告表示の変更通知を削除
            application.removeChangeListener(visibilityUpdater);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            MyApp application = (MyApp) requireActivity().getApplication();

            // 広告表示の変更通知を登録
            application.addChangeListener(visibilityUpdater);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final NavClickListener backClickListener = new NavClickListener(this, 1);
    /**
     * Kind 0 animates backButton, which is assigned in onViewCreated before any touch can arrive.
     */
    public final TouchListener touchListener = new TouchListener(this, 0);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MyApp application = this.getActivity() != null ? (MyApp) this.getActivity().getApplication() : null;

        adContainer = view.findViewById(R.id.hideadsAdContainer);

        // MARK: 非表示フラグ
        boolean isVisible = application == null || !application.isHideAdsActive(true);

        closeButton = view.findViewById(R.id.hideadsCloseButton);
        closeButton.setOnClickListener(nextClickListener);
        // isVisible is true when no application is reachable or hide-ads is not active.
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // The banner controller gets the same flag at creation; VisibilityUpdater later changes it
        // through adBanner.
        this.adBanner = new BannerAdController(this.getActivity(), adContainer,
                getString(R.string.admob_sheet_banner_id), isVisible);

        ScrollView contView = view.findViewById(R.id.hideadsContainer);
        // TouchListener returns false for this kind, so the scroll view still scrolls while the
        // fade runs.
        contView.setOnTouchListener(touchListener);

        backButton = view.findViewById(R.id.hideadsBackButton);
        backButton.setOnClickListener(backClickListener);
    }
}
