package com.vallenex.android.utils.async;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallenex.android.utils.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A lazily computed result. Nothing runs until the promise is poked or subscribed to; then
 * {@link #doRequest(Pipeline.Priority)} runs (by default: the callable, whose promise delivers
 * the result). The result is kept for later subscribers until it is forgotten
 * ({@link #forgetResult(Amnesia)}), after which the next subscriber asks again.
 * <p>
 * One-shot subscribers hear of one result; recurring subscribers hear of every result,
 * e.g. each page a pager adds.
 */
public class Promise<T> implements Future<T> {
    private static final String TAG = "Promise";

    public enum Status {
        /** nothing asked yet, or the result was forgotten */
        PENDING,
        /** asked, no result yet */
        RUNNING,
        /** a result (value or failure) is held */
        FINISHED
    }

    public enum Amnesia {
        /** forget a held failure only */
        FAILURES_ONLY,
        /** forget any held result */
        FULL
    }

    public static final Functions.F1<Object, Object> IDENTITY_TRANSFORMER = new Functions.F1<Object, Object>() {
        @Override
        public Object apply(Object param) {
            return param;
        }
    };

    public interface Callback<T> {
        void onFinish(Future<T> result);
    }

    /**
     * Splits a result into its value (onArrival) or its failure (onError, the original exception
     * with ExecutionException and RuntimeExecutionException wrappers removed).
     */
    public static abstract class AbstractCallback<T> implements Callback<T> {
        @Override
        public void onFinish(Future<T> result) {
            T value;
            try {
                value = result.get();
            } catch (Throwable e) {
                onError(unwrap(e));
                return;
            }
            onArrival(value);
        }

        protected abstract void onArrival(T result);

        protected void onError(Exception e) {
            Log.w(TAG, "unhandled promise failure", e);
        }
    }

    /**
     * A callback run on the main thread, and only while its owner (an activity, a fragment or a
     * {@link Fragile}) is still alive.
     */
    public static abstract class UICallback<T> extends AbstractCallback<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final Fragile owner;

        public UICallback(Object owner) {
            this.owner = Fragile.from(owner);
        }

        boolean isOwnedBy(Object object) {
            return object == owner || owner.get() == object
                    || (object instanceof Fragile && ((Fragile) object).get() == owner.get());
        }

        @Override
        public void onFinish(final Future<T> result) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(result);
            } else {
                MAIN.post(() -> deliver(result));
            }
        }

        private void deliver(Future<T> result) {
            if (owner.isAlive()) {
                super.onFinish(result);
            }
        }
    }

    /**
     * A weak handle on a UI owner, alive while the owner is: an activity until it finishes, a
     * fragment while it is added.
     */
    public static final class Fragile {
        private final WeakReference<Object> owner;

        private Fragile(Object owner) {
            this.owner = new WeakReference<>(owner);
        }

        public static Fragile from(Object owner) {
            return owner instanceof Fragile ? (Fragile) owner : new Fragile(owner);
        }

        public Object get() {
            return owner.get();
        }

        public boolean isAlive() {
            Object o = owner.get();
            if (o == null) {
                return false;
            } else if (o instanceof Activity) {
                return !((Activity) o).isFinishing();
            } else if (o instanceof android.support.v4.app.Fragment) {
                return ((android.support.v4.app.Fragment) o).isAdded();
            } else if (o instanceof android.app.Fragment) {
                return ((android.app.Fragment) o).isAdded();
            }
            return true;
        }
    }

    /**
     * An owner that holds the promises it waits for, see {@link Holder}.
     */
    public interface Hopeful {
        <T, P extends Promise<T>> P hope(P promise);
    }

    /**
     * Keeps the promises an owner waits for; drop() unsubscribes the owner's callbacks from all
     * of them (e.g. when the owner pauses).
     */
    public static class Holder {
        private final Fragile fragile;
        private final List<Promise<?>> promises = new ArrayList<>();

        public Holder(Fragile fragile) {
            this.fragile = fragile;
        }

        public Fragile getFragile() {
            return fragile;
        }

        public <T, P extends Promise<T>> P hold(P promise) {
            synchronized (promises) {
                if (promise != null && !promises.contains(promise)) {
                    promises.add(promise);
                }
            }
            return promise;
        }

        public void remove(Promise<?> promise) {
            synchronized (promises) {
                promises.remove(promise);
            }
        }

        public void drop() {
            List<Promise<?>> dropped;
            synchronized (promises) {
                dropped = new ArrayList<>(promises);
                promises.clear();
            }
            for (Promise<?> promise : dropped) {
                promise.unsubscribe(fragile);
            }
        }
    }

    /**
     * Carries a checked exception out of code that may not throw it; the promise fails with the
     * carried exception.
     */
    public static class RuntimeExecutionException extends RuntimeException {
        public RuntimeExecutionException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Receives the results of the promise's own request.
     */
    protected class InternalCallback implements Callback<T> {
        @Override
        public void onFinish(Future<T> result) {
            onFinish(result, false);
        }

        /**
         * @param force take the result even when the promise is not waiting for one (a later
         *              page, or a resolved promise)
         */
        public void onFinish(Future<?> result, boolean force) {
            setResult(result, force);
        }
    }

    private final Callable<Promise<T>> callable;
    private Status status = Status.PENDING;
    private Future<T> result;
    private final List<Callback<T>> callbacks = new ArrayList<>();
    private final List<Callback<T>> recurringCallbacks = new ArrayList<>();
    protected String tag;
    protected final InternalCallback internalCallback = new InternalCallback();

    public Promise(Callable<Promise<T>> callable) {
        this.callable = callable;
        // subclasses set up their own request state in reset()
        reset();
    }

    // region factories

    public static <T> Promise<T> forValue(final T value) {
        Promise<T> promise = new Promise<>(() -> forValue(value));
        promise.settle(new Present<>(value));
        return promise;
    }

    public static <T> Promise<T> forError(final Throwable error) {
        Promise<T> promise = new Promise<>(() -> Promise.<T>forError(error));
        promise.settle(new HopelessFuture<T>(error));
        return promise;
    }

    /**
     * A promise that waits until someone {@link #resolve(Promise) resolves} it.
     */
    public static <T> Promise<T> forLater() {
        return new Promise<>(null);
    }

    /**
     * A promise for the outcome of another; forgetting it asks the other again.
     */
    public static <T> Promise<T> forPromise(final Promise<T> promise) {
        return new Promise<>(() -> promise);
    }

    @SuppressWarnings("unchecked")
    public static <T> Promise<T> forFuture(Future<T> future) {
        Promise<?> pending = pendingPromise(future);
        if (pending != null) {
            return (Promise<T>) pending;
        }
        Promise<T> promise = new Promise<>(null);
        promise.settle(future);
        return promise;
    }

    @SuppressWarnings("unchecked")
    public static <T> Promise<T> upcast(Promise<? extends T> promise) {
        return (Promise<T>) promise;
    }

    // endregion

    public void setTag(String tag) {
        this.tag = tag;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized boolean isRunning() {
        return status == Status.RUNNING;
    }

    public synchronized boolean isFinished() {
        return status == Status.FINISHED;
    }

    /**
     * Finished with a value (not a failure).
     */
    public synchronized boolean isFullfilled() {
        return status == Status.FINISHED && !(result instanceof HopelessFuture) && succeeded(result);
    }

    /**
     * The value held, or null when there is none.
     */
    public synchronized T getContent() {
        if (status != Status.FINISHED) {
            return null;
        }
        try {
            return result.get();
        } catch (Throwable e) {
            return null;
        }
    }

    public void poke() {
        poke(Pipeline.Priority.MEDIUM);
    }

    public void poke(Pipeline.Priority priority) {
        poke(priority, false);
    }

    /**
     * Starts the request unless it ran already.
     *
     * @param block wait until the promise has a result
     */
    public void poke(Pipeline.Priority priority, boolean block) {
        boolean start;
        synchronized (this) {
            start = status == Status.PENDING;
            if (start) {
                status = Status.RUNNING;
            }
        }
        if (start) {
            try {
                doRequest(priority);
            } catch (RuntimeException e) {
                setResult(new HopelessFuture<T>(unwrap(e)), false);
            }
        }
        if (block) {
            synchronized (this) {
                while (status == Status.RUNNING) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Makes the result: by default the callable's promise delivers it. A promise without a
     * callable waits to be resolved.
     */
    protected void doRequest(Pipeline.Priority priority) {
        if (callable == null) {
            return;
        }
        Promise<T> promise;
        try {
            promise = callable.call();
        } catch (Throwable e) {
            promise = forError(unwrap(e));
        }
        if (promise == null) {
            promise = forValue(null);
        }
        promise.subscribe(internalCallback, priority);
    }

    /**
     * Settles this promise with the outcome of the given one.
     */
    @SuppressWarnings("unchecked")
    public void resolve(Promise<? extends T> promise) {
        ((Promise<Object>) promise).subscribe(new Callback<Object>() {
            @Override
            public void onFinish(Future<Object> result) {
                setResult(result, true);
            }
        });
    }

    /**
     * Forgets the held result (only a failure with FAILURES_ONLY), so that the next subscriber
     * asks again. A running request is not affected.
     */
    public void forgetResult(Amnesia amnesia) {
        synchronized (this) {
            if (status != Status.FINISHED) {
                return;
            }
            if (amnesia == Amnesia.FAILURES_ONLY && succeeded(result)) {
                return;
            }
        }
        reset();
    }

    /**
     * Back to PENDING without a result.
     */
    protected void reset() {
        synchronized (this) {
            status = Status.PENDING;
            result = null;
        }
    }

    /**
     * Called when a result has been taken, before subscribers hear of it.
     */
    protected void onFinish() {
    }

    public Promise<T> subscribe(Callback<T> callback) {
        return subscribe(callback, Pipeline.Priority.MEDIUM);
    }

    public Promise<T> subscribe(Callback<T> callback, Pipeline.Priority priority) {
        Future<T> held;
        synchronized (this) {
            held = status == Status.FINISHED ? result : null;
            if (held == null) {
                callbacks.add(callback);
            }
        }
        if (held != null) {
            callback.onFinish(held);
        } else {
            poke(priority);
        }
        return this;
    }

    /**
     * The callback hears of the result held now (if any) and of every later one.
     */
    public Promise<T> subscribeRecurring(Callback<T> callback) {
        Future<T> held;
        synchronized (this) {
            if (!recurringCallbacks.contains(callback)) {
                recurringCallbacks.add(callback);
            }
            held = status == Status.FINISHED ? result : null;
        }
        if (held != null) {
            callback.onFinish(held);
        } else {
            poke();
        }
        return this;
    }

    /**
     * Removes the given callback, or every UI callback of the given owner (activity, fragment or
     * {@link Fragile}).
     */
    public void unsubscribe(Object callbackOrOwner) {
        synchronized (this) {
            removeFrom(callbacks, callbackOrOwner);
            removeFrom(recurringCallbacks, callbackOrOwner);
        }
    }

    private static <T> void removeFrom(List<Callback<T>> list, Object callbackOrOwner) {
        for (Iterator<Callback<T>> it = list.iterator(); it.hasNext(); ) {
            Callback<T> callback = it.next();
            if (callback == callbackOrOwner
                    || (callback instanceof UICallback && ((UICallback<T>) callback).isOwnedBy(callbackOrOwner))) {
                it.remove();
            }
        }
    }

    // region chaining

    private abstract class Chained<R> extends Promise<R> {
        Chained() {
            super(null);
        }

        @Override
        protected void doRequest(Pipeline.Priority priority) {
            Promise.this.subscribe(new Callback<T>() {
                @Override
                public void onFinish(Future<T> result) {
                    T value;
                    try {
                        value = result.get();
                    } catch (Throwable e) {
                        onFailure(unwrap(e));
                        return;
                    }
                    try {
                        onSuccess(value);
                    } catch (Throwable e) {
                        fail(e);
                    }
                }
            }, priority);
        }

        abstract void onSuccess(T value);

        void onFailure(Exception e) {
            fail(e);
        }

        void fail(Throwable e) {
            internalCallback.onFinish(new HopelessFuture<R>(unwrap(e)));
        }

        void follow(Promise<R> promise) {
            if (promise == null) {
                promise = forValue(null);
            }
            promise.subscribe(internalCallback);
        }

        void take(R value) {
            internalCallback.onFinish(new Present<>(value));
        }
    }

    /**
     * The value transformed; a failure passes on.
     */
    public <R> Promise<R> then(final Functions.F1<R, T> transformer) {
        return new Chained<R>() {
            @Override
            void onSuccess(T value) {
                take(transformer.apply(value));
            }
        };
    }

    /**
     * The value transformed on the given pipeline; a failure passes on.
     */
    public <R> Promise<R> then(final Pipeline pipeline, final Functions.F1<R, T> transformer) {
        return new Chained<R>() {
            @Override
            void onSuccess(final T value) {
                pipeline.submit(new Pipeline.Task(() -> {
                    try {
                        take(transformer.apply(value));
                    } catch (Throwable e) {
                        fail(e);
                    }
                    return null;
                }, Pipeline.Priority.MEDIUM));
            }
        };
    }

    /**
     * The value transformed; on failure, the outcome of the fallback.
     */
    public <R> Promise<R> then(final Functions.F1<R, T> transformer, final Promise<R> fallback) {
        return new Chained<R>() {
            @Override
            void onSuccess(T value) {
                take(transformer.apply(value));
            }

            @Override
            void onFailure(Exception e) {
                if (fallback == null) {
                    fail(e);
                } else {
                    follow(fallback);
                }
            }
        };
    }

    /**
     * The value transformed; on failure, the outcome of the promise the recovery returns.
     */
    public <R> Promise<R> then(final Functions.F1<R, T> transformer, final Functions.F1<Promise<R>, Exception> recovery) {
        return new Chained<R>() {
            @Override
            void onSuccess(T value) {
                take(transformer.apply(value));
            }

            @Override
            void onFailure(Exception e) {
                try {
                    follow(recovery.apply(e));
                } catch (Throwable t) {
                    fail(t);
                }
            }
        };
    }

    /**
     * The outcome of the promise made from the value; a failure passes on.
     */
    public <R> Promise<R> also(final Functions.F1<Promise<R>, T> next) {
        return new Chained<R>() {
            @Override
            void onSuccess(T value) {
                follow(next.apply(value));
            }
        };
    }

    /**
     * Once this promise is settled: the outcome of onSuccess, or on failure the outcome of
     * onFailure (when null, the failure passes on).
     */
    public <R> Promise<R> also(final Promise<R> onSuccess, final Promise<R> onFailure) {
        return new Chained<R>() {
            @Override
            void onSuccess(T value) {
                follow(onSuccess);
            }

            @Override
            void onFailure(Exception e) {
                if (onFailure == null) {
                    fail(e);
                } else {
                    follow(onFailure);
                }
            }
        };
    }

    /**
     * The outcome of the promise made from the value, or on failure of the one made from the
     * exception.
     */
    public <R> Promise<R> also2(final Functions.F1<Promise<R>, T> next, final Functions.F1<Promise<R>, Exception> recovery) {
        return new Chained<R>() {
            @Override
            void onSuccess(T value) {
                follow(next.apply(value));
            }

            @Override
            void onFailure(Exception e) {
                try {
                    follow(recovery.apply(e));
                } catch (Throwable t) {
                    fail(t);
                }
            }
        };
    }

    // endregion

    /**
     * Gives up the request: pending one-shot callbacks are dropped and a running request's answer
     * is ignored (the promise goes back to PENDING).
     */
    public void cancel() {
        synchronized (this) {
            callbacks.clear();
            if (status == Status.RUNNING) {
                status = Status.PENDING;
                notifyAll();
            }
        }
    }

    // region Future

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return isFinished();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        poke(Pipeline.Priority.MEDIUM, true);
        Future<T> held;
        synchronized (this) {
            held = result;
        }
        if (held == null) {
            throw new InterruptedException("Promise not settled: " + this);
        }
        return held.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        poke();
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        Future<T> held;
        synchronized (this) {
            while (status != Status.FINISHED) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException("Timeout expired for " + this);
                }
                wait(left);
            }
            held = result;
        }
        return held.get();
    }

    // endregion

    private void settle(Future<T> future) {
        status = Status.FINISHED;
        result = future;
    }

    @SuppressWarnings("unchecked")
    private void setResult(Future<?> future, final boolean force) {
        // a future standing for a promise: wait for that promise
        Promise<?> pending = pendingPromise(future);
        if (pending != null) {
            pending.subscribe((Callback) new Callback<Object>() {
                @Override
                public void onFinish(Future<Object> result) {
                    setResult(result, force);
                }
            });
            return;
        }
        List<Callback<T>> toCall;
        synchronized (this) {
            if (!force && status != Status.RUNNING) {
                // a late answer to a request whose result was forgotten
                return;
            }
            status = Status.FINISHED;
            result = (Future<T>) future;
            toCall = new ArrayList<>(callbacks);
            callbacks.clear();
            toCall.addAll(recurringCallbacks);
            notifyAll();
        }
        onFinish();
        for (Callback<T> callback : toCall) {
            try {
                callback.onFinish((Future<T>) future);
            } catch (RuntimeException e) {
                Log.e(TAG, "callback of " + this + " failed", e);
            }
        }
    }

    private static Promise<?> pendingPromise(Future<?> future) {
        if (future instanceof Promise) {
            return (Promise<?>) future;
        }
        if (future instanceof Present && ((Present<?>) future).getFuture() instanceof Promise) {
            return (Promise<?>) ((Present<?>) future).getFuture();
        }
        return null;
    }

    private static boolean succeeded(Future<?> future) {
        if (future instanceof HopelessFuture) {
            return false;
        }
        try {
            future.get();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The exception a failure stands for, without ExecutionException and RuntimeExecutionException
     * wrappers.
     */
    public static Exception unwrap(Throwable e) {
        while ((e instanceof ExecutionException || e instanceof RuntimeExecutionException) && e.getCause() != null) {
            e = e.getCause();
        }
        return e instanceof Exception ? (Exception) e : new Exception(e);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (tag != null ? tag : Integer.toHexString(hashCode())) + ", " + getStatus() + "]";
    }
}
