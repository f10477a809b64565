package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.utils.async.SyncAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import stubs.edgeserver.EdgeServer;

/** A channel's stream comes from its PRM source: registration, then the content source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrmPlaybackSourceTest {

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
    public void channelPlaysFromThePrmContentSource() throws Exception {
        ItvSession session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE, null, false,
                (context, device) -> "");
        ItvSession.setInstance(session);
        new SyncAdapter<>(session.requestAccounts(new ItvSession.LoginData(server.getBaseUrl(), "alice", "alice-pass",
                "test-device", SessionDataManager.UsernameType.ACCOUNT_ID, false, false, false))).getWithDefaultTimeout();

        JSONArray channels;
        try (InputStream in = EdgeServer.class.getResourceAsStream("/edgeserver/backoffice.json")) {
            channels = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("lists").getJSONArray("/api/content/list/live_tv");
        }
        List<CommonInfo> items = new ItvList<CommonInfo>().parseFromJSONArray(channels);
        Playable channel = (Playable) items.get(0);

        PlayableResource source = new SyncAdapter<>(session.getPRM().requestPlayback(channel, PlayerType.TelviNex))
                .getWithDefaultTimeout();

        assertTrue(String.valueOf(source), source instanceof PRMManager.PRMContentSource);
        assertEquals(channels.getJSONObject(0).getJSONArray("playbackResources").getJSONObject(0).getString("contentUrl"),
                source.getPlaybackUrl());
    }
}
