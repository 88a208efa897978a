/*
 * Drives the notice, update and review steps of a check loop owned by CheckLoopController.
 * onResult decides whether a fetched notice page is new, and then either shows it in a web-view
 * dialog or records the date and retries. onSuccess turns a Play app-update result into an update
 * dialog or a retry. onFragmentResult saves the user's dialog choice in the AppServices store and
 * advances the loop, and onComplete records the review date. Paths that open a dialog return
 * without advancing the loop, leaving that step to the dialog's choice.
 */
package app.melvenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.common.ConfWebViewDialog;
import com.lanvaza.mirror.MainActivity;
import com.lanvaza.mirror.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.net.HttpURLConnection;
import java.util.Calendar;

import app.ads.FetchCallback;
import app.dropdown.MultiCallback;
import app.work.AppServices;
import prefutil.PrefUtils;

public final class UpdateNoticeCallback implements OnSuccessListener, FragmentResultListener, FetchCallback, OnCompleteListener {

	public final CheckLoopController updateChecker;
	public final AppServices store;
	/**
	 * 1 selects update-dialog handling in onFragmentResult; any other value selects notice-dialog
	 * handling.
	 */
	public final int mode;

	public UpdateNoticeCallback(final CheckLoopController updateChecker, final AppServices store, final int mode) {
		this.mode = mode;
		this.updateChecker = updateChecker;
		this.store = store;
	}

