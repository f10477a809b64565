// Stand-in for Google Play services' cast framework (play-services-cast-framework): the current cast
// session and its listeners. Selecting a route that carries a CastDevice starts a session with the
// receiver device the route names (CastContext watches the routes); the session is started on the
// next turn of the main thread, as the framework's is once the receiver application is up, and its
// end gives the route up.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import stubs.cast.CastReceiverDevice;

public class SessionManager {

    private final CastOptions options;
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private CastSession current;
    private Consumer<Boolean> giveRouteUp;

    SessionManager(CastOptions options) {
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null) throw new NullPointerException("SessionManagerListener can't be null");
        if (sessionClass == CastSession.class && !listeners.contains(listener)) listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    /**
     * Starts a session with the receiver device a selected route names; a session with another
     * device ends first. giveRouteUp unselects the route when the session ends (with whether the
     * casting stops).
     */
    void startSession(CastDevice device, Consumer<Boolean> giveRouteUp) {
        if (current != null && current.getCastDevice().getDeviceId().equals(device.getDeviceId())) return;
        endCurrentSession(false);
        CastReceiverDevice receiver = CastReceiverDevice.find(device.getDeviceId());
        CastSession session = new CastSession(device, receiver);
        current = session;
        this.giveRouteUp = giveRouteUp;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarting(session);
        mainThread.post(() -> {
            if (current != session) return;
            if (receiver == null) {
                // the device is not on the network (any more)
                session.state = Session.ENDED;
                current = null;
                for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStartFailed(session, CastStatusCodes.NETWORK_ERROR);
                return;
            }
            String sessionId = session.start(options.getReceiverApplicationId());
            for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarted(session, sessionId);
        });
    }

    /** Ends the current session; with stopCasting the receiver application stops too. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) return;
        current = null;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnding(session);
        session.end(stopCasting);
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnded(session, CastStatusCodes.SUCCESS);
        // the session's route gives way to this device's own
        giveRouteUp.accept(stopCasting);
    }
}
