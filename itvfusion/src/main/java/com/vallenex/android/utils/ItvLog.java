package com.vallenex.android.utils;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's log: android.util.Log under the caller's tag.
 */
public final class ItvLog {

    // android.util.Log cuts a message at about 4000 characters
    private static final int CHUNK = 4000;

    private ItvLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs a (protected) path or value at debug level.
     */
    public static void p(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Logs a long text in pieces, so none of it is cut.
     */
    public static void dFull(String tag, String msg, String text) {
        d(tag, msg);
        if (text == null) {
            d(tag, "null");
            return;
        }
        for (int start = 0; start < text.length(); start += CHUNK) {
            d(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }

    /**
     * Logs a JSON text indented.
     */
    public static void dJson(String tag, String msg, String json) {
        String text = json;
        if (json != null) {
            try {
                String trimmed = json.trim();
                text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
            } catch (JSONException e) {
                text = json;
            }
        }
        dFull(tag, msg, text);
    }

    public static String describe(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
