/*
 * Applies the app's hide-ads flag again to one owner's screen, chosen by kind: HideAdsFragment
 * (0), SettingsFragment (1), MainActivity (2) and CameraPreviewFragment (any other kind). The
 * fragment branches show their ad-related button and banner only when no application is reachable
 * or hide-ads is not active, then reload the banner with that flag. The settings branch also
 * refreshes its expiry display, and the activity branch updates its hide-ads menu entries instead.
 * Each branch prints and swallows its own errors, so a failure stops that branch part-way without
 * reaching the caller.
 */
package app.melvenix;

import android.text.TextUtils;
import android.view.View;

import app.ads.BannerAdController;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.MyApp;

/*
    VisibilityUpdater:
        広告の表示/非表示を更新する処理を担当
 */
public final class VisibilityUpdater {
    /**
     * kind sets the owner's type; a mismatch throws ClassCastException at the cast, which is
     * outside the try.
     */
    public final int kind;
    public final Object owner;

    public VisibilityUpdater(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void update() {
        switch (kind) {
            case 0: {
                HideAdsFragment frag = (HideAdsFragment) owner;
                // ===============================================================
                try {
                    // getActivity is null once the fragment is detached, and the flag then treats
                    // ads as visible.
                    MyApp application = frag.getActivity() != null ?
                            (MyApp) frag.getActivity().getApplication() : null;

                    // MARK: 非表示フラグ
                    boolean isVisible = application == null ||
                            !application.isHideAdsActive(true);

                    // closeButton and adBanner are assigned in onViewCreated, so an update before
                    // that throws NullPointerException, which is caught below.
                    frag.closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                    BannerAdController banner = frag.adBanner;
                    // visible is set before loadAd, and the banner's current adSize is
                    // reused.
                    banner.visible = isVisible;
                    banner.loadAd(isVisible, banner.adSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                SettingsFragment frag = (SettingsFragment) owner;
                // ===============================================================
                try {
                    MyApp application = frag.getActivity() != null ?
                            (MyApp) frag.getActivity().getApplication() : null;

                    // MARK: 非表示フラグ
                    boolean isVisible = application == null ||
                            !application.isHideAdsActive(true);

                    frag.adsButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                    BannerAdController banner = frag.adHelper;
                    // Same order as the first branch: visible is set first, then loadAd runs with
                    // the current adSize.
                    banner.visible = isVisible;
                    banner.loadAd(isVisible, banner.adSize);

                    // updateExpiry runs after the banner update, so it is skipped when that update
                    // throws.
                    frag.updateExpiry();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                MainActivity frag = (MainActivity) owner;
                // ===============================================================
                try {
                    // The application is read straight from the activity without a null fallback.
                    // The menu call passes isHideAdsActive(false), where the fragment branches
                    // pass true, and its second argument is true when purchaseSku is neither null
                    // nor empty.
                    MyApp application = (MyApp) frag.getApplication();

                    // MARK: 非表示フラグ
                    frag.setHideAdsMenuVisible(!application.isHideAdsActive(false),
                            !TextUtils.isEmpty(application.purchaseSku));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                CameraPreviewFragment frag = (CameraPreviewFragment) owner;
                // ===============================================================
                try {
                    MyApp application = frag.getActivity() != null ?
                            (MyApp) frag.getActivity().getApplication() : null;

                    // MARK: 非表示フラグ
                    boolean isVisible = application == null ||
                            !application.isHideAdsActive(true);

                    // The camera branch hides lockButton on the same flag that the other fragment
                    // branches use for their buttons.
                    frag.lockButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                    BannerAdController banner = frag.adBanner;
                    banner.visible = isVisible;
                    banner.loadAd(isVisible, banner.adSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
