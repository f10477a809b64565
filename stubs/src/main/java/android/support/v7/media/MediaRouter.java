// Stand-in for the support mediarouter-v7 library (com.android.support:mediarouter-v7), which no registry here serves: only the members the tree calls.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media routes of this device: its own (the default route, which carries no extras) and the
 * remote routes that discovery publishes (a cast receiver's route carries its CastDevice in its
 * extras). Selecting a route, and going back to the device's own, is told to the callbacks.
 */
public final class MediaRouter {

    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_STOPPED = 2;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 3;

    private static MediaRouter instance;

    private final Context context;
    private final RouteInfo defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", null, null);
    private final List<RouteInfo> routes = new CopyOnWriteArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private RouteInfo selectedRoute = defaultRoute;
    private Parcelable mediaSessionToken;

    private MediaRouter(Context context) {
        this.context = context;
        routes.add(defaultRoute);
    }

    /** One per application (the host gives each run a new one, as a new process has). */
    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) instance = new MediaRouter(application);
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void selectRoute(RouteInfo route) {
        if (route == selectedRoute) return;
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (Callback callback : callbacks) callback.onRouteUnselected(this, previous, UNSELECT_REASON_ROUTE_CHANGED);
        for (Callback callback : callbacks) callback.onRouteSelected(this, route);
    }

    /** Goes back to the device's own route. */
    public void unselect(int reason) {
        if (selectedRoute == defaultRoute) return;
        RouteInfo previous = selectedRoute;
        selectedRoute = defaultRoute;
        for (Callback callback : callbacks) callback.onRouteUnselected(this, previous, reason);
        for (Callback callback : callbacks) callback.onRouteSelected(this, defaultRoute);
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** A remote route that discovery found (stands in for a route provider's published route). */
    public RouteInfo publishRoute(String id, String name, String description, Bundle extras) {
        RouteInfo route = new RouteInfo(id, name, description, extras);
        routes.add(route);
        return route;
    }

    /**
     * The media session token of the selected route (a support MediaSessionCompat.Token, which is
     * Parcelable; the support classes are not on this module's path): the one the cast framework
     * gives while its session plays on the route, else null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getMediaSessionToken() {
        return (T) mediaSessionToken;
    }

    /** Stands in for setMediaSessionCompat: the session's token, or null when it is released. */
    public void setMediaSessionToken(Parcelable token) {
        mediaSessionToken = token;
    }

    public final class RouteInfo {
        private final String id, name, description;
        private final Bundle extras;

        RouteInfo(String id, String name, String description, Bundle extras) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.extras = extras;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean isDefault() {
            return this == defaultRoute;
        }

        public void select() {
            selectRoute(this);
        }
    }

    /** What the router tells of its routes, on the thread that selects them. */
    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }
}
