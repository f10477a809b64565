// Stand-in for Google Play services' cast framework (play-services-cast-framework) on the support
// library's media router (stubs' mediarouter-v7 stand-in), as the framework runs for programs written
// on the support library: selecting a support route that carries a CastDevice starts a session with
// that receiver, unselecting it ends the session (and the receiver's application, when the route was
// stopped). While a session is connected the router has its media session (MediaSessionCompat): its
// transport controls play and pause the receiver, its playback state follows the receiver's. The
// shared CastContext makes one of these when this source root is in the build.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class SupportRoutes extends MediaRouter.Callback implements SessionManagerListener<CastSession> {

    private final Context context;
    private final SessionManager sessionManager;
    private final MediaRouter router;
    private MediaSessionCompat mediaSession;

    SupportRoutes(Context context, SessionManager sessionManager) {
        this.context = context;
        this.sessionManager = sessionManager;
        router = MediaRouter.getInstance(context);
        router.addCallback(this);
        sessionManager.addSessionManagerListener(this, CastSession.class);
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        CastDevice device = CastDevice.getFromBundle(route.getExtras());
        if (device != null) sessionManager.startSession(device, stopCasting -> {
            // the session's route gives way to this device's own
            CastDevice selected = CastDevice.getFromBundle(router.getSelectedRoute().getExtras());
            if (selected != null && selected.getDeviceId().equals(device.getDeviceId())) {
                router.unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
            }
        });
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
        CastSession session = sessionManager.getCurrentCastSession();
        CastDevice device = CastDevice.getFromBundle(route.getExtras());
        if (session != null && device != null && device.getDeviceId().equals(session.getCastDevice().getDeviceId())) {
            sessionManager.endCurrentSession(reason == MediaRouter.UNSELECT_REASON_STOPPED);
        }
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        final RemoteMediaClient client = session.getRemoteMediaClient();
        final MediaSessionCompat media = new MediaSessionCompat(context, "CastMediaSession");
        media.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                client.play();
            }

            @Override
            public void onPause() {
                client.pause();
            }
        });
        client.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                int state;
                switch (client.getPlayerState()) {
                    case MediaStatus.PLAYER_STATE_PLAYING: state = PlaybackStateCompat.STATE_PLAYING; break;
                    case MediaStatus.PLAYER_STATE_PAUSED: state = PlaybackStateCompat.STATE_PAUSED; break;
                    case MediaStatus.PLAYER_STATE_BUFFERING: state = PlaybackStateCompat.STATE_BUFFERING; break;
                    default: state = PlaybackStateCompat.STATE_NONE;
                }
                long position = client.getMediaStatus() == null ? 0 : client.getMediaStatus().getStreamPosition();
                media.setPlaybackState(new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).setState(state, position, 1).build());
            }
        });
        media.setActive(true);
        mediaSession = media;
        router.setMediaSessionToken(media.getSessionToken());
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        if (mediaSession != null) {
            router.setMediaSessionToken(null);
            mediaSession.release();
            mediaSession = null;
        }
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        onSessionEnded(session, error);
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