	@Override
	public void onFragmentResult(final String requestKey, final Bundle result) {
		switch (mode) {
		default:
			// A missing "event" key gives an empty string, which matches no case, so nothing is
			// stored and the loop is not advanced.
			final String event0 = result.getString("event", "");
			switch (event0) {
			case "onDialogPositiveClick":
				try {
					// onResult set noticeModified from the fetched page. Saving it as
					// "notice_modified" makes onResult treat the same page as already seen next
					// time.
					store.putDate("notice_date", Calendar.getInstance());
					store.putString("notice_modified", updateChecker.noticeModified);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Store failures are only printed, so retry still continues the loop.
				updateChecker.retry();
				break;
			case "onDialogCancel":
				// キャンセルでもOKボタンと同じ動作
				try {
					store.putDate("notice_date", Calendar.getInstance());
					store.putString("notice_modified", updateChecker.noticeModified);
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateChecker.retry();
				break;
			}
			break;
		case 1:
			final String event1 = result.getString("event", "");
			final Context context = updateChecker.activity;
			switch (event1) {
			case "onDialogPositiveClick":
				try {
					store.putDate("update_check", Calendar.getInstance());
					// onSuccess compares "update_code" against the available code, so saving it
					// stops the dialog for this same version.
					store.putString("update_code", updateChecker.updateCode);
					// Null is checked before the store page is opened; the version is recorded
					// either way.
					if (context != null) {
						final String packageName = context.getPackageName();
						try {
							com.google.android.gms.internal.play_billing.AppUtils.openStorePage(context,
									String.format("https://play.google.com/store/apps/details?id=%1$s", packageName));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Accepting and declining both record the version and then schedule the next check
				// with the same arguments that onComplete uses.
				updateChecker.scheduleCheck(true, true);
				break;
			case "onDialogNegativeClick":
			case "onDialogCancel":
				try {
					store.putDate("update_check", Calendar.getInstance());
					store.putString("update_code", updateChecker.updateCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateChecker.scheduleCheck(true, true);
				break;
			case "onDialogNeutralClick":
				try {
					// The neutral choice fetches the release notes but stores no version code, so
					// the update dialog can appear again on a later check.
					com.google.android.gms.internal.play_billing.AppUtils.fetchPage(
							com.google.android.gms.internal.play_billing.AppUtils.splitUrls(context.getString(R.string.release_notes_url)),
							null, new MultiCallback(updateChecker, 4));
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateChecker.scheduleCheck(false, false);
				break;
			}
			break;
		}
	}

	@Override // Notice
	public void onResult(final String url, int statusCode, final String modified) {
		final MainActivity activity = updateChecker.activity;
		try {
			// This is set before the comparison so that the dialog handlers can save it once the
			// user responds.
			updateChecker.noticeModified = modified;
			final SharedPreferences pref = PrefUtils.getPreferences(store.context);
			final String lastModified = pref.getString("notice_modified", "");
			// A null or empty modified value never counts as seen, so such a page is shown each
			// time it loads with HTTP 200. Example: modified "A" with "A" stored is skipped, while
			// "" or "B" stored shows the dialog.
			if (url == null || url.isEmpty() || statusCode != HttpURLConnection.HTTP_OK || (modified != null && !modified.isEmpty() && modified.equals(lastModified))) {
				// 新しいお知らせがなければ日付だけ記録して次へ進む
				store.putDate("notice_date", Calendar.getInstance());
				updateChecker.retry();
			} else {
				final FragmentManager fm = activity.getSupportFragmentManager();
				// When a "Notice" dialog is already open, nothing else happens here and retry is
				// not called.
				if (fm.findFragmentByTag("Notice") == null) {
					new ConfWebViewDialog(url, activity.getString(android.R.string.ok)).show(fm, "Notice");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure, such as showing the dialog once the activity's state is saved, does not stop
			// the loop.
			updateChecker.retry();
		}
	}

	@Override // Update
	public void onSuccess(final Object result) {
		final AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
		final MainActivity activity = updateChecker.activity;
		// waitingForAnswer works as a one-shot gate. A result that arrives after it is cleared is
		// ignored and does not retry.
		if (updateChecker.waitingForAnswer) {
			updateChecker.waitingForAnswer = false;
		} else {
			return;
		}
		if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
			if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
				try {
					int versionCode = appUpdateInfo.availableVersionCode();
					updateChecker.updateCode = Integer.toString(versionCode);
					final SharedPreferences pref = PrefUtils.getPreferences(store.context);
					String storedCode = pref.getString("update_code", "");
					// Only a version code different from the stored one shows the dialog, so a
					// version already accepted or declined is not offered again.
					if (!storedCode.equals(updateChecker.updateCode)) {
						// Two-digit fields are read from the code. For example, 1020304 gives
						// 1020304/1000000%100 = 1, /10000%100 = 2 and /100%100 = 3, so "1.2.3".
						// The lowest two digits are dropped.
						int major = versionCode / 1000000 % 100;
						int minor = versionCode / 10000 % 100;
						int patch = versionCode / 100 % 100;
						String versionName = String.format("%d.%d.%d", major, minor, patch);
						FragmentManager fm = activity.getSupportFragmentManager();
						// Even when an "UpdateCheck" dialog is already open, the method still
						// returns below without retrying.
						if (fm.findFragmentByTag("UpdateCheck") == null) {
							String title = activity.getString(R.string.update_dialog_title);
							String message = String.format(activity.getString(R.string.update_dialog_message), versionName);
							String buttonPos = activity.getString(R.string.update_dialog_positive);
							String buttonNeg = activity.getString(android.R.string.cancel);
							String buttonNeu = activity.getString(R.string.update_dialog_neutral);
							new ConfOkCancelDialog("UpdateCheck", title, message, buttonPos, buttonNeg, true, buttonNeu, true)
								.show(fm, "UpdateCheck");
						}
						// Returning here skips the retry at the end and leaves the next step to
						// the handling of the dialog's choice.
						return;
					}
				} catch (Exception e) {
					// 取得に失敗（無視して即リトライ）
					e.printStackTrace();
				}
			}
		}
		// Reached when there is no update, the type is not allowed, the code was already seen, or an error
		// occurred.
		updateChecker.retry();
	}

	@Override // Update Review
	public void onComplete(final Task task) {
		try {
			// The review date is recorded whether the task succeeded or failed, because onComplete
			// runs for either outcome.
			store.putDate("review_date", Calendar.getInstance());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		updateChecker.scheduleCheck(true, true);
	}
}
