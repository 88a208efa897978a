/*
 * Tries URLs from a queue one at a time on whatever thread runs it, and stops at the first that
 * answers HTTP 200. If a key is given, it also reads a value for that key from a response header
 * or a meta tag. The outcome is posted to the handler as a FetchResultDispatcher.
 */
package app.ads;

import android.os.Handler;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

public final class PageFetchTask implements Runnable {
    /**
     * Drained by run through poll, so the list is emptied as URLs are tried.
     */
    public final LinkedList urls;
    public final int timeoutMillis;
    public final String metaKey;
    public final FetchCallback callback;
    public final Handler handler;

    public PageFetchTask(LinkedList urls, String metaKey, FetchCallback callback, Handler handler) {
        this.urls = urls;
        // Applies to connecting and to each read.
        this.timeoutMillis = 1000;
        this.metaKey = metaKey;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int responseCode = -1;
        String urlStr = (String) this.urls.poll();
        String metaContent = "";
        // Try each queued URL until one answers with HTTP 200
        while (urlStr != null && !urlStr.isEmpty()) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(this.timeoutMillis);
                conn.setReadTimeout(this.timeoutMillis);
                conn.connect();
                responseCode = conn.getResponseCode();

                String key = this.metaKey;
                if (key != null && !key.isEmpty()) {
                    // Can be null when the header is absent. If no meta tag is found either, null
                    // is what gets reported.
                    metaContent = conn.getHeaderField(key);
                    // Without a matching header, read the value from a <meta property=...> tag in the page
                    if (metaContent == null || metaContent.isEmpty()) {
                        try {
                            // A null charset lets Jsoup detect the encoding. For error statuses,
                            // getInputStream throws and the inner catch keeps the header result.
                            Elements result = Jsoup.parse(conn.getInputStream(), null, urlStr).select("meta[property=" + key + "]");
                            if (!result.isEmpty()) {
                                 metaContent = result.first().attr("content");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                conn.disconnect();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                     break;
                }
                // Suppose the queue is [a, b] and a answers 404, so b is tried. If b answers 200,
                // the loop breaks and b with 200 is reported. If the queue runs out, the reported
                // URL is null with the last code.
                urlStr = (String) this.urls.poll();
            } catch (Exception e) {
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                // An exception ends the search instead of moving on. The failing URL is reported
                // with the last code read, or -1 if none was read.
                break;
            }
        }
        try {
            if (this.callback != null) {
                this.handler.post(new FetchResultDispatcher(this, urlStr, responseCode, metaContent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
