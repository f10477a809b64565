/*
 * Tests casting with Robolectric, shadows for Play services availability and the media session,
 * and a CastReceiverDevice from the test stubs. The first test publishes the receiver's route,
 * logs in and plays a channel locally. It then picks the route from the toolbar's cast button and
 * follows the loaded media through the mini controller, the expanded CastControllerActivity and
 * the VideoCastNotificationService notification, using the notification's Pause and Disconnect
 * actions. The other two tests connect through connect without the chooser UI. They clear the
 * singleton CastManager first and end the shared CastContext session at the end.
 */
package com.vallenex.android.itvfusion.devices.shared.cast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.images.WebImage;
import com.vallenex.android.ItvSession;
import com.vallenex.android.WithEdge;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.MainActivity;
import com.vallenex.android.itvfusion.devices.shared.cast.notification.VideoCastNotificationService;
import com.vallenex.android.itvfusion.devices.shared.cast.ui.CastControllerActivity;
import com.vallenex.android.itvfusion.devices.shared.cast.ui.CastControllerMiniFragment;
import com.vallenex.android.itvfusion.devices.shared.login.SharedLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.cast.CastReceiverDevice;
import stubs.device.ShadowGoogleApiAvailability;
import stubs.device.ShadowMediaSessionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * erin's customer has the cast feature: on a device with Play services, a channel playing here (the
 * player accepts no licence) goes to the receiver chosen from the cast button; the mini controller,
 * the expanded controller and the notification follow it, and the notification's Disconnect ends the
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowMediaSessionService.class, ShadowMediaSessionService.ShadowTransportControls.class})
public class CastSessionTest extends WithEdge {

