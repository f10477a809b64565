/*
 * Runs doInBackground on a shared pool and posts the result to the main looper, where
 * onPostExecute runs unless cancel was called first. cancel only suppresses that callback, and the
 * background work still runs to completion.
 */
package com.vallenex.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work done off the main thread whose result is handed to the main thread (several tasks may run
 * at once).
 */
public abstract class ParallelTask<Params, Progress, Result> {

    /**
     * A cached pool starts threads on demand, so tasks never queue behind each other. Daemon
     * threads don't keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ParallelTask");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final ParallelTask<Params, Progress, Result> exec(final Params... params) {
        EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            MAIN.post(() -> {
                // The flag is checked on the main thread when the result arrives, so a cancel made
                // any time before then drops the callback.
                if (!cancelled) {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
