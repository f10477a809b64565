package com.vallenex.android;

import android.os.Looper;

import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.utils.async.SyncAdapter;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import stubs.edgeserver.EdgeServer;

/** A test against the edge stand-in (on a free port, or the one given), stopped after each test. */
public abstract class WithEdge {

    protected final EdgeServer server;

    protected WithEdge() {
        this(0);
    }

    protected WithEdge(int port) {
        try {
            server = EdgeServer.start(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopEdge() {
        server.stop();
    }

    /** A phone's session, made the current one. */
    protected static ItvSession phoneSession() {
        ItvSession session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE, null, false,
                (context, device) -> "");
        ItvSession.setInstance(session);
        return session;
    }

    /** The login data of user at the stand-in. */
    protected ItvSession.LoginData loginData(String user, String password) {
        return new ItvSession.LoginData(server.getBaseUrl(), user, password, "test-device",
                SessionDataManager.UsernameType.ACCOUNT_ID, false, false, false);
    }

    /** A phone's session (the current one) signed in as user. */
    protected ItvSession signIn(String user, String password) throws Exception {
        ItvSession session = phoneSession();
        new SyncAdapter<>(session.requestAccounts(loginData(user, password))).getWithDefaultTimeout();
        return session;
    }

    /** Runs the main looper until done holds (the stand-in answers on other threads), 20 s at most; whether it held. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }
}
