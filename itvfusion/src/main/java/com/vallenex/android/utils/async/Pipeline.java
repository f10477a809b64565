/*
 * Runs background work on a per-pipeline pool of daemon threads that all draw from one shared
 * queue. When the pipeline is prioritized, that queue orders each Task by priority first and then
 * by creation order; otherwise tasks run in plain FIFO order. makePromise wraps work in a
 * PipelinePromise, so the work is queued only when the promise is requested. It is queued at the
 * priority of that request.
 */
package com.vallenex.android.utils.async;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A named queue of background work run by its own worker threads; when prioritized, queued
 * work of a higher priority runs first (same priority: first come, first run).
 */
public class Pipeline {

    public enum Priority {
        LOW, MEDIUM, HIGH, CRITICAL
    }

    /**
     * Work whose outcome is a future (often a promise that the pipeline then waits for).
     */
    public interface Operation<T> {
        Future<T> run() throws Exception;
    }

    public static class Options {
        private boolean prioritized = true;
        /**
         * Defaults to the processor count, but never fewer than two threads.
         */
        private int workers = Math.max(2, Runtime.getRuntime().availableProcessors());

        public Options setPrioritized(boolean prioritized) {
            this.prioritized = prioritized;
            return this;
        }

        public Options setWorkers(int workers) {
            this.workers = workers;
            return this;
        }
    }

    /**
     * Shared by every pipeline and bumped once per Task constructed, so it gives a global
     * tie-break order.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public static class Task implements Runnable, Comparable<Task> {
        private final Callable<?> callable;
        private final Priority priority;
        private final long sequence = SEQUENCE.getAndIncrement();

        public Task(Callable<?> callable, Priority priority) {
            this.callable = callable;
            // A null priority falls back to MEDIUM.
            this.priority = priority != null ? priority : Priority.MEDIUM;
        }

        @Override
        public void run() {
            try {
                callable.call();
            } catch (Exception e) {
                // A failure is only logged; the Task reports nothing back to whoever submitted it.
                android.util.Log.w("Pipeline", "task failed", e);
            }
        }

        @Override
        public int compareTo(@NonNull Task other) {
            if (priority != other.priority) {
                // Higher ordinals sort first: a HIGH (2) task against a LOW (0) task gives 0 - 2 =
                // -2, so the HIGH task leaves the queue first.
                return other.priority.ordinal() - priority.ordinal();
            }
            // With equal priorities, the lower sequence, meaning the earlier-created task, runs
            // first.
            return Long.compare(sequence, other.sequence);
        }
    }

    private final String name;
    private final ThreadPoolExecutor executor;

    public Pipeline(final String name, Options options) {
        this.name = name;
        BlockingQueue<Runnable> queue = options.prioritized ? new PriorityBlockingQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
        final AtomicInteger count = new AtomicInteger();
        // Core size equals max size and the queue is unbounded, so the pool never grows past the
        // worker count.
        executor = new ThreadPoolExecutor(options.workers, options.workers, 30, TimeUnit.SECONDS, queue, r -> {
            // Threads are numbered per pipeline, e.g. "name 1" and "name 2", and numbering
            // continues after idle threads exit.
            Thread t = new Thread(r, name + " " + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        // Idle threads exit after 30 seconds; a later submit starts new ones.
        executor.allowCoreThreadTimeOut(true);
    }

    public String getName() {
        return name;
    }

    public void submit(Task task) {
        executor.execute(task);
    }

    /**
     * A promise whose work runs on this pipeline when it is first asked for.
     */
    public <T> Promise<T> makePromise(Callable<Promise<T>> callable) {
        return new PipelinePromise<>(this, callable);
    }

    public <T> Promise<T> makePromise(final Operation<T> operation) {
        // operation.run() executes on a pipeline thread, and an exception it throws becomes the
        // promise's failure.
        return new PipelinePromise<>(this, () -> Promise.forFuture(operation.run()));
    }

    @Override
    public String toString() {
        return "Pipeline[" + name + "]";
    }
}
