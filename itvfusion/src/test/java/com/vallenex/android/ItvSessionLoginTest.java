package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.async.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ExecutionException;

import stubs.edgeserver.EdgeServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItvSessionLoginTest {

    private EdgeServer server;
    private ItvSession session;

    @Before
    public void setUp() throws Exception {
        server = EdgeServer.start(0);
        session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE, null, false,
                (context, device) -> "");
        ItvSession.setInstance(session);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ItvSession.LoginData login(String user, String password) {
        return new ItvSession.LoginData(server.getBaseUrl(), user, password, "test-device",
                SessionDataManager.UsernameType.ACCOUNT_ID, false, false, false);
    }

    @Test
    public void accountsArriveThroughTheLoginChain() throws Exception {
        Pair<ItvSession.LoginData, List<UserAccountObject>> result =
                new SyncAdapter<>(session.requestAccounts(login("alice", "alice-pass"))).getWithDefaultTimeout();
        assertEquals("alice", result.second.get(0).getAccountId());
    }

    @Test
    public void wrongPasswordFailsWithTheEdgeError() throws Exception {
        try {
            new SyncAdapter<>(session.requestAccounts(login("alice", "wrong"))).getWithDefaultTimeout();
            fail("login with a wrong password must fail");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof EdgeCommException);
        }
    }
}
