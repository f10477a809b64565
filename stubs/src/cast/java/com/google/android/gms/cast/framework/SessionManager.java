// Stand-in for Google Play services' cast framework (play-services-cast-framework): the current cast
// session and its listeners. Selecting a route that carries a CastDevice starts a session with the
// receiver device the route names (CastContext watches the routes); the session is started on the
// next turn of the main thread, as the framework's is once the receiver application is up.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cast.CastReceiverDevice;

public class SessionManager {

    private final Context context;
    private final CastOptions options;
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private CastSession current;
    private String currentRouteId;

    SessionManager(Context context, CastOptions options) {
        this.context = context;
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
     * Starts a session with the receiver device that the route (routeId, null for a route of another
     * router) names; a session with another device ends first.
     */
    void startSession(CastDevice device, String routeId) {
        if (current != null && current.getCastDevice().getDeviceId().equals(device.getDeviceId())) return;
        endCurrentSession(false);
        CastReceiverDevice receiver = CastReceiverDevice.find(device.getDeviceId());
        CastSession session = new CastSession(device, receiver);
        current = session;
        currentRouteId = routeId;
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
        MediaRouter router = currentRouteId == null ? null : MediaRouter.getInstance(context);
        if (router != null && currentRouteId.equals(router.getSelectedRoute().getId())) {
            router.unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
        }
    }
}
