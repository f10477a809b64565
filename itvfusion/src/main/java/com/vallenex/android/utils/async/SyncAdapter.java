package com.vallenex.android.utils.async;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Utility class that allows one to wait until an asynchronous or synchronous call finishes.
 */
public class SyncAdapter<V> implements Future<V> {

    /**
     * Default wait used by getWithDefaultTimeout and valueForPromise: 20 seconds, which becomes
     * 20000 ms for Object.wait.
     */
    private static final long DEFAULT_TIMEOUT_SECONDS = 20;

    private  Promise<V> promise;
    private volatile Future<V> value;

    /**
     * Utility method that waits for the given promise with the default timeout.
     * @return the promise value
     */
    public static <V> V valueForPromise(Promise<V> promise) throws InterruptedException, ExecutionException, TimeoutException {
        SyncAdapter<V> a = new SyncAdapter<>(promise);
        return a.getWithDefaultTimeout();
    }

    public SyncAdapter(Promise<V> promise) {
        this.promise = promise;
    }

    /**
     * Blocks until the promise is settled
     * @return the promise value
     */
    @Override
    public V get() throws InterruptedException, ExecutionException {
        try {
            // A timeout of 0 reaches Object.wait(0), which has no limit, so a TimeoutException is
            // not expected here.
            return this.get(0, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new IllegalStateException("WTF infinite wait timed out! That's impossible", e);
        }
    }

    /**
     * Blocks until the promise is settled or the timeout expires, using priority MEDIUM.
     * @return the promise value
     * @throws TimeoutException if the timeout expired before the promise settled
     */
    @Override
    public V get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {

        return this.get(timeout, unit, Pipeline.Priority.MEDIUM);
    }

    /**
     * Gets the object from the promise, subscribing with the given priority.
     * A timeout of 0 waits without limit.
     * @see #get(long, TimeUnit) for more details
     */
    public V get(long timeout, TimeUnit unit, Pipeline.Priority priority) throws InterruptedException, ExecutionException, TimeoutException {

        // Each call resets the value and subscribes again, so isDone reflects only the latest get
        // call.
        value = null;
        final SyncAdapter<V> sync = this;
        Promise.Callback<V> callback = new Promise.Callback<V> () {
            @Override
            public void onFinish(Future<V> future) {
                // The value is written before the lock is taken; being volatile, it is visible to
                // the waiting thread.
                value = future;
                synchronized (sync) {
                    sync.notify();
                }
            }
        };
        promise.subscribe(callback, priority);
        synchronized (this) {
            // If onFinish already ran before this lock was taken, its notify has already happened;
            // checking under the lock avoids waiting for a notify that will not come.
            if (value == null) {
                this.wait(unit.toMillis(timeout));
            }
        }
        if (value == null) {
            throw new TimeoutException("Timeout expired for " + promise);
        }
        // Returns the settled future's result; its failures surface as that future's exceptions.
        return value.get();
    }

    /**
     * Waits {@value DEFAULT_TIMEOUT_SECONDS} seconds for promise to settle
     * @return the value
     * @throws TimeoutException if the timeout expired before the promise settled
     */
    public V getWithDefaultTimeout() throws InterruptedException, ExecutionException, TimeoutException {
        return this.get(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunninf) {
        return false;
    }
}
