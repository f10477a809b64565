/*
 * Drives StbManager against the test server. The household box is found, a channel-up key followed
 * by a pull pushes ch2 to the player, and a standby key makes the next pull come back as a STANDBY
 * notification. With the server stopped, a pull reports UNKNOWN_ERROR. startAsDave installs a
 * dynamic proxy as the PlayerManager, and the proxy writes each call it receives into heard.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.WithEdge;
import static org.junit.Assert.assertEquals;


import com.vallenex.android.ItvSession;
import com.vallenex.android.constants.ItvScreenRemoteKey;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/** The household's box is found through the multiscreen service, a remote key changes its channel, a pull brings that channel here, and a box in standby refuses the pull. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StbRemoteTest extends WithEdge {

    /**
     * A CopyOnWriteArrayList, so the manager's callbacks can add entries while the test thread
     * polls the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Releases the shared StbManager, so the next test starts a fresh one.
        StbManager.release();
    }

    @Test
    public void remoteKeysAndPullReachTheBox() throws Exception {
        StbManager stb = startAsDave();
        ItvScreenDevice box = stb.getDevices().get(0);
        assertEquals("Living room", box.getName());

        stb.sendKeyCommand(box, ItvScreenRemoteKey.THINK_KEY_CH_UP);
        stb.sendPullCommand(box);
        // Waits until the pull's result reaches the player proxy before checking the box and the
        // call.
        await(() -> heard.size() == 1);
        assertEquals("Sports Two", server.screenShowing("STB-0001"));
        // Each entry is the method name followed by the call's third argument, here the pushed
        // channel's path.
        assertEquals("pushContent /api/content/item/channel/ch2", heard.get(0));

        stb.sendKeyCommand(box, ItvScreenRemoteKey.THINK_KEY_STANDBY);
        stb.sendPullCommand(box);
        await(() -> heard.size() == 2);
        assertEquals("onNotificationReceived STANDBY", heard.get(1));
    }

    @Test
    public void pullWithTheServiceUnreachableReportsTheFailure() throws Exception {
        StbManager stb = startAsDave();
        // Stops the test server after the box is listed, so only the pull meets the unreachable
        // service.
        server.stop();

        stb.sendPullCommand(stb.getDevices().get(0));
        await(() -> heard.size() == 1);
        assertEquals("[onNotificationReceived UNKNOWN_ERROR]", heard.toString());
    }

    /** Signs dave in and starts the multiscreen manager, whose player notes each call it hears; returns once the box is listed. */
    private StbManager startAsDave() throws Exception {
        ItvSession session = signIn("dave", "dave-pass");
        StbManager.instantiate(session.getSessionData(), session.getEdgeManager());
        StbManager stb = StbManager.getInstance();
        stb.setPlayerCommunicator((PlayerManager) Proxy.newProxyInstance(PlayerManager.class.getClassLoader(),
                new Class<?>[]{PlayerManager.class}, (proxy, method, args) -> {
                    // Records the method name and args[2], so every PlayerManager call the test
                    // expects must take at least three arguments.
                    heard.add(method.getName() + " " + args[2]);
                    return null;
                }));
        stb.start(RuntimeEnvironment.getApplication(), R.raw.edgekeystore);
        // Returns only once discovery has listed a box, because both tests read the device at
        // index 0.
        await(() -> !stb.getDevices().isEmpty());
        return stb;
    }
}
