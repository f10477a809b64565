package com.vallenex.android.utils.async;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that is already settled with a value, or that stands for another future whose
 * outcome it passes on (a promise delivering one of these waits for that future).
 */
public class Present<T> implements Future<T> {
    private final T value;
    private final Future<T> future;

    public Present(T value) {
        this.value = value;
        this.future = null;
    }

    public Present(Future<T> future) {
        this.value = null;
        this.future = future;
    }

    /**
     * The future this one stands for, or null when it holds a value.
     */
    Future<T> getFuture() {
        return future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future == null || future.isDone();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return future != null ? future.get() : value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future != null ? future.get(timeout, unit) : value;
    }

    @Override
    public String toString() {
        return "Present[" + (future != null ? future : value) + "]";
    }
}
