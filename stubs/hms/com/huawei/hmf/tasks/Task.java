// Plain stand-in for the HMF SDK class Task, for builds and tests without HMS.
package com.huawei.hmf.tasks;

/**
 * A task that is already complete when it is made: it either succeeded with a result or failed
 * with an exception. Each listener added is called at once, on the caller's thread.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("exception must not be null");
        }
        return new Task<T>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result, or null when the task failed. */
    public T getResult() {
        return result;
    }

    /** The exception, or null when the task succeeded. */
    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            listener.onFailure(exception);
        }
        return this;
    }
}
