package com.vallenex.android.remotescheduler;

import android.os.Parcel;

import com.vallenex.android.WithEdge;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.utils.async.SyncAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A recording is scheduled and its task deleted, and a recording is deleted, through the remote scheduler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteSchedulerRecordingsTest extends WithEdge {

    private static final String NDVR = "Network DVR";

    // the remote scheduler reaches the edge through the session's pinned keystore
    private final ItvSession session = phoneSession();

    private static JSONObject find(JSONArray items, String key, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key))) return items.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void scheduleThenDeleteTaskAndRecording() throws Exception {
        RemoteScheduler rs = RemoteScheduler.instantiate(RuntimeEnvironment.getApplication(), 10000,
                server.getBaseUrl() + "/rs/", "alice", "alice-pass");

        assertTrue(rs.createSchedule(NDVR, 101, "Night Bulletin", "2026-12-20T21:00:00+0000", 9 * 3600 * 1000L, ""));
        JSONObject task = find(rs.listTasks(NDVR), "title", "Night Bulletin");
        assertNotNull(task);
        assertEquals(101, task.getInt("taskChannelId"));

        rs.removeSchedule(NDVR, task.getString("id"), task.getString("recordScheduleID"), task.getString("additionalStatusInfo"));
        assertNull(find(rs.listTasks(NDVR), "title", "Night Bulletin"));

        long usedBefore = rs.getNdvrQuota().second;
        rs.removeAsset(NDVR, "rec-1");
        assertNull(find(rs.listAssets(NDVR), "id", "rec-1"));
        assertEquals(usedBefore - 28800 * 1000L, (long) rs.getNdvrQuota().second);
    }

    /** A programme scheduled from its details (start in UTC "Z" form) comes back as a task over the same time and channel, on the DVR by its name. */
    @Test
    public void scheduledTaskKeepsTheProgrammeTime() throws Exception {
        new SyncAdapter<>(session.requestAccounts(loginData("alice", "alice-pass"))).getWithDefaultTimeout();
        RemoteScheduler rs = RemoteScheduler.instantiate(RuntimeEnvironment.getApplication(), 10000,
                server.getBaseUrl() + "/rs/", "alice", "alice-pass");
        assertTrue(rs.createSchedule(NDVR, 101, "Evening News", "2026-12-20T18:00:00Z", 10800 * 1000L, ""));
        RecTask task = RecFactory.createTask(find(rs.listTasks(NDVR), "title", "Evening News"), null);
        assertEquals(1797789600000L, task.getStartDateTime());
        assertEquals(10800, task.getDuration());
        assertEquals(101, task.getChannelId());
        assertEquals("Network DVR", task.getDeviceName());

        // matched to its programme, a recording stays one: its details ask the recordings for it
        RecAsset recording = RecFactory.createAsset(find(rs.listAssets(NDVR), "id", "rec-1"), null);
        recording.setSchedule(ItvJSONParser.parse(new JSONObject().put("contentType", "TV_SCHEDULE")));
        assertEquals(ItvObjectType.RECORDING, recording.getType());
    }

    /** A recording that started before its programme keeps the programme's start (ISO text) apart from its own. */
    @Test
    public void recordingKeepsItsProgrammeStart() throws Exception {
        new SyncAdapter<>(session.requestAccounts(loginData("alice", "alice-pass"))).getWithDefaultTimeout();
        RecAsset recording = RecFactory.createAsset(new JSONObject().put("id", "rec-9").put("channelId", 101)
                .put("startDateTime", "2026-12-20T17:58:00+0000").put("programStartDateTime", "2026-12-20T18:00:00+0000"), null);
        assertEquals(1797789600000L, recording.getProgramStartTime());
    }

    /** A recording matched to its programme keeps the programme, its cast and its genre through a parcel (a screen's saved list). */
    @Test
    public void recordingKeepsItsProgrammeThroughAParcel() throws Exception {
        new SyncAdapter<>(session.requestAccounts(loginData("alice", "alice-pass"))).getWithDefaultTimeout();
        RecAsset recording = RecFactory.createAsset(new JSONObject().put("id", "rec-9").put("channelId", 101), null);
        recording.setSchedule(ItvJSONParser.parse(ItvTvAssetObject.class, new JSONObject().put("contentType", "TV_SCHEDULE")
                .put("actors", new JSONArray().put("Ann Lee")).put("genre", "Drama")));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(recording, 0);
        parcel.setDataPosition(0);
        RecAsset copy = parcel.readParcelable(RecAsset.class.getClassLoader());
        parcel.recycle();
        assertNotNull(copy.getSchedule());
        assertEquals("Ann Lee", copy.getCreditsUnit().getCast());
        assertEquals("Drama", copy.getGenreUnit().getGenre());
    }

    /** A schedule whose recorded assets are an empty list is a schedule with no recording. */
    @Test
    public void scheduleWithNoRecordedAssetsParses() throws Exception {
        ScheduleBrowse schedule = ItvJSONParser.parse(new JSONObject().put("contentType", "SINGLE_SCHEDULE")
                .put("programId", "p-101").put("recordedAssets", new JSONArray()));
        assertEquals("p-101", schedule.getProgramId());
        assertEquals(ScheduleStatus.INVALID, schedule.getRecordingStatus());
    }
}
