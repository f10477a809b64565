package com.vallenex.android.analytics;

import android.content.Context;

import com.vallenex.android.AbsUrlCommunicator;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events to the session's analytics end point, one at a time in the background.
 * Nothing is sent outside a session.
 */
public class AnalyticsDataManager implements Singleton {
    private static final String TAG = "AnalyticsDataManager";

    private final AbsUrlCommunicator http;
    private final DeviceFollowData.DeviceType deviceType;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Analytics");
        t.setDaemon(true);
        return t;
    });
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
     * Posts the event (with the session's data) to the end point.
     */
    public void sendEvent(final String name, final JSONObject params) {
        final String url = endPoint;
        final JSONObject session = sessionData;
        if (url == null || url.isEmpty()) {
            return;
        }
        sender.execute(() -> {
            try {
                JSONObject event = new JSONObject();
                event.put("event", name);
                event.put("time", System.currentTimeMillis());
                event.put("session", session);
                event.put("params", params);
                http.post(new URL(url), null, event.toString()).close();
            } catch (Exception e) {
                ItvLog.w(TAG, "event " + name + " not sent: " + e);
            }
        });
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
