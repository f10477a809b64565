/*
 * Posts analytics events as JSON to the endpoint given by startSession, attaching the session
 * data. Each event is sent on the single analytics worker thread. While paused, events are held
 * together with the endpoint and session data current when they were added, and resume sends them
 * in order. With no endpoint set, events are dropped.
 */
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
    /**
     * The three lists are parallel, with entry i of each belonging to the same held event. All
     * three are guarded by the lock on held.
     */
    private final List<JSONObject> held = new ArrayList<>();
    private final List<String> heldUrls = new ArrayList<>();
    private final List<JSONObject> heldSessions = new ArrayList<>();
    /**
     * These fields are volatile because callers and the worker may be on different threads.
     */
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
        // Session data and endpoint are set before sessionStart is sent, so that event goes to the
        // new endpoint and carries the new data.
        this.sessionData = data;
        this.endPoint = endPoint;
        sendEvent("sessionStart", null);
    }

    public void stopSession() {
        // The stop event is sent before the fields are cleared, because send captures the url and
        // session at call time. Clearing first would drop sessionStop.
        sendEvent("sessionStop", null);
        endPoint = null;
        sessionData = null;
    }

    public boolean isSessionStarted() {
        // An empty endpoint counts as no session, which matches how send drops events.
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
        // Held events keep the endpoint and session data of this moment, so an event from a
        // session that has since stopped still goes to that session's endpoint.
        if (paused) {
            synchronized (held) {
                held.add(event);
                heldUrls.add(endPoint);
                heldSessions.add(sessionData);
            }
            return;
        }
        send(event, endPoint, sessionData);
    }

    private void send(JSONObject event, String url, JSONObject session) {
        // A null or empty url means no session, and the event is discarded rather than queued.
        if (url == null || url.isEmpty()) {
            return;
        }
        AnalyticsManager.getWorker().execute(() -> {
            try {
                // The session data is attached on the worker thread, which modifies the caller's
                // event object.
                event.put("session", session);
                // Whatever post returns is closed at once, and any failure is only logged, so
                // events are never retried.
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
        // Clearing the flag before draining sends new events directly while the copies taken below
        // go out.
        paused = false;
        List<JSONObject> events;
        List<String> urls;
        List<JSONObject> sessions;
        // The lists are copied and cleared under the lock, then sent outside it so addEvent is not
        // blocked during sending.
        synchronized (held) {
            events = new ArrayList<>(held);
            urls = new ArrayList<>(heldUrls);
            sessions = new ArrayList<>(heldSessions);
            held.clear();
            heldUrls.clear();
            heldSessions.clear();
        }
        for (int i = 0; i < events.size(); i++) {
            send(events.get(i), urls.get(i), sessions.get(i));
        }
    }

    @Override
    public Class<? extends Singleton> hashClass() {
        return AnalyticsDataManager.class;
    }

    @Override
    public void cleanup() {
        // Cleanup ends the session, which sends sessionStop if an endpoint is set.
        stopSession();
    }
}
