/*
 * Runs the app's single activity: a navigation drawer, fragments swapped into one container, and
 * the ad and billing flows around them. Interstitials are cached per slot in static arrays.
 * showInterstitialAd requests a load and may mark an id as pending, and showAdForAction later
 * shows the cached ad for a requested or pending id, unless an appeal dialog, limited by a stored
 * date, takes its turn. Whether ads run at all is asked of MyApp.isHideAdsActive, and product
 * queries go through MyApp's BillingClientManager. onResume registers the fragment-result
 * listeners and restores the free hide-ads progress and the pending ad; onPause and onDestroy undo
 * the matching parts.
 */
package com.lanvaza.mirror;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdRequestFactory;
import app.ads.BillingTaskRunnable;

import app.melvenix.CheckLoopController;
import app.melvenix.AdSlotReset;
import app.melvenix.BillingQueryCallback;
import app.melvenix.CameraPreviewFragment;
import app.melvenix.ConsentDismissListener;
import app.melvenix.ConsentListener;
import app.melvenix.ConsentManager;
import app.melvenix.HideAdsCallback;
import app.melvenix.HideAdsFragment;
import app.melvenix.HideAdsSheet;
import app.melvenix.InterstitialCallback;
import app.melvenix.MainUpdateRunnable;
import app.melvenix.MultiTaskCallback;
import app.melvenix.ResetFlagRunnable;
import app.melvenix.ResetRunnable;
import app.melvenix.ResultListener;
import app.melvenix.SettingsFragment;
import app.melvenix.UpdateNoticeCallback;
import app.melvenix.VisibilityUpdater;

import app.dropdown.DialogResultListener;

import app.handlers.ConnectionFailureHandler;

import app.slots.AdSlots;

import app.work.AppServices;

