package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.internal.play_billing.B_2;

/** The URL rule: a URL that fails gives way to the next; when none answers, the answer is null. */
@RunWith(RobolectricTestRunner.class)
public class IconFetchTaskTest {
    private String url;
    private int code;
    private String meta;

    private void fetch(String urls) {
        url = "unset";
        new IconFetchTask(B_2.u(urls), "article:published_time", (u, c, m) -> {
            url = u;
            code = c;
            meta = m;
        }, new Handler(Looper.getMainLooper())).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedUrlGivesWayToTheNextAndNoAnswerIsNull() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        HttpServer pages = LocalPages.serve(Collections.singletonMap("/page",
                "<html><head><meta property=\"article:published_time\" content=\"2026-02-03\"></head></html>"));
        String base = "http://127.0.0.1:" + pages.getAddress().getPort();
        try {
            fetch("http://127.0.0.1:" + closed + "/page " + base + "/missing\n" + base + "/page");
            assertEquals(base + "/page", url);
            assertEquals(200, code);
            assertEquals("2026-02-03", meta);

            fetch("http://127.0.0.1:" + closed + "/page " + base + "/missing");
            assertNull(url);
        } finally {
            pages.stop(0);
        }
    }
}