    public CastSessionTest() {
        // Same port binding as the other login tests: the server listens on the port of the
        // predefined_server resource.
        super(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.predefined_server)).getPort());
    }

    @Test
    public void channelPlayingHereGoesToTheChosenReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CastReceiverDevice receiver = new CastReceiverDevice("cast-test", "Kitchen TV", "Cast receiver");
        Bundle extras = new Bundle();
        // The receiver's CastDevice is written into the route extras so the published route
        // carries it.
        receiver.castDevice().putInBundle(extras);
        // Published before the login, so the route is already there when the chooser lists routes.
        MediaRouter.getInstance(app).publishRoute(receiver.deviceId, receiver.friendlyName, receiver.modelName, extras);

        SharedLogin login = Robolectric.buildActivity(SharedLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("erin");
        ((EditText) login.findViewById(R.id.login_pass)).setText("erin-pass");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Precondition for everything below: the signed-in account's session data must report cast
        // integration.
        assertTrue(ItvSession.getInstance().getSessionData().hasCastIntegration());
        // Index 1 is used next, so the lineup must hold at least two channels once the EPG has
        // loaded.
        assertTrue(await(() -> ItvSession.getInstance().getEpg().getChannelLineup().length > 1));
        TvChannel channel = ItvSession.getInstance().getEpg().getChannelLineup()[1];
        main.startPlaybackOf(channel, false);
        // Local playback must be active before a route is chosen, since the test covers moving a
        // channel that already plays here.
        assertTrue(await(() -> main.getPlayer().isActive()));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The cast button is the action view of the toolbar's media-route item; clicking it opens
        // a MediaRouteChooserDialog.
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.media_route_menu_item)).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof MediaRouteChooserDialog));
        // The chooser's list is found by walking the dialog's decor view with list, not by an id.
        ListView routes = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("Kitchen TV", ((TextView) routes.getAdapter().getView(0, null, routes)).getText().toString());
        // Picks the row just checked; a null view and id 0 are enough for the list's item click
        // handling.
        routes.performItemClick(null, 0, 0);
        assertTrue(await(() -> receiver.media() != null));

        JSONObject media = receiver.media();
        // The receiver gets the stream URL for the channel, while customData carries the app's own
        // channel uri, compared with the channel started above.
        assertEquals("https://127.0.0.1:4446/streams/ch2.m3u8", media.getString("contentId"));
        assertEquals(channel.getUri(), media.getJSONObject("customData").getString("uri"));
        assertEquals("PLAYING", receiver.playerState());
        // The first message the receiver got must contain this device's id as a JSON deviceId
        // field.
        assertTrue(receiver.messages().get(0).contains("\"deviceId\":\"" + ItvSession.getInstance().getSessionData().getDeviceId() + "\""));
        // Casting must leave CastManager's parental status UNLOCKED, and the main screen's title
        // view must then show the channel name.
        assertTrue(await(() -> CastManager.getInstance().getCastParentalStatus() == CastManager.CastParentalStatus.UNLOCKED));
        assertTrue(await(() -> "Sports Two".equals(((TextView) main.findViewById(R.id.title_view)).getText().toString())));

        // Tapping the current-item container must start CastControllerActivity, which is then
        // built from that intent.
        main.findViewById(R.id.container_current).performClick();
        Intent expanded = shadowOf(main).getNextStartedActivity();
        assertEquals(CastControllerActivity.class.getName(), expanded.getComponent().getClassName());
        CastControllerActivity controller = Robolectric.buildActivity(CastControllerActivity.class, expanded).setup().get();
        assertEquals("Casting to Kitchen TV", ((Toolbar) controller.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Sports Two", ((TextView) controller.findViewById(R.id.textview1)).getText().toString());

        // Robolectric records the service start without running it, so the test creates the
        // service and sends one start command itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VideoCastNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(VideoCastNotificationService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted later, hence the await before reading the first one.
        assertTrue(await(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Sports Two", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Casting to Kitchen TV", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sending the action's PendingIntent stands for a tap; the receiver's player state must
        // become PAUSED.
        action(notification, "Pause").actionIntent.send();
        assertTrue(await(() -> "PAUSED".equals(receiver.playerState())));

        // Disconnect must end the Cast session, leave the receiver IDLE and put the media router
        // back on its default route.
        action(notification, "Disconnect").actionIntent.send();
        assertTrue(await(() -> CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession() == null));
        assertEquals("IDLE", receiver.playerState());
        assertTrue(MediaRouter.getInstance(app).getSelectedRoute().isDefault());
    }

    @Test
    public void expandedControllerFromTheNotificationBeforeALoginGoesToTheBackground() throws Exception {
        // A new process, nobody logged in: the session has no parental manager yet.
        Application app = RuntimeEnvironment.getApplication();
        // Drops any CastManager state left by earlier tests, so this run starts with no login and
        // no parental manager.
        CastManager.getInstance().clearInstance();
        connect(app, new CastReceiverDevice("cast-bedroom", "Bedroom TV", "Cast receiver"));

        // The LOCK_WHEN_START_FROM_NOTIFICATION extra marks the launch as coming from the
        // notification.
        Intent fromNotification = new Intent(app, CastControllerActivity.class).putExtra(VideoCastNotificationService.LOCK_WHEN_START_FROM_NOTIFICATION, true);
        ActivityController<CastControllerActivity> controller = Robolectric.buildActivity(CastControllerActivity.class, fromNotification).setup();
        // Cycling through pause, stop, start and resume sends the screen to the background and
        // back, without a login.
        controller.pause().stop().start().resume();
        assertEquals("Casting to Bedroom TV", ((Toolbar) controller.get().findViewById(R.id.toolbar)).getTitle().toString());
        // Even with no parental manager, the status must end as UNLOCKED.
        assertEquals(CastManager.CastParentalStatus.UNLOCKED, CastManager.getInstance().getCastParentalStatus());
        // Ends the session and stops casting so the shared CastContext holds no session after this
        // test.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
    }

    @Test
    public void miniControllerArtworkOnItsWayAtAPauseShowsOnResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("erin", "erin-pass");
        CastManager.getInstance().clearInstance();
        CastSession session = connect(app, new CastReceiverDevice("cast-study", "Study TV", "Cast receiver"));
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        metadata.putString(MediaMetadata.KEY_TITLE, "Sports Two");
        metadata.addImage(new WebImage(Uri.parse(server.getBaseUrl() + "/images/ch2.png")));
        // Loads a live HLS item with autoplay at position 0 straight through RemoteMediaClient;
        // its metadata carries the title and one image from the test server.
        session.getRemoteMediaClient().load(new MediaInfo.Builder("https://127.0.0.1:4446/streams/ch2.m3u8").setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegurl").setMetadata(metadata).build(), true, 0, null);
        assertTrue(await(() -> session.getRemoteMediaClient().getMediaInfo() != null));

        // The mini controller shows while the item's parental check runs; the check ends as the screen goes to
        // the background, the artwork on its way.
        CastManager.getInstance().onParentalStatusUpdated(CastManager.CastParentalStatus.LOADING);
        // A bare FragmentActivity hosts the mini controller, so only the fragment's own behaviour
        // counts.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CastControllerMiniFragment mini = new CastControllerMiniFragment();
        // commitNow creates the fragment's view at once, so getView works on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mini).commitNow();
        ImageView icon = mini.getView().findViewById(R.id.icon_view);
        // While the status is LOADING, the artwork must stay invisible.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        CastManager.getInstance().receivedData(null, false, -1, false, "test-device", session);
        // The lifecycle cycle follows the data right away, while the artwork may still be loading;
        // after resume the icon must become visible.
        host.pause().stop().start().resume();
        assertTrue(await(() -> icon.getVisibility() == View.VISIBLE));
        assertEquals("Sports Two", ((TextView) mini.getView().findViewById(R.id.title_view)).getText().toString());
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
    }

    /** Selects the receiver's route, published on this device's network; its connected session. */
    private static CastSession connect(Application app, CastReceiverDevice receiver) throws InterruptedException {
        Bundle extras = new Bundle();
        receiver.castDevice().putInBundle(extras);
        // Called only to set up the shared CastContext before the route is selected.
        CastContext.getSharedInstance(app);
        MediaRouter.getInstance(app).publishRoute(receiver.deviceId, receiver.friendlyName, receiver.modelName, extras).select();
        // Waits for a current session and for it to be connected; the session can exist before it
        // connects.
        assertTrue(await(() -> CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession() != null
                && CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession().isConnected()));
        // Returns the session the route selection created, for the caller to load media on and
        // end.
        return CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession();
    }

    // Depth-first search returning the first ListView in the tree, or null if there is none; a
    // leaf that is not a ListView ends its branch at once.
    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    // Matches buttons by title text; String.valueOf turns a null title into "null", and a missing
    // title fails the test with an AssertionError.
    private static Notification.Action action(Notification notification, String title) {
        for (Notification.Action action : notification.actions) if (title.equals(String.valueOf(action.title))) return action;
        throw new AssertionError("no notification button " + title);
    }
}
