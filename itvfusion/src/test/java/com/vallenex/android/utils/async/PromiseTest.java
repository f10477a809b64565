/*
 * Specifies how Promise, PromiseGroup and Pipeline behave. The tests cover lazy evaluation, value
 * passing through then and also, and failures that skip transformers but reach onError. They also
 * cover recovery and fallback values, forgetting failures or every result, and a group that waits
 * for a forLater promise. The last tests cover cancel interrupting a get blocked on another
 * thread, and a Pipeline running its work on a worker thread.
 */
package com.vallenex.android.utils.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PromiseTest {

    @Test
    public void chainRunsLazilyAndPassesValues() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // The supplier runs only when the promise's value is needed, and calls counts how many
        // times it runs.
        Promise<Integer> source = new Promise<>(() -> Promise.forValue(calls.incrementAndGet()));
        // then maps the value directly, while also maps it to another promise: 1 becomes 10 and
        // then "v10".
        Promise<String> chained = source.then(v -> v * 10).also(v -> Promise.forValue("v" + v));
        // Building the chain ran nothing yet.
        assertEquals(0, calls.get());
        assertEquals("v10", chained.get());
        assertEquals(1, calls.get());
    }

    @Test
    public void failureSkipsTransformersAndReachesOnError() throws Exception {
        IOException boom = new IOException("boom");
        // The error skips the v + 1 transformer and goes straight down the chain.
        Promise<Integer> chained = Promise.<Integer>forError(boom).then(v -> v + 1);
        Exception[] seen = new Exception[1];
        chained.subscribe(new Promise.AbstractCallback<Integer>() {
            @Override
            protected void onArrival(Integer result) {
                fail("no value expected");
            }

            @Override
            protected void onError(Exception e) {
                seen[0] = e;
            }
        });
        // The same exception instance arrives, unwrapped.
        assertSame(boom, seen[0]);
        assertFalse(chained.isFullfilled());
    }

    @Test
    public void carriedExceptionFailsThePromiseAndRecoveryAndFallbackApply() throws Exception {
        IOException checked = new IOException("checked");
        Promise<Integer> failing = Promise.forValue(1).then(v -> {
            // RuntimeExecutionException carries a checked exception out of the lambda; get reports
            // it as the cause of an ExecutionException.
            throw new Promise.RuntimeExecutionException(checked);
        });
        try {
            failing.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(checked, e.getCause());
        }
        // On failure, the fallback promise's 7 replaces the mapped value.
        assertEquals(Integer.valueOf(7), failing.then(v -> v, Promise.forValue(7)).get());
        // The recovery function receives the exception and supplies 8.
        assertEquals(Integer.valueOf(8), failing.then(v -> v, (Exception e) -> Promise.forValue(8)).get());
        // Of the two promises, the second one's "b" is used because the chain failed.
        assertEquals("b", failing.also(Promise.forValue("a"), Promise.forValue("b")).get());
    }

    @Test
    public void forgottenFailureIsAskedAgainButValueIsKept() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // The first run fails; each later run yields the run count.
        Promise<Integer> promise = new Promise<>(() -> calls.incrementAndGet() == 1
                ? Promise.<Integer>forError(new IOException()) : Promise.forValue(calls.get()));
        // poke starts the evaluation without waiting for a value.
        promise.poke();
        assertTrue(promise.isFinished());
        assertFalse(promise.isFullfilled());
        // FAILURES_ONLY clears the failure, so get runs the supplier a second time and returns 2.
        promise.forgetResult(Promise.Amnesia.FAILURES_ONLY);
        assertEquals(Integer.valueOf(2), promise.get());
        // A value is kept under FAILURES_ONLY, so getContent still gives 2 and the supplier does
        // not run.
        promise.forgetResult(Promise.Amnesia.FAILURES_ONLY);
        assertEquals(Integer.valueOf(2), promise.getContent());
        // FULL clears even a value, returning the promise to PENDING; the next get runs a third
        // time and gives 3.
        promise.forgetResult(Promise.Amnesia.FULL);
        assertEquals(Promise.Status.PENDING, promise.getStatus());
        assertEquals(Integer.valueOf(3), promise.get());
    }

    @Test
    public void laterPromiseWaitsForResolveAndGroupCollectsAll() throws Exception {
        Promise<String> later = Promise.forLater();
        Promise<String> other = Promise.forValue("x");
        // Combines the futures in list order, adding '!' for each future whose get throws.
        PromiseGroup<String, String> group = new PromiseGroup<>(futures -> {
            StringBuilder sb = new StringBuilder();
            for (Future<String> f : futures) {
                try {
                    sb.append(f.get());
                } catch (Exception e) {
                    sb.append('!');
                }
            }
            return new Present<>(sb.toString());
        }, Arrays.asList(later, other, Promise.<String>forError(new IOException())));
        group.poke();
        // The group cannot finish while the forLater promise is unresolved.
        assertFalse(group.isFinished());
        later.resolve(Promise.forValue("y"));
        // Joins "y", "x" and '!' in list order.
        assertEquals("yx!", group.get());
    }

    @Test
    public void cancelEndsAGetBlockedOnAnotherThread() throws Exception {
        Promise<String> later = Promise.forLater();
        Exception[] seen = new Exception[1];
        Thread waiter = new Thread(() -> {
            try {
                later.get();
            } catch (Exception e) {
                seen[0] = e;
            }
        });
        // A daemon thread cannot keep the JVM alive if the get never ends.
        waiter.setDaemon(true);
        waiter.start();
        // Spins until the waiting thread's get has put the promise in its running state, so cancel
        // hits a blocked get.
        while (!later.isRunning()) {
            Thread.sleep(10);
        }
        later.cancel();
        // Waits at most five seconds for the waiting thread to end.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertTrue(seen[0] instanceof InterruptedException);
    }

    @Test
    public void pipelinePromiseRunsOffTheCallingThread() throws Exception {
        // A single worker, so the supplier runs on that worker's thread.
        Pipeline pipeline = new Pipeline("test", new Pipeline.Options().setWorkers(1));
        Thread caller = Thread.currentThread();
        Promise<Boolean> promise = pipeline.makePromise(() -> Promise.forValue(Thread.currentThread() != caller));
        // SyncAdapter blocks for the value up to its default timeout; true means the supplier ran
        // off the test thread.
        assertTrue(new SyncAdapter<>(promise).getWithDefaultTimeout());
    }
}
