/*
 * Carries which remote scheduler call failed, its response code and an optional details object of
 * any type.
 */
package com.vallenex.android.throwables;

/**
 * A remote scheduler call failed: which service, the response code and what came with it (e.g. a
 * conflict).
 */
public class RemoteSchedulerException extends Exception {

    /**
     * The calls a failure can be tagged with.
     */
    public enum Service {
        LOGIN,
        CREATE_SCHEDULE,
        REMOVE_SCHEDULE,
        GET_SCHEDULES,
        GET_ASSETS
    }

    private final Service service;
    private final int responseCode;
    /**
     * Null when the two-argument constructor is used.
     */
    private final Object details;

    public RemoteSchedulerException(Service service, int responseCode) {
        this(service, responseCode, null);
    }

    public RemoteSchedulerException(Service service, int responseCode, Object details) {
        // The message uses the enum constant's name, e.g. LOGIN with 401 gives "LOGIN failed with
        // code 401".
        super(service + " failed with code " + responseCode);
        this.service = service;
        this.responseCode = responseCode;
        this.details = details;
    }

    public Service getService() {
        return service;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Object getDetails() {
        return details;
    }
}
