/*
 * Carries one fetch outcome (URL, status code and meta content) from PageFetchTask's worker thread
 * to the main-thread handler, where run passes all three unchanged to the task's callback.
 */
package app.ads;

/**
 * Hands a PageFetchTask's result to its callback on the handler's thread.
 */
public final class FetchResultDispatcher implements Runnable {
    public final PageFetchTask task;
    public final String url;
    public final int statusCode;
    public final String metaContent;

    public FetchResultDispatcher(PageFetchTask task, String url, int statusCode, String metaContent) {
        this.task = task;
        this.url = url;
        this.statusCode = statusCode;
        this.metaContent = metaContent;
    }

    @Override
    public final void run() {
        // The callback is read from the task when run executes, not when this object is built.
        this.task.callback.onResult(this.url, this.statusCode, this.metaContent);
    }
}
