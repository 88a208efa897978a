/*
 * Settings screen whose buttons are wired in onViewCreated: ActionClickListener ids 0 to 4 serve
 * the ads, privacy, licenses, rate and back controls, and a long press on the selfie image toggles
 * debug details. It asks MyApp whether hide-ads is active to decide whether the ads button shows
 * and what BannerAdController is told. It fills the version and expiry labels through
 * updateVersion and updateExpiry, which the debug toggle reruns. adsStateListener is registered on
 * MyApp only between onResume and onPause, and the back callback is tied to the fragment's
 * lifecycle from onCreate.
 */
package app.melvenix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ads.BannerAdController;

import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;

import java.util.Calendar;

public class SettingsFragment extends Fragment {
    public FrameLayout adContainer;
    public ImageButton adsButton;
    public BannerAdController adHelper;
    public TextView versionView;
    public TextView expiryView;
    /**
     * Reset to false each time the view is created. When true, the version label adds the version
     * code, and the device-only expiry label adds the purchase token.
     */
    public boolean debugMode = false;
    public final BackCallback backCallback = new BackCallback(1, this);
    public final ActionClickListener adsButtonListener = new ActionClickListener(this, 0);
    public final VisibilityUpdater adsStateListener = new VisibilityUpdater(this, 1);
    public final DebugToggleListener debugLongClickListener = new DebugToggleListener(this);
    public final ActionClickListener privacyClickListener = new ActionClickListener(this, 1);
    public final ActionClickListener licensesClickListener = new ActionClickListener(this, 2);
    public final ActionClickListener rateClickListener = new ActionClickListener(this, 3);
    public final ActionClickListener backClickListener = new ActionClickListener(this, 4);

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try{
            // Registers the back callback with this fragment as lifecycle owner so it stops
            // with the fragment.
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public final void onPause(){
        super.onPause();
        try{
            MyApp application = (MyApp) requireActivity().getApplication();
            // Mirrors addChangeListener in onResume so that registrations stay balanced.
            application.removeChangeListener(adsStateListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        try{
            MyApp application = (MyApp) requireActivity().getApplication();
            application.addChangeListener(adsStateListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState){
        // Without an activity, application is null and hasAds defaults to true, which shows the
        // ads button.
        MyApp application = getActivity() != null ? (MyApp) getActivity().getApplication() : null;
        adContainer = view.findViewById(R.id.ad_container);
        boolean hasAds = application == null || !application.isHideAdsActive(true);
        adsButton = view.findViewById(R.id.ads_button);
        adsButton.setOnClickListener(adsButtonListener);
        adsButton.setVisibility(hasAds ? View.VISIBLE : View.GONE);
        // The banner controller gets the same hasAds flag that sets the button's visibility.
        adHelper = new BannerAdController(getActivity(), adContainer, getString(R.string.banner_ad), hasAds);
        versionView = view.findViewById(R.id.version_string);
        expiryView = view.findViewById(R.id.ads_expire);
        ImageView selfie = view.findViewById(R.id.selfie);
        selfie.setOnLongClickListener(debugLongClickListener);
        ImageView privacy = view.findViewById(R.id.privacy);
        privacy.setOnClickListener(privacyClickListener);
        Button licenses = view.findViewById(R.id.licenses);
        licenses.setOnClickListener(licensesClickListener);
        Button rate = view.findViewById(R.id.rate);
        rate.setOnClickListener(rateClickListener);
        ImageButton back = view.findViewById(R.id.back_button);
        back.setOnClickListener(backClickListener);
        // Debug details start off each time the view is built, even if they were on before.
        debugMode = false;
        updateVersion();
        updateExpiry();
    }

    public final void updateVersion(){
        try {
            // requireActivity throws once the fragment is detached; the outer catch then leaves
            // the label unchanged.
            PackageManager pm = requireActivity().getPackageManager();
            if (pm == null) return;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(requireActivity().getPackageName(), 0);
                String name = packageInfo.versionName;
                // Example: versionName 2.3 with version code 45 shows "2.3 (45)" in debug mode.
                // getLongVersionCode exists from API 28 (P), and older releases fall back to
                // versionCode.
                String version = !debugMode ? name : String.format("%s (%d)", name, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
                versionView.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public final void updateExpiry(){
        try {
            MyApp application = getActivity() != null ? (MyApp) getActivity().getApplication() : null;
            // Stays empty, which clears the label, unless the purchase check is done and the true
            // form of isHideAdsActive reports active.
            String ads = "";
            try {
                if (application != null && application.purchaseChecked && application.isHideAdsActive(true)) {
                    String expiry = "";
                    try {
                        // If the false form is also active, the label uses the enabled_this_device
                        // text. Otherwise the expiry is the getPeriodBoundary(true) time,
                        // formatted as a numeric date with year and time.
                        if (application.isHideAdsActive(false)) {
                            expiry = getString(R.string.enabled_this_device);
                            if (debugMode) expiry += ":" + application.purchaseToken;
                        } else {
                            Calendar calendar = application.getPrefStore().getPeriodBoundary(true);
                            expiry = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ads = String.format(getString(R.string.enabled_until), expiry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when ads is empty, so an earlier expiry text is removed.
            expiryView.setText(ads);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
