// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics, served with
// firebase-analytics, which needs Google Play services' measurement service and Google's outside
// host): each logged event, its name and parameters, goes as JSON to the analytics collector of
// the stand-in server, /firebase on the host of the JVM property standin.url (default
// http://127.0.0.1:8480), like the core's other addresses; in the order logged, off the caller's
// thread, as the SDK sends them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase-analytics");
        t.setDaemon(true);
        return t;
    });

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Sends the event with its parameters (strings and numbers). */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        JSONObject event = new JSONObject();
        try {
            JSONObject values = new JSONObject();
            if (params != null) for (String key : params.keySet()) values.put(key, JSONObject.wrap(params.get(key)));
            event.put("name", name).put("params", values);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String url = System.getProperty("standin.url", "http://127.0.0.1:8480").replaceAll("/+$", "") + "/firebase";
        sender.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(event.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (c.getResponseCode() != 200) Log.w("FA", "event " + name + " refused: " + c.getResponseCode());
                c.disconnect();
            } catch (IOException e) {
                Log.w("FA", "event " + name + " not sent: " + e);
            }
        });
    }

    /** Names of the events the SDK defines. */
    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    /** Names of the parameters the SDK defines. */
    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }
}
