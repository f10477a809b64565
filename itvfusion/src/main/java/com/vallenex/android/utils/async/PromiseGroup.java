/*
 * Runs every promise in the group when this promise is requested, subscribing each with the same
 * priority. Each outcome is stored at its promise's index, and a counter shared under a lock finds
 * the last callback, which alone hands the filled array to the combiner. A combiner that throws
 * yields a failed future built from the unwrapped throwable. Either result goes to
 * internalCallback. An empty group combines an empty array at once.
 */
package com.vallenex.android.utils.async;

import com.vallenex.android.utils.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Waits for all of its promises (successful or not), then makes its result from their outcomes,
 * given in the order of the promises.
 */
public class PromiseGroup<R, P> extends Promise<R> {
    private final Functions.FN<Future<R>, Future<P>> combiner;
    private final List<Promise<? extends P>> promises;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PromiseGroup(Functions.FN<Future<R>, Future<P>> combiner, List<? extends Promise> promises) {
        super(null);
        this.combiner = combiner;
        // Copies the list, so later changes to the caller's list do not reach the group.
        this.promises = new ArrayList(promises);
    }

    @SafeVarargs
    public PromiseGroup(Functions.FN<Future<R>, Future<P>> combiner, Promise<? extends P>... promises) {
        this(combiner, Arrays.asList(promises));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void doRequest(final Pipeline.Priority priority) {
        final int count = promises.size();
        final Future<P>[] outcomes = new Future[count];
        // A one-element array lets the anonymous callbacks decrement one shared count.
        final int[] left = {count};
        // With no promises no callback would ever fire, so the group would never finish without
        // this branch.
        if (count == 0) {
            combine(outcomes);
            return;
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            ((Promise<P>) promises.get(i)).subscribe(new Callback<P>() {
                @Override
                public void onFinish(Future<P> result) {
                    boolean last;
                    // Storing and decrementing under one lock makes exactly one callback see zero:
                    // with three promises finishing in the order 2, 0, 1, left goes 3, 2, 1, 0 and
                    // only promise 1's callback combines.
                    synchronized (outcomes) {
                        outcomes[index] = result;
                        last = --left[0] == 0;
                    }
                    // Combining runs outside the lock.
                    if (last) {
                        combine(outcomes);
                    }
                }
            }, priority);
        }
    }

    private void combine(Future<P>[] outcomes) {
        Future<R> result;
        try {
            result = combiner.apply(outcomes);
        } catch (Throwable e) {
            result = new HopelessFuture<>(unwrap(e));
        }
        internalCallback.onFinish(result);
    }
}
