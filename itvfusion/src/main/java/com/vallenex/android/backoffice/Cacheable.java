package com.vallenex.android.backoffice;

import com.vallenex.android.PagerPromise;

/**
 * Something fetched from the server that may be kept for a while.
 */
public interface Cacheable {

    /**
     * How long fetched content stays fresh unless the object says otherwise.
     */
    long DEFAULT_REFRESH_INTERVAL_MILLIS = 5 * 60 * 1000L;

    /**
     * Content fetched at the given time is out of date by now.
     */
    boolean isExpired(long timestamp);

    /**
     * The default rule: content older than {@link #DEFAULT_REFRESH_INTERVAL_MILLIS} is out of date.
     */
    Cacheable DEFAULT = timestamp -> System.currentTimeMillis() - timestamp > DEFAULT_REFRESH_INTERVAL_MILLIS;

    /**
     * An object whose children are paged from the server.
     */
    interface Parent<T> extends Cacheable {

        PagerPromise<T> getPagingPromise();

        /**
         * Marks the children out of date, so they are fetched again.
         */
        void invalidateChildren();
    }
}
