package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Serves the app's placeholder pages (https://example.com/...) from a server on 127.0.0.1 during a
 * test: the JVM's https handler is pointed at the server's port; other hosts are not served.
 */
public final class LocalPages {
    private static final String PORT = "localpages.port";

    private LocalPages() {
    }

    /** Starts a server for path → page (other paths answer 404); stop it with stop(0). */
    public static HttpServer serve(Map<String, String> pages) throws IOException {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, so a missing path gets a bare 404.
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The check and the set happen under one lock, so two servers starting together install
        // the factory only once.
        synchronized (System.class) {
            if (System.getProperty(PORT) == null) {
                // The factory can be set only once per JVM; a second call throws Error. Returning
                // null leaves other protocols with the JVM's own handlers.
                URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        if (!"example.com".equals(url.getHost())) {
                            throw new IOException("not served in tests: " + url);
                        }
                        // The port is read on every open, so a newer server takes over without a
                        // new factory.
                        return new URL("http://127.0.0.1:" + System.getProperty(PORT) + url.getFile()).openConnection();
                    }
                });
            }
            // Each serve points all later example.com requests at this latest server.
            System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        }
        return server;
    }

    /** Runs the main looper until value gives non-null (background fetches post to it), up to 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // 500 rounds of 20 ms sleep give the 10 s limit, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
