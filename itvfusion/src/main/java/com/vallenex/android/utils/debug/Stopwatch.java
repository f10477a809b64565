package com.vallenex.android.utils.debug;

import com.vallenex.android.utils.ItvLog;

/**
 * Measures how long a named piece of work takes and logs it when stopped.
 */
public final class Stopwatch {
    private static final String TAG = "Stopwatch";

    private final String name;
    private final long startNanos;

    private Stopwatch(String name) {
        this.name = name;
        this.startNanos = System.nanoTime();
    }

    public static Stopwatch start(String name) {
        return new Stopwatch(name);
    }

    public long stop() {
        long millis = (System.nanoTime() - startNanos) / 1000000L;
        ItvLog.d(TAG, name + " took " + millis + " ms");
        return millis;
    }
}
