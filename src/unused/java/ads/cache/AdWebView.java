/*
 * WebView that hosts an HTML ad page. It wraps the given listener in a JavaScript bridge, installs
 * chrome and page clients tied to the hosting activity, and enables JavaScript and file access.
 * When the page's HTML is not loaded yet, it fetches it on a background thread.
 */
package ads.cache;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.yy;

import jp.maio.sdk.android.HtmlBasedAdActivity;

public final class AdWebView extends WebView {
    public final jsbridge.AdBridge bridge;

    public AdWebView(Context context, listeners.AdViewListener listener, content.AdPage page, HtmlBasedAdActivity htmlBasedAdActivity) {
        super(context);
        jsbridge.AdBridge adBridge = new jsbridge.AdBridge(listener, 10);
        this.bridge = adBridge;
        // -1 is MATCH_PARENT for both dimensions, so the view fills its container.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setWebChromeClient(new AdChromeClient(htmlBasedAdActivity, 1));
        setWebViewClient(new AdWebViewClient(this, 1));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        loading.PageLoadCallback callback = new loading.PageLoadCallback(this, 6);
        // Load the page content in the background when it is not available yet
        if (((String) page.html) == null) {
            // The thread is not joined, so the constructor returns before the fetch ends and the
            // callback, built around this view, runs later.
            new Thread(new yy(10, page, callback, false)).start();
        }
    }
}
