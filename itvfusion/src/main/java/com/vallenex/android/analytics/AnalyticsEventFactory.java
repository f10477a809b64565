/*
 * Builds analytics event JSON from an Event kind and a map of parameters. It first checks that
 * every parameter the kind requires is present and non-null. It then writes the lowercase event
 * name, the current time and each parameter under its lower camel key.
 */
package com.vallenex.android.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds analytics events: an event kind with the parameters it needs.
 */
public final class AnalyticsEventFactory {

    public enum Param {
        LOG_LEVEL_ID,
        LOG_VALUE,
        SYSTEM_STATUS_ID,
        CONTENT_ID,
        CONTENT_TYPE,
        POSITION,
        TAB_ID,
        SEARCH_TERM
    }

    public enum Event {
        /**
         * Each kind lists the parameters that createEvent requires. Other parameters may still be
         * passed and are written as well.
         */
        BOOT(EnumSet.of(Param.LOG_LEVEL_ID, Param.LOG_VALUE, Param.SYSTEM_STATUS_ID)),
        LOGIN(EnumSet.noneOf(Param.class)),
        LOGOUT(EnumSet.noneOf(Param.class)),
        PLAYBACK_START(EnumSet.of(Param.CONTENT_ID)),
        PLAYBACK_STOP(EnumSet.of(Param.CONTENT_ID)),
        SEARCH(EnumSet.of(Param.SEARCH_TERM));

        final Set<Param> required;

        Event(Set<Param> required) {
            this.required = required;
        }
    }

    /**
     * An event lacks a parameter it needs.
     */
    public static class WrongParameterException extends Exception {
        public WrongParameterException(String message) {
            super(message);
        }
    }

    private AnalyticsEventFactory() {
    }

    /**
     * The event as {"event": name, "time": ms, and one entry per parameter (lower camel names)}.
     */
    public static JSONObject createEvent(Event event, EnumMap<Param, Object> params) throws WrongParameterException {
        for (Param param : event.required) {
            // A null map fails for any kind with a required parameter. LOGIN and LOGOUT require
            // none, so they pass with null.
            if (params == null || params.get(param) == null) {
                throw new WrongParameterException(event + " needs " + param);
            }
        }
        JSONObject json = new JSONObject();
        try {
            // The event name keeps its underscores: PLAYBACK_START becomes "playback_start",
            // unlike the camel-case parameter keys.
            json.put("event", event.name().toLowerCase(Locale.ROOT));
            json.put("time", System.currentTimeMillis());
            if (params != null) {
                // An EnumMap iterates in the enum's declaration order, so keys are added in Param
                // order.
                for (Map.Entry<Param, Object> entry : params.entrySet()) {
                    json.put(key(entry.getKey()), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // A value that put rejects is reported as the same checked exception as a missing
            // parameter.
            throw new WrongParameterException(e.toString());
        }
        return json;
    }

    /**
     * Lowercases the name, drops each underscore and uppercases the letter after it. For example,
     * LOG_LEVEL_ID becomes "logLevelId" and CONTENT_TYPE becomes "contentType".
     */
    private static String key(Param param) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : param.name().toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
