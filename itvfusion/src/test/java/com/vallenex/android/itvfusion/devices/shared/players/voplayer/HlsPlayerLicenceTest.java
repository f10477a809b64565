/*
 * Checks that an unencrypted HLS asset opened on HlsPlayer, with no licence, ends in a single
 * player error and never starts playback. The test builds a Robolectric activity and hosts the
 * player in a RelativeLayout. It parses a one-item asset list whose content URL points at the test
 * server and hands the asset to the player. It then fires the surface callbacks and drains the
 * main looper, so the queued open runs before the assertions. The Listener writes error codes and
 * started items into two lists that the test reads.
 */
package com.vallenex.android.itvfusion.devices.shared.players.voplayer;

import com.vallenex.android.WithEdge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerListener;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HlsPlayerLicenceTest extends WithEdge {

    @Test
    public void withoutALicenceTheOpenEndsInThePlayersError() throws Exception {
        ItvSession session = signIn("alice", "alice-pass");

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = controller.get();
        // The theme is set before setup, so the views the activity creates during setup use the
        // app theme.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        RelativeLayout holder = new RelativeLayout(activity);
        activity.setContentView(holder);
        HlsPlayer player = new HlsPlayer(activity, holder);
        List<Integer> errors = new ArrayList<>();
        List<PlayableCopy> started = new ArrayList<>();
        player.setPlayerListener(new Listener(errors, started));

        // The asset's only playback resource is HLS with encryption "None", served as m1.m3u8 by
        // the test server.
        List<CommonInfo> items = new ItvList<CommonInfo>().parseFromJSONArray(new JSONArray("[{\"contentType\":\"ASSET\","
                + "\"uri\":\"vod/m1\",\"contentId\":\"m1\",\"title\":\"Movie One\",\"playbackResources\":[{\"protocol\":\"HLS\","
                + "\"contentUrl\":\"" + server.getBaseUrl() + "/m1.m3u8\",\"encryption\":\"None\"}]}]"));
        Playable asset = (Playable) items.get(0);

        // A true result means the player accepted the asset and its default resource; the open
        // itself waits for the surface.
        assertTrue(player.setItvObject(asset, asset.getDefaultPlayableResource(), true));
        // the device brings the player's surface up; the start runs and the open finishes
        SurfaceView surface = (SurfaceView) holder.findViewWithTag("SURFACE");
        // Robolectric's fake SurfaceHolder only stores the callbacks registered on it, so the test
        // calls surfaceCreated on each one itself.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs everything posted to the main looper, so the open and its error callback happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        // Exactly one error arrives, and its code is -1.
        assertEquals(-1, (int) errors.get(0));
        assertTrue(started.isEmpty());
    }

    /**
     * Records into lists owned by the test; only onStartPlayback and onError record anything, and
     * every other callback is ignored.
     */
    private static class Listener implements PlayerListener {
        private final List<Integer> errors;
        private final List<PlayableCopy> started;

        Listener(List<Integer> errors, List<PlayableCopy> started) {
            this.errors = errors;
            this.started = started;
        }

        @Override public void onStartPlayback(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode) { started.add(playedItem); }
        @Override public void onPause(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode) { }
        @Override public void onSeek(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode, boolean forward, int desiredPosition) { }
        @Override public void onStop(PlayableCopy playedItem, CommonInfo nextItem, MinervaPlayer.PlayMode playMode, boolean exitPlayer,
                                     boolean switchingContent, boolean completed, int stopCode) { }
        @Override public void onFinish(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode) { }
        @Override public void onError(PlayableCopy playable, PlayableResource resource, MinervaPlayer.PlayMode playMode, int code) { errors.add(code); }
        @Override public void onGesture(int gestureType) { }
        @Override public void startPlayback(CommonInfo next, int position, boolean checkParental, boolean restoreListener) { }
    }
}
