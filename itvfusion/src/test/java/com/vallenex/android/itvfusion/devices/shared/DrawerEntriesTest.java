/*
 * Drives a full login through SharedLogin, builds the phone MainActivity from the intent that
 * login started, and checks the drawer menu. The debug entry must be hidden. The settings entry
 * must open a SettingsFragment. The manage-devices entry must start a VIEW intent on the server's
 * base URL plus "/manage/devices".
 */
package com.vallenex.android.itvfusion.devices.shared;

import com.vallenex.android.WithEdge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.EditText;

import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.MainActivity;
import com.vallenex.android.itvfusion.devices.shared.fragments.SettingsFragment;
import com.vallenex.android.itvfusion.devices.shared.login.SharedLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;



/** On a device with a hardware decoder the drawer offers Settings; Manage devices links out to the back office's page; debug settings stay hidden. */
@RunWith(RobolectricTestRunner.class)
public class DrawerEntriesTest extends WithEdge {

    public DrawerEntriesTest() {
        // The port comes from the predefined_server string resource, so the superclass's server
        // listens where the app's login connects; Uri.getPort gives -1 if that string has no
        // explicit port.
        super(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.predefined_server)).getPort());
    }

    @Test
    public void drawerEntriesReachTheirScreens() throws Exception {
        // Set by reflection before any activity is built, so code reading Build.CPU_ABI during
        // login and main-screen setup sees this value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        SharedLogin login = Robolectric.buildActivity(SharedLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("alice");
        ((EditText) login.findViewById(R.id.login_pass)).setText("alice-pass");
        login.findViewById(R.id.login_button).performClick();
        // peek leaves the started intent queued, so the next line can still take it.
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.drawer_navigation_view)).getMenu();

        assertFalse(menu.findItem(R.id.drawer_menu_debug_settings).isVisible());
        assertTrue(menu.findItem(R.id.drawer_menu_settings).isVisible());
        // The fragment shows up asynchronously after the menu action, hence the await.
        menu.performIdentifierAction(R.id.drawer_menu_settings, 0);
        assertTrue(await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SettingsFragment)));

        menu.performIdentifierAction(R.id.drawer_menu_manage_devices, 0);
        // No await here, so the VIEW intent must be started within the menu action itself.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.getBaseUrl() + "/manage/devices", link.getDataString());
    }
}
