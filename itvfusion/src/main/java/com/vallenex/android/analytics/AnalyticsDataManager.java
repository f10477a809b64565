package com.vallenex.android.analytics;

import android.content.Context;

import com.vallenex.android.AbsUrlCommunicator;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends analytics events to the session's analytics end point, one at a time in the background.
 * Nothing is sent outside a session.
 */
public class AnalyticsDataManager implements Singleton {
    private static final String TAG = "AnalyticsDataManager";

    private final AbsUrlCommunicator http;
    private final DeviceFollowData.DeviceType deviceType;
    private final List<JSONObject> held = new ArrayList<>();
    private volatile boolean paused;
    private volatile String endPoint;
    private volatile JSONObject sessionData;

    public AnalyticsDataManager(Context context, int certificateResource, DeviceFollowData.DeviceType deviceType) {
        this.http = new AbsUrlCommunicator(context, certificateResource);
        this.deviceType = deviceType;
    }

    public void startSession(String endPoint, JSONObject analyticsData, String deviceId, String customerId, String accountId) {
        JSONObject data = new JSONObject();
        try {
            data.put("deviceId", deviceId);
            data.put("customerId", customerId);
            data.put("accountId", accountId);
            data.put("deviceType", deviceType != null ? deviceType.toString() : null);
            data.put("data", analyticsData);
        } catch (JSONException e) {
            ItvLog.w(TAG, e.toString());
        }
        this.sessionData = data;
        this.endPoint = endPoint;
        sendEvent("sessionStart", null);
    }

    public void stopSession() {
        sendEvent("sessionStop", null);
        endPoint = null;
        sessionData = null;
    }

    public boolean isSessionStarted() {
        return endPoint != null && !endPoint.isEmpty();
    }

    /**
     * Sends a named event with its parameters.
     */
    public void sendEvent(String name, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("time", System.currentTimeMillis());
            event.put("params", params);
        } catch (JSONException e) {
            ItvLog.w(TAG, e.toString());
        }
        addEvent(event);
    }

    /**
     * Sends an event (see AnalyticsEventFactory) with the session's data; while paused, events
     * are held and sent on resume. Nothing is sent outside a session.
     */
    public void addEvent(JSONObject event) {
        if (paused) {
            synchronized (held) {
                held.add(event);
            }
            return;
        }
        final String url = endPoint;
        final JSONObject session = sessionData;
        if (url == null || url.isEmpty()) {
            return;
        }
        AnalyticsManager.getWorker().execute(() -> {
            try {
                event.put("session", session);
                http.post(new URL(url), null, event.toString()).close();
            } catch (Exception e) {
                ItvLog.w(TAG, "event not sent: " + e);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        List<JSONObject> events;
        synchronized (held) {
            events = new ArrayList<>(held);
            held.clear();
        }
        for (JSONObject event : events) {
            addEvent(event);
        }
    }

    @Override
    public Class<? extends Singleton> hashClass() {
        return AnalyticsDataManager.class;
    }

    @Override
    public void cleanup() {
        stopSession();
    }
}
