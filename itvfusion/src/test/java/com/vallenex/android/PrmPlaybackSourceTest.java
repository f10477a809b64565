/*
 * Signs in as a test user, parses the first live-TV channel out of the backoffice JSON that the
 * EdgeServer serves from its resources, and asks the session's PRM to play that channel with the
 * TelviNex player type. SyncAdapter turns the asynchronous request into a blocking wait. The test
 * then checks that the answer is a PRMContentSource whose playback URL equals the contentUrl of
 * the channel's first playbackResources entry in that same JSON.
 */
package com.vallenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.utils.async.SyncAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import stubs.edgeserver.EdgeServer;

/** A channel's stream comes from its PRM source: registration, then the content source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrmPlaybackSourceTest extends WithEdge {

    @Test
    public void channelPlaysFromThePrmContentSource() throws Exception {
        ItvSession session = signIn("alice", "alice-pass");

        JSONArray channels;
        // The "\\A" delimiter matches only at the start of input, so Scanner returns the whole
        // stream as one token. try-with-resources closes the stream once the array has been taken
        // out.
        try (InputStream in = EdgeServer.class.getResourceAsStream("/edgeserver/backoffice.json")) {
            channels = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("lists").getJSONArray("/api/content/list/live_tv");
        }
        List<CommonInfo> items = new ItvList<CommonInfo>().parseFromJSONArray(channels);
        Playable channel = (Playable) items.get(0);

        PlayableResource source = new SyncAdapter<>(session.getPRM().requestPlayback(channel, PlayerType.TelviNex))
                .getWithDefaultTimeout();

        // String.valueOf(source) becomes the failure message, so a wrong result shows its class
        // and contents.
        assertTrue(String.valueOf(source), source instanceof PRMManager.PRMContentSource);
        assertEquals(channels.getJSONObject(0).getJSONArray("playbackResources").getJSONObject(0).getString("contentUrl"),
                source.getPlaybackUrl());
    }
}
