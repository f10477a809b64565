/*
 * Logs in through SharedLogin with different accounts and screen sizes and checks where each login
 * ends. The outcomes are the phone MainActivity, a login-failed dialog message, a
 * NoFeaturesFragment in the login flipper, or the tablet MainActivity with its stripes and search.
 * The login helper fills both fields and clicks the button, and each test awaits the asynchronous
 * answer. One test needs no login: it builds an OverlayHolder directly and checks that it shows
 * only the child last held.
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import com.vallenex.android.WithEdge;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.MainActivity;
import com.vallenex.android.itvfusion.devices.tablets.views.OverlayHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login through SharedLogin against the edge stand-in at predefined_server. */
@RunWith(RobolectricTestRunner.class)
public class SharedLoginTest extends WithEdge {

    public SharedLoginTest() {
        // The server listens on the port of the predefined_server resource, where the app's login
        // connects.
        super(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.predefined_server)).getPort());
    }

    /**
     * Returns right after the click, before any answer arrives; callers await the outcome.
     */
    private SharedLogin login(String user, String password) {
        SharedLogin activity = Robolectric.buildActivity(SharedLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_user)).setText(user);
        ((EditText) activity.findViewById(R.id.login_pass)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // The activity is returned so callers can read its started intents, dialogs and fragments.
        return activity;
    }

    @Test
    public void accountFromTheDataReachesTheMainScreen() throws Exception {
        SharedLogin activity = login("alice", "alice-pass");
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The text of the message of a shown dialog, or null. */
    private static String shownMessage(String expected) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && expected.equals(message.getText().toString())) {
                return expected;
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        SharedLogin activity = login("alice", "wrong");
        // The expected text is read from the app's own string resource, so the check follows its
        // wording.
        String loginFailed = activity.getString(R.string.login_failed);
        assertTrue(await(() -> shownMessage(loginFailed) != null));
        // A failed login must start no activity at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void accountWithoutFeaturesGetsNoFeaturesScreen() throws Exception {
        SharedLogin activity = login("bob", "bob-pass");
        // NoFeaturesFragment must become the fragment in the login_flipper container.
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.login_flipper) instanceof NoFeaturesFragment));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.login_flipper);
        assertTrue(shown instanceof NoFeaturesFragment);
        // The login screen stays put; no activity is started for this account.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** A tablet's login opens the tablet main screen, which lands on the home's stripes. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletReachesTheTabletMainScreen() throws Exception {
        // With the sw800dp landscape qualifiers, the same login must start the tablets'
        // MainActivity and not the phones' one.
        SharedLogin activity = login("alice", "alice-pass");
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.vallenex.android.itvfusion.devices.tablets.MainActivity.class.getName(), started.getComponent().getClassName());
        android.support.v4.app.FragmentActivity main = Robolectric.buildActivity(
                com.vallenex.android.itvfusion.devices.tablets.MainActivity.class, started).setup().get();
        // The StripeFragment shows up asynchronously once the home screen loads.
        assertTrue(await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.vallenex.android.itvfusion.devices.shared.fragments.StripeFragment)));
    }

    /** A tablet's overlay panel that held the device list and then holds the remote control shows only the remote control. */
    @Test
    public void tabletOverlayShowsOnlyTheChildItHolds() {
        OverlayHolder panel = new OverlayHolder(RuntimeEnvironment.getApplication());
        View devices = new View(RuntimeEnvironment.getApplication());
        devices.setId(R.id.main_mse_flipper);
        View remote = new View(RuntimeEnvironment.getApplication());
        remote.setId(R.id.main_remote_control);
        panel.addView(devices);
        panel.addView(remote);
        // Holds and shows the device list, then the remote control; the second show must set the
        // first child to GONE, not INVISIBLE.
        panel.hold(R.id.main_mse_flipper);
        panel.show();
        panel.hold(R.id.main_remote_control);
        panel.show();
        assertEquals(View.GONE, devices.getVisibility());
        assertEquals(View.VISIBLE, remote.getVisibility());
    }

    /** On a tablet a search for a lone quote mark opens the search (its title keeps the quote). */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletSearchForAQuoteMarkOpensTheSearch() throws Exception {
        SharedLogin activity = login("alice", "alice-pass");
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        com.vallenex.android.itvfusion.devices.tablets.MainActivity main = Robolectric.buildActivity(
                com.vallenex.android.itvfusion.devices.tablets.MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Search is opened only after the home's stripes are present, so it starts from a loaded
        // main screen.
        assertTrue(await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.vallenex.android.itvfusion.devices.shared.fragments.StripeFragment)));
        // The search text is a single double-quote character; the await then needs a
        // SearchFragment whose view has been created.
        main.presentSearch("\"");
        assertTrue(await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.vallenex.android.itvfusion.devices.shared.fragments.SearchFragment && f.getView() != null)));
    }
}
