/*
 * Holds the single daemon thread that analytics events are sent on, created lazily.
 */
package com.vallenex.android.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background thread analytics events are sent on.
 */
public final class AnalyticsManager {

    /**
     * This field is only touched inside synchronized static methods, so at most one executor is
     * ever made.
     */
    private static ExecutorService worker;

    private AnalyticsManager() {
    }

    /**
     * Starts the sending thread (once).
     */
    public static synchronized void startWorkerThread() {
        if (worker == null) {
            // A single thread runs events one after another, in the order they were submitted.
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "Analytics");
                t.setDaemon(true);
                return t;
            });
        }
    }

    static synchronized ExecutorService getWorker() {
        // Starting is idempotent, so getWorker works even if startWorkerThread was never called.
        startWorkerThread();
        return worker;
    }
}
