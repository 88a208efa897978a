// Stand-in for Play services' Task: a result that completes once; listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Only success and complete listeners exist in this stub; the real Task also has failure and
 * cancel listeners and continuations.
 */
public class Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    /**
     * This stub has no cancelled state, so success is completion without an exception; the real
     * Task also reports false when cancelled.
     */
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Throws IllegalStateException while not complete, and RuntimeExecutionException when the task
     * failed.
     */
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        final Task<TResult> task = this;
        whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
        return this;
    }

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            result = value;
            complete = true;
        }
        flush();
        return true;
    }

    boolean trySetException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            exception = e;
            complete = true;
        }
        flush();
        return true;
    }

    // A listener added after completion is still posted, never run in the caller's frame.
    private void whenComplete(Runnable call) {
        synchronized (lock) {
            if (!complete) {
                pending.add(call);
                return;
            }
        }
        post(call);
    }

    private void flush() {
        List<Runnable> calls;
        synchronized (lock) {
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable call : calls) {
            post(call);
        }
    }

    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
