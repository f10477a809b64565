// Stand-in for the device's media session service (the system's, which the host lacks: its media
// sessions answer no controller): a controller's transport controls reach the session whose token
// it holds, through the session's callback binder, as the service hands them on. Robolectric shadows,
// for the device runner and the tests that control a media session from outside (a notification).
package stubs.device;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaSession.class)
public class ShadowMediaSessionService extends ShadowMediaSession {

    private static final List<MediaSession> SESSIONS = new CopyOnWriteArrayList<>();

    @RealObject
    private MediaSession session;

    @Implementation
    @Override
    protected void __constructor__(Context context, String tag) {
        super.__constructor__(context, tag);
        SESSIONS.add(session);
    }

    /** The callback binder of the session the controller's token names. */
    static Object callbacks(MediaController controller) {
        Object binder = ReflectionHelpers.callInstanceMethod(controller.getSessionToken(), "getBinder");
        for (MediaSession session : SESSIONS) {
            if (ReflectionHelpers.callInstanceMethod(session.getSessionToken(), "getBinder") == binder) {
                return ReflectionHelpers.getField(session, "mCbStub");
            }
        }
        throw new IllegalStateException("no media session for the controller's token");
    }

    @Implements(MediaController.TransportControls.class)
    public static class ShadowTransportControls {
        @RealObject
        private MediaController.TransportControls controls;

        @Implementation
        protected void play() {
            send("onPlay");
        }

        @Implementation
        protected void pause() {
            send("onPause");
        }

        private void send(String method) {
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            ReflectionHelpers.callInstanceMethod(callbacks(controller), method,
                    ReflectionHelpers.ClassParameter.from(String.class, controller.getPackageName()),
                    ReflectionHelpers.ClassParameter.from(int.class, Process.myPid()),
                    ReflectionHelpers.ClassParameter.from(int.class, Process.myUid()));
        }
    }
}
