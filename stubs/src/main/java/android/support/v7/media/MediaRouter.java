// Stand-in for the support mediarouter-v7 library (com.android.support:mediarouter-v7), which no registry here serves: only the members the tree calls.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * The media routes of this device. No remote route is discovered here, so the selected route is
 * always the device's own, which carries no extras.
 */
public final class MediaRouter {

    public static final int UNSELECT_REASON_STOPPED = 2;

    private static MediaRouter instance;

    private final RouteInfo defaultRoute = new RouteInfo();
    private RouteInfo selectedRoute = defaultRoute;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) instance = new MediaRouter();
        return instance;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /** Goes back to the device's own route. */
    public void unselect(int reason) {
        selectedRoute = defaultRoute;
    }

    /**
     * The media session token of the selected route (a support MediaSessionCompat.Token, which is
     * Parcelable; the support classes are not on this module's path). No session is registered
     * with the router here.
     */
    public <T extends Parcelable> T getMediaSessionToken() {
        return null;
    }

    public static class RouteInfo {
        private Bundle extras;

        public Bundle getExtras() {
            return extras;
        }
    }
}
