// Stand-in for Google Play services' cast framework (play-services-cast-framework), whose
// implementation comes from Google Play services (not on the host): the shared context with its
// session manager. It reads the program's CastOptions from the OptionsProvider the manifest names and
// watches the media routes of the receiver application those options give: selecting a route that
// carries a CastDevice starts a session with that receiver, unselecting it ends the session (the
// support library's routes too, where stubs/src/cast-support's SupportRoutes is in the build).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static final double VOLUME_STEP = 0.05;

    private static CastContext sharedInstance;

    private final Context context;
    private final MediaRouter router;
    private final SessionManager sessionManager;
    private final MediaRouteSelector selector;
    private final MediaRouter.Callback routes = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            if (device != null) sessionManager.startSession(device, stopCasting -> {
                if (route.isSelected()) router.unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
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
    };

    private CastContext(Context context) {
        this.context = context;
        CastOptions options = optionsProvider(context).getCastOptions(context);
        selector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()))
                .build();
        sessionManager = new SessionManager(options);
        router = MediaRouter.getInstance(context);
        router.addCallback(selector, routes);
        try {
            // the support library's media router: itvfusion's build adds stubs/src/cast-support
            Class.forName(CastContext.class.getPackage().getName() + ".SupportRoutes")
                    .getDeclaredConstructor(Context.class, SessionManager.class).newInstance(context, sessionManager);
        } catch (ClassNotFoundException e) {
            // the app's build: AndroidX routes only
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Must be called on the main thread. */
    public static CastContext getSharedInstance(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Must be called from the main thread.");
        Context application = context.getApplicationContext();
        // one per process; the host gives each run a new Application, as a new process has
        if (sharedInstance == null || sharedInstance.context != application) {
            if (sharedInstance != null) sharedInstance.router.removeCallback(sharedInstance.routes);
            sharedInstance = new CastContext(application);
        }
        return sharedInstance;
    }

    /**
     * The shared context, made on the main thread, at once when called there (no module is loaded
     * from Google Play services here, so the executor has nothing to run); the task fails if the
     * options can't be read.
     */
    public static Task<CastContext> getSharedInstance(Context context, Executor executor) {
        TaskCompletionSource<CastContext> result = new TaskCompletionSource<>();
        Runnable make = () -> {
            try {
                result.setResult(getSharedInstance(context));
            } catch (RuntimeException e) {
                result.setException(e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) make.run();
        else new Handler(Looper.getMainLooper()).post(make);
        return result.getTask();
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The routes of the receiver application the options give. */
    public MediaRouteSelector getMergedSelector() {
        return selector;
    }

    /** While a session is connected the volume keys set the receiver's volume, a step a press. */
    public boolean onDispatchVolumeKeyEventBeforeJellyBean(KeyEvent event) {
        CastSession session = sessionManager.getCurrentCastSession();
        int key = event.getKeyCode();
        if (session == null || !session.isConnected() || (key != KeyEvent.KEYCODE_VOLUME_UP && key != KeyEvent.KEYCODE_VOLUME_DOWN)) return false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            double step = key == KeyEvent.KEYCODE_VOLUME_UP ? VOLUME_STEP : -VOLUME_STEP;
            session.setVolume(Math.max(0, Math.min(1, session.getVolume() + step)));
        }
        return true;
    }

    private static OptionsProvider optionsProvider(Context context) {
        try {
            String name = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            return (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".", e);
        }
    }
}
