package com.vallenex.android.backoffice;

import static org.junit.Assert.assertEquals;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.utils.async.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.edgeserver.EdgeServer;

/** A title's details list the catalogue's titles of its genre as similar; a programme has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimilarTitlesTest {

    private EdgeServer server;

    @Before
    public void setUp() throws Exception {
        server = EdgeServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void similarTitlesShareTheGenre() throws Exception {
        ItvSession session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE, null, false,
                (context, device) -> "");
        ItvSession.setInstance(session);
        new SyncAdapter<>(session.requestAccounts(new ItvSession.LoginData(server.getBaseUrl(), "alice", "alice-pass",
                "test-device", SessionDataManager.UsernameType.ACCOUNT_ID, false, false, false))).getWithDefaultTimeout();
        ItvEdgeManager edge = session.getEdgeManager();

        List<String> titles = new ArrayList<>();
        for (CommonInfo info : edge.getSimilarTitles(ItvObjectType.ASSET, "vod4", false)) titles.add(info.getTitle());
        assertEquals(List.of("The Long Road", "Harbour Lights"), titles);
        assertEquals(0, edge.getSimilarTitles(ItvObjectType.TV_SCHEDULE, "ch1-0", false).size());
    }
}
