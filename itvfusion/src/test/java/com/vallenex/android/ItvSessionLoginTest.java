/*
 * Runs the login flow against the test server from WithEdge through a phone session, making the
 * asynchronous requestAccounts promise blocking with SyncAdapter. It checks that good credentials
 * return the account list, that a wrong password fails with EdgeCommException, and how
 * SessionResult reads a null binge-watching configuration.
 */
package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import com.vallenex.android.backoffice.SessionResult;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.async.SyncAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ExecutionException;


@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItvSessionLoginTest extends WithEdge {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own session.
     */
    private final ItvSession session = phoneSession();

    @Test
    public void accountsArriveThroughTheLoginChain() throws Exception {
        Pair<ItvSession.LoginData, List<UserAccountObject>> result =
                new SyncAdapter<>(session.requestAccounts(loginData("alice", "alice-pass"))).getWithDefaultTimeout();
        assertEquals("alice", result.second.get(0).getAccountId());
    }

    @Test
    public void wrongPasswordFailsWithTheEdgeError() throws Exception {
        try {
            new SyncAdapter<>(session.requestAccounts(loginData("alice", "wrong"))).getWithDefaultTimeout();
            fail("login with a wrong password must fail");
        } catch (ExecutionException e) {
            // The cause's text is the assertion message, so a wrong exception type shows what
            // arrived.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof EdgeCommException);
        }
    }

    @Test
    public void aSessionWithANullBingeWatchingConfigurationOpensWithNoLimit() throws Exception {
        SessionResult result = new SessionResult(new JSONObject("{\"serverData\":{\"bingeWatchingConfiguration\":null}}"), "token");
        // A JSON null for bingeWatchingConfiguration must give -1, which the test name reads as no
        // limit.
        assertEquals(-1, result.getLimitAutoPlayTime());
    }
}
