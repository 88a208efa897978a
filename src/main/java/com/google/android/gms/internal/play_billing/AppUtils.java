package com.google.android.gms.internal.play_billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import androidx.core.content.ContextCompat;

import app.ads.FetchCallback;
import app.ads.PageFetchTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.LinkedList;

/**
 * The app's own static helpers; R8 moved them into this library package.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The remote-config boolean for key. */
    public static boolean getRemoteConfigBoolean(String key) {
        // A key with no fetched or default value reads as false.
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    /** The candidate URLs in a URL string: one or more URLs separated by white space, in order. */
    public static LinkedList splitUrls(String urls) {
        LinkedList list = new LinkedList();
        // Trimming first stops a leading space from giving an empty first element. " a  b " gives
        // [a, b].
        for (String url : urls.trim().split("\\s+")) {
            // Only an empty or all-space input reaches here; "" gives an empty list.
            if (!url.isEmpty()) {
                list.add(url);
            }
        }
        return list;
    }

    /** Tries the URLs off the main thread; the callback gets the result on the main thread. */
    public static void fetchPage(LinkedList urls, String metaKey, FetchCallback callback) {
        // Each call starts a thread of its own. Nothing here limits them or cancels them.
        new Thread(new PageFetchTask(urls, metaKey, callback, new Handler(Looper.getMainLooper()))).start();
    }

    /** Opens a web page. */
    public static void openUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when nothing can handle the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a store page in a task of its own. */
    public static void openStorePage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-Activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** PackageManager.PERMISSION_GRANTED (0) when permission is granted. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Display getDefaultDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}
