// Stand-in for Google Play services' cast framework (play-services-cast-framework): binds the
// controllers of a screen to the current cast session: they hear the session connect and end, and
// each status of its media (and each request sent), on the main thread.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UIMediaController implements SessionManagerListener<CastSession> {

    private final SessionManager sessionManager;
    private final List<UIController> controllers = new CopyOnWriteArrayList<>();
    private CastSession session;
    private RemoteMediaClient.Listener postListener;
    /**
     * Only status, metadata and sending-request events are passed on; queue, preload and ad-break
     * updates reach neither the controllers nor the post listener in this stub, while the library
     * passes them to its post listener.
     */
    private final RemoteMediaClient.Callback media = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            for (UIController controller : controllers) controller.onMediaStatusUpdated();
            if (postListener != null) postListener.onStatusUpdated();
        }

        @Override
        public void onMetadataUpdated() {
            for (UIController controller : controllers) controller.onMediaStatusUpdated();
            if (postListener != null) postListener.onMetadataUpdated();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            for (UIController controller : controllers) controller.onSendingRemoteMediaRequest();
            if (postListener != null) postListener.onSendingRemoteMediaRequest();
        }
    };

    public UIMediaController(Activity activity) {
        sessionManager = CastContext.getSharedInstance(activity).getSessionManager();
        sessionManager.addSessionManagerListener(this, CastSession.class);
        attach(sessionManager.getCurrentCastSession());
    }

    /** The view is the controller's; the controller follows the session from now on. */
    public void bindViewToUIController(View view, UIController controller) {
        controllers.add(controller);
        if (session != null) {
            controller.onSessionConnected(session);
            controller.onMediaStatusUpdated();
        }
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return session == null ? null : session.getRemoteMediaClient();
    }

    public void setPostRemoteMediaClientListener(RemoteMediaClient.Listener listener) {
        postListener = listener;
    }

    /** Lets go of the session and the controllers (its screen is gone). */
    public void dispose() {
        sessionManager.removeSessionManagerListener(this, CastSession.class);
        detach();
        controllers.clear();
    }

    private void attach(CastSession castSession) {
        if (castSession == null || !castSession.isConnected() || session != null) return;
        session = castSession;
        session.getRemoteMediaClient().registerCallback(media);
        for (UIController controller : controllers) controller.onSessionConnected(session);
    }

    private void detach() {
        if (session == null) return;
        session.getRemoteMediaClient().unregisterCallback(media);
        session = null;
        for (UIController controller : controllers) controller.onSessionEnded();
    }

    @Override
    public void onSessionStarted(CastSession castSession, String sessionId) {
        attach(castSession);
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
        attach(castSession);
    }

    @Override
    public void onSessionEnding(CastSession castSession) {
        detach();
    }

    @Override
    public void onSessionEnded(CastSession castSession, int error) {
        detach();
    }

    @Override
    public void onSessionStarting(CastSession castSession) {
    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int error) {
    }

    @Override
    public void onSessionResuming(CastSession castSession, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession castSession, int reason) {
    }
}