import billing.BillingClientManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.common.CustProgressDialog;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Product details for the billing query; cleared at the start of each query and handed to
   * HideAdsSheet.
   */
  public static final ArrayList billingItems = new ArrayList<>();
  /**
   * Stops queryBillingProducts from starting a second query; set before the async call and cleared
   * in that method only when setup throws.
   */
  public static boolean billingQueryRunning = false;
  /**
   * Set when the free hide-ads progress dialog is really started, so onResume can show it again
   * after onPause dismissed it.
   */
  public static boolean freeHideAdsPending = false;
  /**
   * One cached ad per slot index 0..12, as given by AdSlots.index; being static, loaded ads
   * outlive a recreated activity.
   */
  public static final InterstitialAd[] interstitialAds;
  /**
   * True once a load was requested for the slot; preloadInterstitialAds skips slots marked here.
   */
  public static final boolean[] interstitialLoading = new boolean[13];
  // 14 means no pending ad
  public static int pendingAdId = 14;
  /**
   * Reset to 14 on each showAppealHideAdsDialog call and set to the ad id when the appeal is
   * eligible.
   */
  public static int pendingAppealId = 14;
  /**
   * The privacy-policy item checks this for null before asking UMP whether options are required.
   */
  public ConsentInformation consentInformation;
  /**
   * Its handler tasks are removed in onDestroy; after a recreate, onCreate calls its retry().
   */
  public final CheckLoopController checkLoop;
  /**
   * Its handler posts successTask on a fresh create, and onResume registers its privacy-policy
   * listener through its activity field.
   */
  public final ConsentManager consentManager;
  public DrawerLayout drawer;
  /**
   * Added to MyApp's listeners in onResume and removed in onPause, so it gets updates only while
   * resumed.
   */
  public final VisibilityUpdater visibilityUpdater;
  public RewardedAd rewardedAd;
  public NavigationView navigationView;

  static
  {
    interstitialAds = new InterstitialAd[13];
  }
  
  /**
   * The helpers get this activity at construction, so the fields can be final.
   */
  public MainActivity()
  {
    this.consentManager = new ConsentManager(this);
    this.checkLoop = new CheckLoopController(this);
    this.visibilityUpdater = new VisibilityUpdater(this, 2);
  }

  /**
   * Preloads only slots 1, 2 and 4 of the ids from AdSlots.ids(14), and only when a slot holds no
   * ad and is not loading. markPending and showNow are false, so a preload neither takes the
   * pending id nor shows an ad at once.
   */
  public final void preloadInterstitialAds()
  {
    try
    {
      for (int id : AdSlots.ids(14))
      {
        // The per-id try stops one failing id from ending the loop for the rest.
        try {
          int slot = AdSlots.index(id);
          if (slot == 1 || slot == 2 || slot == 4) {
            if (interstitialAds[slot] == null && !interstitialLoading[slot]) {
              showInterstitialAd(id, false, false);
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Only the END-side drawer is checked. Returns true when it was open and closing started, and
   * false otherwise, including for a null drawer.
   */
  public final boolean closeDrawerIfOpen()
  {
    if (drawer != null)
    {
      if (drawer.isDrawerOpen(GravityCompat.END))
      {
        drawer.closeDrawers();
        return true;
      }
    }
    return false;
  }

	/**
	 * Starts an async subscription product query and returns true when one starts. It refuses
	 * while a Billing or BillingSku fragment exists or a query is running, and it returns false
	 * when MyApp has no billing client.
	 */
	public final boolean queryBillingProducts()
	{
		try
		{
			BillingClientManager client = ((MyApp)getApplication()).billingClient;
			if (client != null)
			{
				androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
				if ((fm.findFragmentByTag("Billing") == null) && (fm.findFragmentByTag("BillingSku") == null) && (!billingQueryRunning))
				{
					// Set before anything async, so a call made during the query is refused.
					billingQueryRunning = true;
					billingItems.clear();
					ArrayList list = new ArrayList<>();
					// Three subscription product ids from string resources make up the request.
					list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(this.getString(2131952053)).setProductType("subs").build());
					list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(this.getString(2131952055)).setProductType("subs").build());
					list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(this.getString(2131952054)).setProductType("subs").build());
		
					BillingQueryCallback billingQueryCallback =
						new BillingQueryCallback(this, client);
					ConnectionFailureHandler failure = new ConnectionFailureHandler(this);
					Log.i("BillingClientManager", "queryProductDetailsAsync()");
					// The task runs once the client is connected; the failure handler covers a
					// connection that fails.
					client.runWhenConnected(
						new BillingTaskRunnable(client, list, billingQueryCallback, 1), failure);
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Only a setup exception clears the flag here; after a true return the flag stays set.
			billingQueryRunning = false;
		}
		return false;
	}

  /**
   * Both modes use the tag BillingSku, so queryBillingProducts won't start a query while the sheet
   * is shown. true passes mode 1 and false passes mode 2.
   */
  public final void showHideAdsSheet(boolean expanded)
  {
    try
    {
      if (expanded)
      {
        new HideAdsSheet(1, MainActivity.billingItems)
			.show(getSupportFragmentManager(), "BillingSku");
      }
      else {
        new HideAdsSheet(2, MainActivity.billingItems)
			.show(getSupportFragmentManager(), "BillingSku");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Marks adId pending, so showAdForAction(14) can show it later; showNow is false.
   */
  public final void showInterstitial(int adId)
  {
    showInterstitialAd(adId, true, false);
  }

  /**
   * Requests an interstitial for adId. If markPending is true, the id becomes pending so the next
   * showAdForAction can show it. showNow is only passed on to InterstitialCallback.
   */
  public final void showInterstitialAd(int adId, boolean markPending, boolean showNow)
  {
    MyApp application;
    String adUnitId;

    try
    {
      // Cleared first when this request marks a pending id, so any early return below, such as
      // hide-ads being active or a remote-config key being off, also drops an older pending id.
      // A preload (markPending false) leaves the pending id alone, so showAdForAction can still
      // read it.
      if (markPending) {
        pendingAdId = 14;
      }
      // An application that isn't MyApp ends the request without loading.
      if (!(getApplication() instanceof MyApp)) {
        application = null;
      } else {
        application = (MyApp)getApplication();
      }
      if (application == null) {
        return;
      }
      // With the override on, an active rewarded period blocks the load too, as does a purchase
      // state not yet checked.
      if (application.isHideAdsActive(true)) {
        return;
      }
      // Each slot has its own remote-config switch and ad unit string, and an unknown slot returns
      // without loading. Slots 1 and 4 load when either their on key or their off key is true.
      switch (AdSlots.index(adId))
      {
      case 0:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_gallery")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_gallery);
          break;
      case 1:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_light_on") && !AppUtils.getRemoteConfigBoolean("interstitial_ad_light_off")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_light);
          break;
      case 2:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_inversion")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_inversion);
          break;
      case 3:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_filter")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_filter);
          break;
      case 4:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_pause_on") && !AppUtils.getRemoteConfigBoolean("interstitial_ad_pause_off")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_pause);
          break;
      case 5:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_save_image")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_save_image);
          break;
      case 6:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_share_image")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_share_image);
          break;
      case 7:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_feedback")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_feedback);
          break;
      case 8:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_write_review")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_write_review);
          break;
      case 9:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_share")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_share);
          break;
      case 10:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_release_notes")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_release_notes);
          break;
      case 11:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_notice")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_notice);
          break;
      case 12:
          if (!AppUtils.getRemoteConfigBoolean("interstitial_ad_privacy_policy")) {
              return;
          }
          adUnitId = getString(R.string.interstitial_privacy_policy);
          break;
      default:
          return;
      }
      int slot = AdSlots.index(adId);
      // The old ad is dropped and the slot marked loading before the async call, so a preload in
      // the meantime sees the slot busy.
      interstitialAds[slot] = null;
      interstitialLoading[slot] = true;

      InterstitialAd.load(this, adUnitId, AdRequestFactory.buildAdRequest(this), new InterstitialCallback(this, slot, showNow, adId));
      try
      {
          // ResetFlagRunnable gets only the slot and runs 60000 ms (one minute) later on the main
          // looper, whatever the load's result.
          new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagRunnable(slot), 60000L);
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      // Set only after the load was requested, so with markPending true any return above leaves
      // the id at 14.
      if (markPending) {
          pendingAdId = adId;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Logs the event with an empty parameter bundle; failures are printed and swallowed.
   */
  public final void logFirebaseEvent(String eventName)
  {
    try
    {
      FirebaseAnalytics.getInstance(this).logEvent(eventName, new Bundle());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens an email composer with a body that lists package, build, locale, device and OS before
   * the resource text. Returns false if building or starting the intent throws, for example when
   * no activity handles it.
   */
  public final boolean sendFeedbackEmail()
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.SEND");
      // The message/rfc822 type asks for apps that handle email.
      intent.setType("message/rfc822");
      intent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.feedback_email_address)});
      intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.feedback_email_subject));
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("App : ");
      stringBuilder.append(getPackageName());
      stringBuilder.append("\nVersion : ");
      stringBuilder.append("1.15.0");
      stringBuilder.append("(");
      stringBuilder.append(1150000);
      stringBuilder.append(")");
      stringBuilder.append("\nLocale : ");
      stringBuilder.append(Locale.getDefault().toLanguageTag());
      stringBuilder.append("\nDevice : ");
      stringBuilder.append(Build.BRAND);
      stringBuilder.append(" ");
      stringBuilder.append(Build.MODEL);
      stringBuilder.append("\nOS : ");
      stringBuilder.append("Android");
      stringBuilder.append(" ");
      stringBuilder.append(Build.VERSION.RELEASE);
      stringBuilder.append("\n\n");
      stringBuilder.append(getString(R.string.feedback_email_body));
      stringBuilder.append("\n>");
      intent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
      startActivity(intent);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  public final void setHideAdsMenuVisible(boolean hideAdsVisible, boolean subscriberVisible)
  {
    try
    {
      // Menu items are changed on the main thread; from any other thread the same values are
      // posted as MainUpdateRunnable.
      if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
        new Handler(Looper.getMainLooper()).post(new MainUpdateRunnable(this, hideAdsVisible, subscriberVisible));
      }
      else {
          StringBuilder sb = new StringBuilder();
          sb.append("setHideAdsMenuVisible(");
          sb.append(hideAdsVisible);
          sb.append(", ");
          sb.append(subscriberVisible);
          sb.append(")");
          Log.d("MainActivity", sb.toString());

          // A missing item is skipped, so the other one is still updated.
          MenuItem item = navigationView.getMenu().findItem(R.id.nav_hide_ads);
          if (item != null) {
              item.setVisible(hideAdsVisible);
          }
          item = navigationView.getMenu().findItem(R.id.nav_subscriber);
          if (item != null) {
              item.setVisible(subscriberVisible);
          }
        }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when the appeal is eligible, even if a dialog with this tag is already open. The
   * date is saved and a new dialog shown only when none exists.
   */
  public final boolean showAppealHideAdsDialog(int adId)
  {
    try
    {
      AppServices prefSvc = ((MyApp)getApplication()).getPrefStore();
      pendingAppealId = 14;
      // Time since the stored appeal_hideads date, counted in 60000 ms steps; null when no date
      // has been stored.
      Long minutesSince = prefSvc.elapsedSince("appeal_hideads", 60000L);

      // 1440 one-minute steps make a day: 1439 is refused, while 1440 or no stored date is
      // eligible.
      boolean eligible = minutesSince == null || minutesSince >= 1440;
      if (eligible) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("AppealHideAds") == null) {
          prefSvc.putDate("appeal_hideads", Calendar.getInstance());
          new ConfOkCancelDialog("AppealHideAds",
              getString(R.string.appeal_hideads_title),
              getString(R.string.appeal_hideads_message),
              getString(android.R.string.ok),
              getString(android.R.string.cancel),
              true,
              getString(R.string.appeal_hideads_neutral),
              true).show(fm, "AppealHideAds");
        }
        pendingAppealId = adId;
        return true;
      }
      return false;
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Requests a rewarded ad when MyApp exists and the app isn't ad-free. The override is false, so
   * a rewarded period doesn't block it, but a purchase state not yet checked does. HideAdsCallback
   * gets the result.
   */
  public final void loadRewardedAd()
  {
    MyApp application;
    if (!(getApplication() instanceof MyApp)) {
      application = null;
    } else {
      application = (MyApp) getApplication();
    }
    if (application != null && !application.isHideAdsActive(false)) {
      try {
        // Cleared first, so no old ad remains while the new one loads.
        rewardedAd = null;

        RewardedAd.load(
          this,
          getString(R.string.rewarded_ad_unit),
          AdRequestFactory.buildAdRequest(this),
          new HideAdsCallback(this, application));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Runs on every call, so the progress dialog shows and freeHideAdsPending is set even when no
    // load was requested.
    this.showFreeHideAdsProgress(false);
  }

  /**
   * Shows the loaded interstitial for adId. Passing 14 means the pending id is shown instead.
   * Returns true when a loaded ad exists for the slot, even if hide-ads stops it from being shown.
   * Returns false when the appeal dialog took precedence, and the ad then stays cached.
   */
  public final boolean showAdForAction(int adId)
  {
    MyApp application;

    try {
        // Preloading touches only slots that are empty and idle, so it never drops a cached ad
        // checked below.
        preloadInterstitialAds();

        if (!(getApplication() instanceof MyApp)) {
            application = null;
        } else {
            application = (MyApp) getApplication();
        }

        int slot;
        // 14 with no pending id gives slot -1, and the method returns false without touching any
        // ad.
        if (adId == 14) {
            slot = -1;
        } else {
            slot = AdSlots.index(adId);
        }

        int pending = pendingAdId;
        // Example: adId 14 with pendingAdId 5 takes this branch and uses AdSlots.index(5) with
        // adId 5.
        if (pending != 14 || slot >= 0) {
            // without a requested action, the pending one is shown
            if (adId == 14) {
                slot = AdSlots.index(pending);
                adId = pending;
            }
            // The pending id is used up when it is the one asked for, even if no ad is cached for
            // it.
            if (pendingAdId == adId) {
                pendingAdId = 14;
            }
            if (interstitialAds[slot] != null) {
                // With hide-ads active the ad isn't shown, but true is still returned and the ad
                // stays in its slot.
                if (application == null || !application.isHideAdsActive(true)) {
                    if (showAppealHideAdsDialog(adId)) {
                        return false;
                    }

                    // Set before show() so the slot's full-screen events, such as dismissal, reach
                    // AdSlotReset.
                    interstitialAds[slot].setFullScreenContentCallback(new AdSlotReset(this, slot));

                    interstitialAds[slot].show(this);
                }
                return true;
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return false;
  }

  /**
   * false shows the dialog and sets freeHideAdsPending; true shows it again only when the flag is
   * already set, as after onPause dismissed it.
   */
  public final void showFreeHideAdsProgress(boolean restoreOnly)
  {
    try
    {
      if ((!restoreOnly) || (freeHideAdsPending))
      {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // Dismissed before showing, so repeated calls leave one dialog with this tag.
        CustProgressDialog.dismissByTag(fm, "FreeHideAdsProgress");
        new CustProgressDialog("FreeHideAdsProgress", this
			.getString(R.string.free_hide_ads_progress))
			.show(fm, "FreeHideAdsProgress");
        // Only a real start sets the flag; restoring never does, and nothing in this method clears
        // it.
        if (!restoreOnly) {
          freeHideAdsPending = true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Drawer items: each closes the drawer, is logged, does its action and queues its interstitial.
   * Write review and notice queue theirs (9, 12) in MultiTaskCallback once their task answers.
   */
  @Override
  public final boolean onNavigationItemSelected(MenuItem item)
  {
    // Closed before the item runs, even for items that then fail.
    closeDrawerIfOpen();
    try
    {
      // An unmatched id does nothing but still returns true, so the item counts as handled.
      int id = item.getItemId();
      if (id == R.id.nav_hide_ads) {
        logFirebaseEvent("appline_hide_ads");
        showHideAds();
      } else if (id == R.id.nav_subscriber) {
        logFirebaseEvent("appline_subscriber");
        showOptions();
      } else if (id == R.id.nav_feedback) {
        logFirebaseEvent("appline_feedback");
        sendFeedbackEmail();
        showInterstitial(8);
      } else if (id == R.id.nav_write_review) {
        logFirebaseEvent("appline_write_review");
        ReviewManager manager = ReviewManagerFactory.create(this);
        // The review request completes asynchronously, and MultiTaskCallback gets the manager to
        // go on with the flow.
        manager.requestReviewFlow().addOnCompleteListener(new MultiTaskCallback(this, 0, manager));
      } else if (id == R.id.nav_share) {
        logFirebaseEvent("appline_share");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT",
            String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
        // The chooser uses the menu item's title as its heading.
        startActivity(Intent.createChooser(intent, item.getTitle()));
        showInterstitial(10);
      } else if (id == R.id.nav_release_notes) {
        logFirebaseEvent("appline_release_notes");
        // The resource string goes through AppUtils.splitUrls before fetching, and ConsentListener
        // in mode 3 receives the result.
        AppUtils.fetchPage(AppUtils.splitUrls(getString(R.string.release_notes_url)), null, new ConsentListener(consentManager, 3));
        showInterstitial(11);
      } else if (id == R.id.nav_notice) {
        logFirebaseEvent("appline_notice");
        // Passes article:published_time as the second argument, and MultiTaskCallback gets the
        // pref store.
        AppUtils.fetchPage(AppUtils.splitUrls(getString(R.string.notice_url)), "article:published_time",
            new MultiTaskCallback(this, 0, ((MyApp)getApplication()).getPrefStore()));
      } else if (id == R.id.nav_privacy_policy) {
        logFirebaseEvent("appline_privacy_policy");
        // Where UMP requires privacy options, its form stands in for the policy page.
        if (consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus()
            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
          UserMessagingPlatform.showPrivacyOptionsForm(this, new ConsentDismissListener());
        } else {
          AppUtils.fetchPage(AppUtils.splitUrls(getString(R.string.privacy_url)), null, new ConsentListener(consentManager, 3));
        }
        showInterstitial(13);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * SettingsFragment replaces the camera fragment on the back stack; its back button pops it.
   */
  public final void showOptions()
  {
    try
    {
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment())
          .addToBackStack(null).commit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * HideAdsFragment replaces the current fragment on the back stack; its back button pops it.
   */
  public final void showHideAds()
  {
    try
    {
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HideAdsFragment())
          .addToBackStack(null).commit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_main);

    // The minimum fetch interval, in seconds, comes from an integer resource.
    long minFetchInterval = getResources().getInteger(R.integer.remote_config_fetch_interval);
    try {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(minFetchInterval).build());
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        // Asynchronous and not awaited, so values read soon after onCreate may still be the
        // defaults set above or ones activated earlier.
        config.fetchAndActivate();
    }
    catch (Exception e) {
        e.printStackTrace();
    }

    try {
        this.drawer = this.findViewById(R.id.drawer_layout);
        this.navigationView = this.findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        // Both drawer items start hidden until a visibility update shows them.
        this.setHideAdsMenuVisible(false, false);
    }
    catch (Exception e) {
        e.printStackTrace();
    }

    // The preview fragment and the consent flow start only on a fresh create. After recreation the
    // fragment manager restores the fragment, and only checkLoop.retry() runs.
    if (savedInstanceState == null) {
        try {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new CameraPreviewFragment()).commit();
            
            // Posted rather than run, so the consent task starts after onCreate returns.
            this.consentManager.handler.post(this.consentManager.successTask);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } else {
        this.checkLoop.retry();
    }

}

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    Handler handler = this.consentManager.handler;
    try
    {
      // Pending consent and check-loop tasks are removed so none runs on a destroyed activity;
      // each handler has its own try, so one failure doesn't skip the other.
      handler.removeCallbacks(this.consentManager.successTask);
      handler.removeCallbacks(this.consentManager.timeoutTask);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    Handler loopHandler = this.checkLoop.handler;
    try
    {
      loopHandler.removeCallbacks(this.checkLoop.nextCheckTask);
      loopHandler.removeCallbacks(this.checkLoop.timeoutTask);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
    MyApp application = (MyApp)getApplication();
    androidx.fragment.app.FragmentManager fragMgr = getSupportFragmentManager();
    // Progress dialogs close while paused; onResume brings back the free hide-ads one when
    // freeHideAdsPending is set.
    CustProgressDialog.dismissByTag(fragMgr, "Billing");
    CustProgressDialog.dismissByTag(fragMgr, "FreeHideAdsProgress");
    // MyApp stops calling this activity's updater while it is paused.
    application.removeChangeListener(this.visibilityUpdater);
  }

  @Override
  public final void onResume()
  {
    // Registers each fragment-result listener with this activity as lifecycle owner. It then
    // restores the progress dialog, the pending interstitial and the visibility listener, and
    // calls super last.
    MyApp application = (MyApp)getApplication();
    try
    {
      androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
      // Setting a key again replaces its earlier listener, so repeating this on each resume leaves
      // one listener per key.
      fm.setFragmentResultListener("ConfOkCancelDialog:AppealHideAds", this, new ResultListener(this, 2));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try
    {
      getSupportFragmentManager().setFragmentResultListener("HideAdsBottomSheetDialog", this, new ResultListener(this, 3));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      getSupportFragmentManager().setFragmentResultListener("CustProgressDialog:Billing", this, new DialogResultListener(3));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      getSupportFragmentManager().setFragmentResultListener("CustProgressDialog:FreeHideAdsProgress", this, new DialogResultListener(2));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The consent and check-loop listeners go through each helper's activity field, which the
    // constructor set to this activity.
    MainActivity consentActivity = consentManager.activity;
    try
    {
      MyApp consentApp = (MyApp)consentActivity.getApplication();
      AppServices prefStore = null;
      if (consentApp != null) {
          prefStore = consentApp.getPrefStore();
      }
      consentActivity.getSupportFragmentManager().setFragmentResultListener("ConfOkCancelDialog:PrivacyPolicy", consentActivity, new MultiTaskCallback(consentManager, 3, prefStore));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    MainActivity main = checkLoop.activity;
    try
    {
      AppServices prefStore = ((MyApp)main.getApplication()).getPrefStore();
      androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
      fm.setFragmentResultListener("ConfOkCancelDialog:UpdateCheck", main, new UpdateNoticeCallback(checkLoop, prefStore, 1));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try
    {
      AppServices prefStore = ((MyApp)main.getApplication()).getPrefStore();
      androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
      fm.setFragmentResultListener("ConfWebViewDialog:Notice", main, new UpdateNoticeCallback(checkLoop, prefStore, 2));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // With true, the dialog is shown again only if a free hide-ads flow was pending.
    showFreeHideAdsProgress(true);
    // 14 shows whatever interstitial is pending, so an ad marked before leaving can show on
    // return.
    showAdForAction(14);
    // Added back here after the ad step, and removed again in onPause.
    application.addChangeListener(this.visibilityUpdater);
    super.onResume();
  }

}
