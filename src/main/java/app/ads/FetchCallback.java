package app.ads;

/**
 * Receives the outcome of a PageFetchTask on its handler thread.
 */
public interface FetchCallback {
    /**
     * url is null when the queue ran out; statusCode is -1 when no response was read.
     */
    void onResult(String url, int statusCode, String metaContent);
}
