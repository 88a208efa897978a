/*
 * Click handler for SettingsFragment buttons, where the fixed actionId picks one action. Id 0
 * calls showHideAds when the host activity is a MainActivity. Id 1 passes the split privacy_url
 * string to AppUtils.fetchPage with a MultiCallback built on the host. Id 2 opens
 * OssLicensesMenuActivity titled with the licenses string. Id 3 hands a Play Store details URL for
 * the app's own package to AppUtils.openStorePage. Any other id pops the host's parent back stack.
 * Exceptions from these actions are printed and dropped rather than thrown out of onClick.
 */
package app.melvenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dropdown.MultiCallback;

import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.google.android.gms.internal.play_billing.AppUtils;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsFragment host;

    public ActionClickListener(SettingsFragment host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // SettingsFragment creates ids 0 to 4; its back button uses 4, which falls through to the
        // default branch.
        switch (actionId) {
            case 0:
                try {
                    Activity activity = host.getActivity();
                    // instanceof is also false for a null activity, so a detached host does
                    // nothing here.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showHideAds();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    AppUtils.fetchPage(AppUtils.splitUrls(host.getString(R.string.privacy_url)), null, new MultiCallback(host, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Intent intent = new Intent(host.getContext(), OssLicensesMenuActivity.class);
                    intent.putExtra("title", host.getString(R.string.licenses));
                    host.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                Context context = host.getContext();
                // getContext() is null once the host is detached, and the click is then ignored.
                if (context != null) {
                    String packageName = context.getPackageName();
                    try {
                        String url = String.format("https://play.google.com/store/apps/details?id=%1$s", packageName);
                        AppUtils.openStorePage(context, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                try {
                    // popBackStack only queues the pop, which runs when the fragment manager next
                    // executes its pending transactions.
                    host.getParentFragmentManager().popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
