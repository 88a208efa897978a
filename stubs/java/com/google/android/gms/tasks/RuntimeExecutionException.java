// Stand-in for Play services' RuntimeExecutionException: thrown by Task.getResult() of a failed Task.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
