package com.vallenex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.utils.async.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.edgeserver.EdgeServer;

/** Parental control is on as the customer says; only the main account's PIN unlocks it, and a title rated above the account's limit is held back until then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentalUnlockTest {

    private EdgeServer server;

    @Before
    public void setUp() throws Exception {
        server = EdgeServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ParentalControlManager login(String user, String password) throws Exception {
        ItvSession session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE, null, false,
                (context, device) -> "");
        ItvSession.setInstance(session);
        new SyncAdapter<>(session.requestAccounts(new ItvSession.LoginData(server.getBaseUrl(), user, password,
                "test-device", SessionDataManager.UsernameType.ACCOUNT_ID, false, false, false))).getWithDefaultTimeout();
        return new ParentalControlManager(RuntimeEnvironment.getApplication(), session.getSessionData(), false);
    }

    @Test
    public void wrongPinIsRefusedAndTheAccountPinUnlocks() throws Exception {
        ParentalControlManager parental = login("carol", "carol-pass");
        assertTrue(parental.isLocked());
        assertFalse(parental.unlock("0000"));
        assertTrue(parental.isLocked());
        assertTrue(parental.unlock("4321"));
        assertFalse(parental.isLocked());
    }

    @Test
    public void titleAboveTheLimitWaitsForThePin() throws Exception {
        ParentalControlManager parental = login("carol", "carol-pass");
        com.vallenex.android.interfaces.CommonInfo rated = AbsDataManager.get("/api/content/item/asset/vod4", ItvSession.getInstance().getEdgeManager());
        assertFalse(parental.getPermissions(rated).isAllowed());
        assertFalse(parental.unlock("0000"));
        assertFalse(parental.getPermissions(rated).isAllowed());
        assertTrue(parental.unlock("4321"));
        assertTrue(parental.getPermissions(rated).isAllowed());
    }

    @Test
    public void customerWithoutParentalControlIsNeverLocked() throws Exception {
        ParentalControlManager parental = login("alice", "alice-pass");
        assertTrue(parental.isDisabled());
        assertFalse(parental.isLocked());
    }
}
