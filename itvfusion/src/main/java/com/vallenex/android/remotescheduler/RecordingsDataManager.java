/*
 * Keeps the client's view of a user's TV recordings: the recording devices, the scheduled tasks
 * and recorded assets fetched through RemoteScheduler, and the recordable channels. Construction
 * starts an asynchronous device listing. A main-looper handler, started by resume(), waits for
 * that listing, reloads assets, tasks and quota on the network bus every five minutes, and then
 * notifies observers of the root object. Each reload adds back-office metadata and channels to the
 * lists, drops adult items and swaps the lists in whole; readers clone them before use. Other
 * methods group the lists into UI items, mark EPG programs with their recording state, and create,
 * cancel, enable or delete recordings, pausing briefly and reloading after each request.
 */
package com.vallenex.android.remotescheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.EpgPage;
import com.vallenex.android.backoffice.tv.ItvSeriesObject;
import com.vallenex.android.backoffice.tv.ItvTvAssetObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.Recorder;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.TvRecordingUnit;
import com.vallenex.android.interfaces.UIRecItem;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.throwables.RemoteSchedulerException;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class RecordingsDataManager extends AbsDataManager {

    private static final String TAG = "RecordingsDataManager";

    /**
     * Shared by every instance. The constructor forces it to UTC, and getISO8601Date synchronizes
     * on it because SimpleDateFormat keeps mutable state while formatting. The trailing Z pattern
     * letter emits a numeric offset, which getISO8601Date trims off.
     */
    private static final SimpleDateFormat ISO8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
    /**
     * Delay between automatic reloads; RecordingsHandler re-posts its message with this delay
     * after each load.
     */
    private static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    /**
     * Grace period for pending tasks: getTasks and getAllRecordings still show a pending task
     * whose start lies up to two minutes in the past.
     */
    private static final long TIME_TOLERANCE = TimeUnit.MINUTES.toMillis(2);
    /**
     * Upper bound for the pause taken after each create, cancel, enable or delete request before
     * the lists are read again.
     */
    private static final long TASK_REQUEST_EXECUTION_TIMEOUT = TimeUnit.SECONDS.toMillis(2);

    /**
     * Static, so one refresh handler exists across instances; constructing a new manager clears
     * the pending message of the previous handler before replacing it.
     */
    private static Handler mRefreshScheduler;

    private final RemoteScheduler mRemoteScheduler;
    private final Class<? extends Recorder> dvrClass;
    private final RSUser mRSUser;
    @Nullable
    private final EpgDataManager mEpgManager;
    private final boolean mWHDVREnabled;
    /**
     * Every recorder returned by the device listing, running or not. mActiveDvrList holds only the
     * running ones, and the per-device listing, lookup by id and the network DVR lookup all use
     * the active list.
     */
    private final ArrayList<Recorder> mDvrList;
    private final ArrayList<Recorder> mActiveDvrList;
    /**
     * Replaced as whole lists by listTasks and listAssets rather than mutated, so code holding an
     * earlier reference keeps a stable list; most readers also clone before iterating.
     */
    private ArrayList<TvRecording> mScheduled, mRecorded;
    /**
     * Filled only by listChannels, which runs only when no EpgDataManager is supplied.
     */
    private final ArrayList<TvChannel> mRecordableChannels;
    private final ItvRecordingsRoot rootObject;
    /**
     * Pair from getNdvrQuota, read as (first, second) by the quota methods. It starts at (-1, -1)
     * and keeps its last value whenever the remote call returns null.
     */
    private Pair<Long, Long> quotaPair = new Pair<>(-1L, -1L);

    /**
     * Set from the recorder list in listDVRs. listChannels reads them to decide which channels are
     * bookable, which is why it is chained after the DVR promise.
     */
    private boolean mPVRBoxReady, mNDVRReady;
    /**
     * Completes once the device lists and readiness flags are filled; channel listing and every
     * refresh are chained after it.
     */
    private final Promise<List<Recorder>> mDvrPromise;

    /**
     * Wires the manager to the scheduler's user and recorder class, creates the recordings root
     * object and registers it with the session manager, then starts the device listing.
     */
    public RecordingsDataManager(SessionDataManager sessionManager, ItvEdgeManager edgeManager, @Nullable EpgDataManager epgManager, RemoteScheduler scheduler) throws InstantiationException {
        super(edgeManager);

        // The previous instance's pending refresh is dropped so that instance stops reloading once
        // this one takes over the static handler.
        if (mRefreshScheduler != null) {
            mRefreshScheduler.removeMessages(0);
        }
        mRefreshScheduler = new RecordingsHandler(this);

        mRemoteScheduler = scheduler;
        mEpgManager = epgManager;
        mRSUser = mRemoteScheduler.getRSUser();
        dvrClass = mRemoteScheduler.getRecorderClass();
        mWHDVREnabled = mRSUser.isWHDVRServiceEnabled();
        mDvrList = new ArrayList<>();
        mActiveDvrList = new ArrayList<>();
        mScheduled = new ArrayList<>();
        mRecorded = new ArrayList<>();
        mRecordableChannels = new ArrayList<>();
        // Applies to the shared static formatter, so every instance formats in UTC.
        ISO8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
        rootObject = new ItvRecordingsRoot(ItvObjectType.DVR);
        // Search on the root object is enabled only for remote scheduler API level 2 and above.
        rootObject.setSearchable(mRSUser.apiLevel >= 2);
        sessionManager.onDataManagerInstantiated(rootObject);
        // The device listing starts here, but the recording lists stay empty until resume() posts
        // the first refresh.
        mDvrPromise = listDVRs();

        // With an EPG manager, getChannels takes channels from it, so the remote channel list is
        // fetched only when there is none.
        if (mEpgManager == null) {
            listChannels(mDvrPromise);
        }
    }

    /**
     * Cancels the next queued refresh. A refresh already running on the network bus still finishes
     * and re-posts its follow-up message.
     */
    public void pause() {
        mRefreshScheduler.removeMessages(0);
    }

    /**
     * Clearing first means each resume leaves exactly one immediate message queued instead of
     * stacking it on an earlier delayed one.
     */
    public void resume() {
        pause();
        mRefreshScheduler.sendEmptyMessage(0);
    }

    /**
     * Runs on the network bus after the DVR promise resolves, so mPVRBoxReady and mNDVRReady are
     * already set. A channel is bookable when a PVR box is ready, or when the network DVR is ready
     * and the channel itself is NDVR-enabled. For example, with only a network DVR, a channel
     * whose isNDVREnabled is false is left out.
     */
    private void listChannels(Promise<List<Recorder>> srsDevices) {
        srsDevices
                .then(edgeManager.getBus().network, igRecorderList -> {
                    List<TvChannel> bookableChannels = new ArrayList<>();
                    JSONArray channelArray = mRemoteScheduler.listChannels();
                    // A null array from the scheduler leaves the list empty rather than failing.
                    if (channelArray != null) {
                        int channelCount = channelArray.length();
                        for (int i = 0; i < channelCount; ++i) {
                            JSONObject channelJSON = channelArray.optJSONObject(i);
                            if (channelJSON == null) {
                                continue;
                            }
                            // Entries that RecFactory cannot turn into a channel come back as null
                            // and are skipped.
                            TvChannel channel = RecFactory.createChannel(channelJSON);
                            if (channel != null && (mPVRBoxReady || (mNDVRReady && channel.isNDVREnabled()))) {
                                bookableChannels.add(channel);
                            }
                        }
                    }
                    ItvLog.d(TAG, "Recordable channels count: " + bookableChannels.size());
                    return bookableChannels;
                })
                .subscribe(new Promise.AbstractCallback<List<TvChannel>>() {
                    @Override
                    protected void onArrival(List<TvChannel> channels) {
                        // Appends rather than replaces; listChannels runs once, from the
                        // constructor.
                        mRecordableChannels.addAll(channels);
                    }

                    @Override
                    protected void onError(Exception ex) {
                        ItvLog.e(TAG, "Failed listChannels()", ex);
                    }
                });
    }

    /**
     * Parses each JSON object with a parser for the scheduler's recorder class and skips
     * non-object entries, then derives the readiness flags and fills both device lists.
     */
    private Promise<List<Recorder>> listDVRs() {
        // Reset before the asynchronous listing so both flags read false until the recorders have
        // been classified.
        mNDVRReady = false;
        mPVRBoxReady = false;
        Promise<List<Recorder>> promise = edgeManager.getBus().network.makePromise(() -> {
            JSONArray dvrArray = mRemoteScheduler.listDVRs();
            ArrayList<Recorder> hdvrList = new ArrayList<>();
            if (dvrArray != null) {
                int length = dvrArray.length();
                ItvJSONParser<?> dvrParser = ItvJSONParser.newParser(dvrClass);
                for (int i = 0; i < length; i++) {
                    JSONObject object = dvrArray.optJSONObject(i);
                    if (object != null) {
                        // Each entry becomes an instance of the scheduler's recorder class through
                        // the generic parser, cast to Recorder.
                        hdvrList.add((Recorder) dvrParser.toItvObject(object));
                    }
                }
            }
            return Promise.forValue(hdvrList);
        })
                .then(hdvrList -> {
                    for (Recorder recorder : hdvrList) {
                        // A network DVR sets only the NDVR flag, even if it also reports PVR
                        // support; any other PVR-enabled recorder marks a PVR box as ready.
                        if (recorder.isNDVR()) {
                            mNDVRReady = true;
                        } else if (recorder.isPVREnabled()) {
                            mPVRBoxReady = true;
                        }
                    }
                    ItvLog.d(TAG, "User has WHDVR enabled: " + mWHDVREnabled);
                    ItvLog.d(TAG, "User has NDVR enabled: " + mNDVRReady);
                    ItvLog.d(TAG, "User has PVR box: " + mPVRBoxReady);
                    // Running state is read only here. listDVRs is called only from the
                    // constructor, so mActiveDvrList is not rebuilt later.
                    mDvrList.addAll(hdvrList);
                    for (Recorder item : hdvrList) {
                        if (item.isRunning()) {
                            mActiveDvrList.add(item);
                        }
                    }
                    return mDvrList;
                });
        promise.poke();
        return promise;
    }

    public boolean hasWHDVR() {
        return mWHDVREnabled;
    }

    public boolean hasNDVR() {
        return mNDVRReady;
    }

    /**
     * msgString is a format resource with two arguments: the remaining time (first minus second)
     * and the total (first). For example, the pair (7,200,000, 1,800,000) gives 90 minutes and 120
     * minutes, each written in hours and minutes with the given unit resources. A null context
     * yields the empty string.
     */
    public String getQuotaString(Context ctx, int msgString, int hourString, int minString) {
        if (ctx != null) {
            return ctx.getString(msgString, getFormattedTime(quotaPair.first - quotaPair.second, ctx, hourString, minString), getFormattedTime(quotaPair.first, ctx, hourString, minString));
        }
        return "";
    }

    /**
     * Splits milliseconds into whole hours and leftover minutes and drops the seconds. For
     * example, 5,400,000 ms gives 5400 s, 90 minutes and 1 hour, so the output is "1", the hour
     * unit, a space, "30" and the minute unit. For 7,200,000 ms the minute part is 0 with nonzero
     * hours and is left out, leaving a trailing space. Below one hour only minutes are written, so
     * 0 gives "0" plus the minute unit.
     */
    private String getFormattedTime(long time, Context ctx, int hourString, int minString) {
        final int total = (int) (time / 1000);
        final int minutes = total / 60;
        final int hours = minutes / 60;
        final StringBuilder sb = new StringBuilder();
        if (hours != 0) {
            sb.append(hours).append(ctx.getString(hourString)).append(" ");
        }
        if (hours != 0 && minutes % 60 == 0) {
            // do nothing.
        } else {
            sb.append(minutes % 60).append(ctx.getString(minString));
        }
        return sb.toString();
    }

    /**
     * Keeps the previous pair when the scheduler returns null, so one failed request does not wipe
     * the shown quota.
     */
    private void getQuota() {
        Pair<Long, Long> remoteQuotaPair = mRemoteScheduler.getNdvrQuota();
        quotaPair = (remoteQuotaPair == null) ? quotaPair : remoteQuotaPair;
    }

    /**
     * Builds a new task list and swaps it into mScheduled at the end. With the whole-home service
     * one request covers all devices; otherwise each running recorder is asked in turn and the
     * results are merged. Entries that are not JSON objects, fail to parse or are not valid tasks
     * are dropped with a log line.
     */
    private void listTasks() {
        ItvLog.d(TAG, "listing tasks");
        ArrayList<TvRecording> tasks = new ArrayList<>();
        TvRecording task;
        JSONObject taskObject;
        if (mWHDVREnabled) {
            JSONArray taskList = mRemoteScheduler.listTasks();
            if (taskList != null) {
                final int len = taskList.length();

                ItvLog.d(TAG, "received " + len + " tasks");
                for (int i = 0; i < len; ++i) {
                    taskObject = taskList.optJSONObject(i);
                    if (taskObject == null) continue;
                    try {
                        task = RecFactory.createTask(taskObject, this);
                        if (task.isValid(TvRecordingUnit.Type.TASK)) {
                            tasks.add(task);
                        } else
                            ItvLog.d(TAG, "Invalid task: " + task.getStatus());
                    } catch (ParseException e) {
                        ItvLog.w(TAG, "Parsing task for WHDRV failed " + e.toString());
                    }
                }
                ItvLog.d(TAG, "valid tasks " + tasks.size());
            }
        } else {
            // Only running recorders are queried, so stopped ones contribute no tasks.
            for (Recorder currentDvr : mActiveDvrList) {

                JSONArray taskList = mRemoteScheduler.listTasks(currentDvr.getRSDeviceId());
                if (taskList != null) {
                    final int len = taskList.length();

                    ItvLog.d(TAG, "received " + len + " tasks");
                    for (int i = 0; i < len; ++i) {
                        taskObject = taskList.optJSONObject(i);
                        if (taskObject == null) continue;
                        try {
                            task = RecFactory.createTask(taskObject, this);
                            if (task.isValid(TvRecordingUnit.Type.TASK)) {
                                tasks.add(task);
                            } else
                                ItvLog.d(TAG, "Invalid task: " + task.getStatus());
                        } catch (ParseException e) {
                            ItvLog.w(TAG, "Parsing tasks for " + currentDvr.getName() + " failed " + e.toString());
                        }
                    }
                    ItvLog.d(TAG, "valid tasks " + tasks.size());
                }
            }
        }
        // Back-office metadata is requested only when there are tasks and the edge API level is 4
        // or more. On failure the stack trace is printed and the tasks are kept without metadata.
        if (tasks.size() > 0 && ItvEdgeManager.getApiLevel() >= 4) {
            try {
                ItvLog.d(TAG, "requesting schedule data from BO");
                JSONObject request = getTasksMetadataRequestBody(tasks);
                JSONArray response = edgeManager.getRecordingTasksInfo(request);
                ItvList<TvProgram> metadata = new ItvList<TvProgram>().parseFromJSONArray(response, false);
                matchMetadata(tasks, metadata);
            } catch (JSONException  | MalformedURLException | EdgeCommException e) {
                e.printStackTrace();
            }
        }

        // Channel attachment, adult filtering and copying units from running assets all act on the
        // new list before it becomes visible through mScheduled.
        setChannelForProgram(tasks);
        removeAdultRecordings(tasks);
        // Reads mRecorded, which loadRecordings has just refreshed because listAssets runs before
        // listTasks.
        updateRunningTaskList(tasks);
        mScheduled = tasks;
        ItvLog.d(TAG, "Tasks count: " + mScheduled.size());
    }

    /**
     * For each task that is recording now, copies the parental, genre and credits units from every
     * recorded asset whose record task id equals the task id, ignoring case. If several assets
     * match, the last one's units remain.
     */
    private void updateRunningTaskList(ArrayList<TvRecording> tasks) {
        for (TvRecording task : tasks) {
            if (task.getStatus() == ScheduleStatus.TASK_RECORDING) {
                for (TvRecording assetTask : mRecorded) {
                    if (assetTask.getSrsRecordTaskId().equalsIgnoreCase(task.getId())) {
                        task.setParentallyRestrictedUnit(assetTask.getParentallyRestrictedUnit());
                        task.setGenreUnit(assetTask.getGenreUnit());
                        task.setCreditsUnit(assetTask.getCreditsUnit());
                    }
                }
            }
        }
    }

    /**
     * Resolves the channel list once, then gives each recording the channel whose id matches, or
     * null when none does.
     */
    private void setChannelForProgram(List<TvRecording> recordings) {
        TvChannel[] channels = getChannels();

        for (TvRecording rt : recordings) {
            rt.setChannel(getChannelForProgram(rt, channels));
        }
    }

    /**
     * Groups tasks by content id and type so each distinct pair appears once, holding all its
     * occurrences. The body has the shape {"request": {"schedules": [{"contentId", "contentType",
     * "rec_tasks": [{"channelId", "startDateTime"}]}]}}, and tasks with an empty content id are
     * skipped. For example, two single tasks with content id A and one series task with content id
     * A yield two schedules, the PROGRAM one holding two rec_tasks.
     */
    private JSONObject getTasksMetadataRequestBody(List<TvRecording> tasks) throws JSONException {
        JSONArray schedules = new JSONArray();

        for (TvRecording task : tasks) {
            if (!task.getContentId().isEmpty()) {
                JSONObject scheduleProgram = new JSONObject();
                scheduleProgram.put("channelId", task.getChannelId());
                scheduleProgram.put("startDateTime", task.getStartDateTime());

                boolean found = false;
                String pvrProgramType = task.isSeries() ? "SERIES" : "PROGRAM";

                // Linear search over the schedules built so far, so the cost grows with the square
                // of the task count.
                for (int i = 0, n = schedules.length(); i < n; i++) {
                    JSONObject schedule = schedules.getJSONObject(i);
                    String scheduledContentId = schedule.getString("contentId");
                    String scheduledProgramType = schedule.getString("contentType");

                    if (scheduledContentId.equals(task.getContentId()) &&
                            scheduledProgramType.equals(pvrProgramType)) {

                        schedule.getJSONArray("rec_tasks").put(scheduleProgram);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    JSONArray recordingTasks = new JSONArray();
                    recordingTasks.put(scheduleProgram);
                    JSONObject schedule = new JSONObject();
                    schedule.put("contentId", task.getContentId());
                    schedule.put("contentType", pvrProgramType);
                    schedule.put("rec_tasks", recordingTasks);
                    schedules.put(schedule);
                }
            }
        }
        JSONObject requestFilters = new JSONObject().put("schedules", schedules);
        return new JSONObject().put("request", requestFilters);
    }

    /**
     * Gives each recording the first metadata program on the same channel whose window contains
     * the recording's schedule start, with the start included and the end excluded. A matched
     * program is removed from scheduleData so it is assigned only once, which consumes the
     * caller's list. For example, a task starting at minute 5 matches a program spanning minutes 0
     * to 60 on its channel, but not one that ends at minute 5.
     */
    private void matchMetadata(List<TvRecording> recordingTasks, List<? extends TvProgram> scheduleData) {
        for (TvRecording task : recordingTasks) {
            for (Iterator<? extends TvProgram> iterator = scheduleData.iterator(); iterator.hasNext(); ) {
                final TvProgram scheduleProgram = iterator.next();
                // Read inside the inner loop, but constant for each task.
                long taskStartTime = task.getScheduleStartDateTime();

                if (scheduleProgram.getChannelId() == task.getChannelId()) {
                    if (taskStartTime >= scheduleProgram.getStartDateTime() &&
                            taskStartTime < scheduleProgram.getEndDateTime()) {

                        task.setSchedule(scheduleProgram);
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Looks up each id first among scheduled tasks and then among recorded assets, ignoring case.
     * Ids found in neither list are logged and skipped, so the result can be shorter than idList;
     * otherwise it keeps the input order.
     */
    public ItvList<CommonInfo> getMatching(List<String> idList) {
        final int len = idList.size();
        // Local references pin the lists for the whole loop even if a refresh swaps the fields
        // meanwhile.
        final ArrayList<TvRecording> tasks = mScheduled;
        final ArrayList<TvRecording> recordings = mRecorded;
        ItvList<CommonInfo> list = new ItvList<>(len);
        for (int i = 0; i < len; i++) {
            final String asset_or_task_id = idList.get(i);

            TvRecording p = getMatchingRecording(tasks, asset_or_task_id);
            if (p == null)
                p = getMatchingRecording(recordings, asset_or_task_id);
            if (p != null)
                list.add(p);
            else
                ItvLog.w(TAG, "could not find matching task for recording with id " + asset_or_task_id);
        }
        return list;
    }

    /**
     * Linear scan that returns the first recording whose id matches ignoring case, or null.
     */
    private TvRecording getMatchingRecording(List<TvRecording> tasks, String asset_or_task_id) {
        for (final TvRecording p : tasks)
            if (p.getId().equalsIgnoreCase(asset_or_task_id))
                return p;
        return null;
    }

    /**
     * Follows the same steps as listTasks, but for recorded assets. There is one request for the
     * whole-home service or one per running recorder, and invalid or unparsable entries are
     * dropped. At edge API level 4 and above, back-office metadata is matched by channel and start
     * time. Channels are then attached, adult items removed, and the result swapped into
     * mRecorded.
     */
    private void listAssets() {
        ItvLog.d(TAG, "listing assets");
        ArrayList<TvRecording> assets = new ArrayList<>();

        TvRecording asset;
        JSONObject assetObject;
        if (mWHDVREnabled) {
            JSONArray assetList = mRemoteScheduler.listAssets();
            if (assetList != null) {
                final int len = assetList.length();

                ItvLog.d(TAG, "received " + len + " assets");
                for (int i = 0; i < len; ++i) {
                    assetObject = assetList.optJSONObject(i);
                    if (assetObject == null) continue;
                    try {
                        asset = RecFactory.createAsset(assetObject, this);
                        if (asset.isValid(TvRecordingUnit.Type.ASSET)) {
                            assets.add(asset);
                        } else ItvLog.d(TAG, "Invalid asset: " + asset.getStatus());
                    } catch (ParseException e) {
                        ItvLog.w(TAG, "Parsing assets for WHDRV failed " + e.toString());
                    }
                }
                ItvLog.d(TAG, "valid assets " + assets.size());
            }
        } else {
            for (Recorder currentDvr : mActiveDvrList) {

                JSONArray assetList = mRemoteScheduler.listAssets(currentDvr.getRSDeviceId());
                if (assetList != null) {

                    final int len = assetList.length();

                    ItvLog.d(TAG, "received " + len + " assets");
                    for (int i = 0; i < len; ++i) {
                        assetObject = assetList.optJSONObject(i);
                        if (assetObject == null) continue;
                        try {
                            asset = RecFactory.createAsset(assetObject, this);
                            if (asset.isValid(TvRecordingUnit.Type.ASSET)) {
                                assets.add(asset);
                            } else ItvLog.d(TAG, "Invalid asset: " + asset.getStatus());
                        } catch (ParseException e) {
                            ItvLog.w(TAG, "Parsing assets for " + currentDvr.getName() + " failed " + e.toString());
                        }
                    }
                    ItvLog.d(TAG, "valid assets " + assets.size());
                }
            }
        }

        if (assets.size() > 0 && ItvEdgeManager.getApiLevel() >= 4) {
            try {
                ItvLog.d(TAG, "requesting memorized schedule data from BO");
                JSONObject request = getAssetsMetadataRequestBody(assets);
                JSONArray response = edgeManager.getRecordingAssetsInfo(request);
                ItvList<TvProgram> userData = new ItvList<TvProgram>().parseFromJSONArray(response, false);
                matchMetadata(assets, userData);
            } catch (JSONException | MalformedURLException | EdgeCommException e) {
                // A metadata failure here is logged through ItvLog, and the assets are kept
                // without metadata.
                ItvLog.w(TAG, "Failed getting memorized schedule data from BO", e);
            }
        }

        setChannelForProgram(assets);
        removeAdultRecordings(assets);

        mRecorded = assets;
        ItvLog.d(TAG, "Assets count: " + mRecorded.size());
    }

    /**
     * Removes in place every recording that the session's parental control reports as adult. The
     * parameter name matches the field, but only the list passed is changed; both tasks and assets
     * go through here.
     */
    private void removeAdultRecordings(ArrayList<TvRecording> mScheduled) {
        Iterator<TvRecording> it = mScheduled.iterator();
        ParentalControlManager parentalControl = ItvSession.getInstance().getParental();
        while (it.hasNext()) {
            TvRecording next = it.next();
            //Exclude adult programs.
            if (parentalControl.isAdult(next)) {
                ItvLog.v(TAG, "Removed " + (next.isTask() ? "task" : "asset") + " for adult content: " + next.getTitle());
                it.remove();
            }
        }
    }

    /**
     * The body has the shape {"recordings": {"uuids": [...]}}; assets with an empty uuid are left
     * out.
     */
    private JSONObject getAssetsMetadataRequestBody(List<TvRecording> assets) throws JSONException {
        JSONArray uuids = new JSONArray();

        for (TvRecording asset : assets) {
            String uuid = asset.getUuid();
            if (!uuid.isEmpty()) {
                uuids.put(uuid);
            }
        }
        JSONObject requestFilters = new JSONObject().put("uuids", uuids);
        return new JSONObject().put("recordings", requestFilters);
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and any change they make
     * alters this manager's state.
     */
    public ArrayList<Recorder> getDVRs() {
        return mActiveDvrList;
    }

    public ArrayList<Recorder> getAllDVRs() {
        return mDvrList;
    }

    /**
     * Starts from a shallow clone of all recorders, running or not, so removing from the result
     * leaves mDvrList untouched. When the program cannot be recorded on the network DVR, the
     * recorder from getNDVR is dropped. If getNDVR finds nothing it returns null, and remove(null)
     * removes only a null element.
     */
    public ArrayList<Dvr> getAllDVRsForProgram(TvProgram program) {
        ArrayList<Dvr> dvrs = (ArrayList<Dvr>) mDvrList.clone();
        // Check here the program is NDVR recordable
        if (!isNDVRRecordable(program)) {
            dvrs.remove(getNDVR());
        }
        return dvrs;

    }

    /**
     * Returns the DVR matching this id. Returns null if not found.
     */
    public Recorder getDVRById(String deviceId) {
        for (Recorder dvr : mActiveDvrList) {
            if (dvr.getRSDeviceId().equals(deviceId)) {
                return dvr;
            }
        }
        ItvLog.d(TAG, "DVR " + deviceId + " not found!");
        return null;
    }

    /**
     * Looks up the running recorder whose device id is the fixed string "Network DVR"; logs and
     * returns null when none is running.
     */
    private Recorder getNDVR() {
        return getDVRById("Network DVR");
    }

    /**
     * A program is recordable when it is not restricted and at least one recorder remains after
     * the network DVR filter in getAllDVRsForProgram.
     */
    public boolean isRecordable(TvProgram program) {
        //Either on NDVR, or on Device DVR.
        return !program.isRestricted() &&
                !getAllDVRsForProgram(program).isEmpty();
    }

    /**
     * Requires an unrestricted program or series object. Anything that is also a TvAsset must be
     * NDVR-enabled as well and end after the current time, so a program whose end has passed
     * returns false even when NDVR-enabled.
     */
    static boolean isNDVRRecordable(CommonInfo info) {
        boolean isRecordable = !info.isRestricted() && ((info instanceof TvProgram) || (info instanceof ItvSeriesObject));
        if (isRecordable && (info instanceof TvAsset)) {
            TvAsset asset = (TvAsset) info;
            isRecordable = asset.isNdvrEnabled() && asset.getEndDateTime() > System.currentTimeMillis();
        }
        return isRecordable;
    }

    /**
     * For every scheduled task that overlaps the program on its channel, adds a master entry. For
     * series tasks it also adds every task of the same series schedule on the same channel and
     * device, sorted by start time; getWholeSeriesForTask flags the entry equal to the master as
     * current.
     */
    public ArrayList<ExtendedRecTask> getAllSchedulesForSeries(ItvTvAssetObject program) {
        ArrayList<TvRecording> tasks;
        ArrayList<ExtendedRecTask> result = new ArrayList<>();
        tasks = getRecordingTasks(program);
        if (tasks.size() != 0) {
            for (TvRecording t : tasks) {
                ExtendedRecTask ert = RecFactory.createExtendedRecTask(t);
                ert.setMasterTask(true);
                result.add(ert);
                if (ert.isSeries())
                    result.addAll(getWholeSeriesForTask(ert));
            }
        }
        return result;
    }

    /**
     * Works like getAllSchedulesForSeries, but each matching task becomes a master forced to
     * single, and series are not expanded.
     */
    public ArrayList<ExtendedRecTask> getAllSchedulesForSingle(ItvTvAssetObject program) {
        ArrayList<TvRecording> tasks;
        ArrayList<ExtendedRecTask> result = new ArrayList<>();
        tasks = getRecordingTasks(program);
        if (tasks.size() != 0) {
            for (TvRecording t : tasks) {
                ExtendedRecTask ext = RecFactory.createExtendedRecTask(t);
                ext.setMasterTask(true);
                ext.setForceSingle(true);
                result.add(ext);
            }
        }
        return result;
    }

    /**
     * Builds the grouped scheduled view from a clone of mScheduled. Pending tasks that started
     * more than TIME_TOLERANCE ago are left out. Each remaining task joins the first group whose
     * master claims it through isMasterFor; otherwise it starts a new group whose master is a
     * forced-single copy holding the task as its first child. Groups with more than one child are
     * then replaced by a representative built from the child starting closest to
     * currentSystemTime.
     */
    public ArrayList<UIRecItem> getTasks(long currentSystemTime) {
        UIRecItem i;

        ArrayList<UIRecItem> result = new ArrayList<>();
        RecTask t;
        // Grouping works on a shallow clone, so the stored list itself is never modified here.
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mScheduled.clone();

        final Iterator<TvRecording> freshmenIt = freshSnapshot.iterator();
        while (freshmenIt.hasNext()) {
            t = (RecTask) freshmenIt.next();
            // With currentSystemTime at 1,000,000 ms the bound is 880,000. A pending task starting
            // at 870,000 is dropped, while one starting at 890,000, or any task not in the pending
            // state, is kept.
            if (t.getStartDateTime() > (currentSystemTime - TIME_TOLERANCE) || t.getStatus() != ScheduleStatus.TASK_PENDING) {
                Iterator<UIRecItem> resultIt = result.iterator();
                boolean added = false;
                while (resultIt.hasNext()) {
                    i = resultIt.next();
                    if (i.isMasterFor(t)) {
                        i.addChild(RecFactory.createExtendedRecTask(t));
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    ExtendedRecTask masterTask = RecFactory.createExtendedRecTask(t);
                    masterTask.setForceSingle(true);
                    masterTask.setMasterTask(true);
                    masterTask.addChild(RecFactory.createExtendedRecTask(t));
                    result.add(masterTask);
                }
            }
        }
        //Set group master name and start time
        final int limit = result.size();
        for (int j = 0; j < limit; j++) {
            i = result.get(j);
            // Single-child groups keep their original master. In larger groups the strict
            // comparison keeps the earlier listed child on ties; for example, children starting 60
            // s before and 30 s after currentSystemTime give the second as representative.
            if (i.getRecChildren().size() > 1) {
                UIRecItem master = i.getRecChildren().get(0);
                for (UIRecItem child : i.getRecChildren()) {
                    if (Math.abs(master.getStartDateTime() - currentSystemTime) > Math.abs(child.getStartDateTime() - currentSystemTime)) {
                        master = child;
                    }
                }
                ExtendedRecTask representativeTask = null;
                ExtendedRecAsset representativeAsset = null;
                // The representative copies the group's master and single flags and takes over the
                // same children list. If the chosen child is neither extended type, the group
                // stays as it was.
                if (master instanceof ExtendedRecTask) {
                    representativeTask = RecFactory.createExtendedRecTask(master);
                    representativeTask.setMasterTask(i.isMasterTask());
                    representativeTask.setForceSingle(i.isForcedToSingle());
                    representativeTask.setChildren(i.getRecChildren());
                } else if (master instanceof ExtendedRecAsset) {
                    representativeAsset = RecFactory.createExtendedRecAsset(master);
                    representativeAsset.setMasterTask(i.isMasterTask());
                    representativeAsset.setForceSingle(i.isForcedToSingle());
                    representativeAsset.setChildren(i.getRecChildren());
                }
                if (representativeTask != null) {
                    result.set(j, representativeTask);
                } else if (representativeAsset != null) {
                    result.set(j, representativeAsset);
                }
            }
        }
        return result;
    }

    /**
     * Applies the same grouping as getTasks to a clone of mRecorded, without any time filter.
     */
    public ArrayList<UIRecItem> getAssets(long currentSystemTime) {
        RecAsset t;
        ArrayList<UIRecItem> result = new ArrayList<>();
        UIRecItem i;
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mRecorded.clone();
        final Iterator<TvRecording> freshmenIt = freshSnapshot.iterator();
        while (freshmenIt.hasNext()) {
            t = (RecAsset) freshmenIt.next();
            Iterator<UIRecItem> resultIt = result.iterator();
            boolean added = false;
            while (resultIt.hasNext()) {
                i = resultIt.next();
                if (i.isMasterFor(t)) {
                    i.addChild(RecFactory.createExtendedRecAsset(t));
                    added = true;
                    break;
                }
            }
            if (!added) {
                ExtendedRecAsset masterAsset = RecFactory.createExtendedRecAsset(t);
                masterAsset.setForceSingle(true);
                masterAsset.setMasterTask(true);
                masterAsset.addChild(RecFactory.createExtendedRecAsset(t));
                result.add(masterAsset);
            }
        }
        final int limit = result.size();
        for (int j = 0; j < limit; j++) {
            i = result.get(j);
            if (i.getRecChildren().size() > 1) {
                UIRecItem master = i.getRecChildren().get(0);
                for (UIRecItem child : i.getRecChildren()) {
                    if (Math.abs(master.getStartDateTime() - currentSystemTime) > Math.abs(child.getStartDateTime() - currentSystemTime)) {
                        master = child;
                    }
                }
                ExtendedRecTask representativeTask = null;
                ExtendedRecAsset representativeAsset = null;
                if (master instanceof ExtendedRecTask) {
                    representativeTask = RecFactory.createExtendedRecTask(master);
                    representativeTask.setMasterTask(i.isMasterTask());
                    representativeTask.setForceSingle(i.isForcedToSingle());
                    representativeTask.setChildren(i.getRecChildren());
                } else if (master instanceof ExtendedRecAsset) {
                    representativeAsset = RecFactory.createExtendedRecAsset(master);
                    representativeAsset.setMasterTask(i.isMasterTask());
                    representativeAsset.setForceSingle(i.isForcedToSingle());
                    representativeAsset.setChildren(i.getRecChildren());
                }
                if (representativeTask != null) {
                    result.set(j, representativeTask);
                } else if (representativeAsset != null) {
                    result.set(j, representativeAsset);
                }
            }
        }
        return result;
    }

    /**
     * Merges recorded assets and scheduled tasks into one grouped list. Assets are grouped first,
     * then tasks pass the same pending filter as getTasks, so a task can join a group that an
     * asset started. Representatives are chosen as in getTasks.
     */
    public ArrayList<UIRecItem> getAllRecordings(long currentSystemTime) {
        boolean added;
        ArrayList<UIRecItem> result = new ArrayList<>();
        UIRecItem i;
        final ArrayList<TvRecording> freshSnapshotTasks = (ArrayList<TvRecording>) mScheduled.clone();
        final ArrayList<TvRecording> freshSnapshotRecordings = (ArrayList<TvRecording>) mRecorded.clone();
        for (Iterator<TvRecording> freshmenIt = freshSnapshotRecordings.iterator(); freshmenIt.hasNext(); ) {
            RecAsset t = (RecAsset) freshmenIt.next();
            RecTask trecording;
            boolean assetAlsoTask = false;
            for (Iterator<TvRecording> freshmenItr = freshSnapshotTasks.iterator(); freshmenItr.hasNext(); ) {
                trecording = (RecTask) freshmenItr.next();
                // An asset is hidden only when its record task id is nonempty and equals, ignoring
                // case, the id of a task whose status is TASK_RECORDING.
                String assetId = t.getSrsRecordTaskId();
                if (!(assetId.isEmpty() || !assetId.equalsIgnoreCase(trecording.getId()) || trecording.getStatus() != ScheduleStatus.TASK_RECORDING))
                    assetAlsoTask = true;
            }

            //Show only asset if hasn't also a task recording
            if (!assetAlsoTask) {
                added = false;
                for (Iterator<UIRecItem> resultIt = result.iterator(); resultIt.hasNext(); ) {
                    i = resultIt.next();
                    if (i.isMasterFor(t)) {
                        i.addChild(RecFactory.createExtendedRecAsset(t));
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    ExtendedRecAsset masterAsset = RecFactory.createExtendedRecAsset(t);
                    masterAsset.setForceSingle(true);
                    masterAsset.setMasterTask(true);
                    masterAsset.addChild(RecFactory.createExtendedRecAsset(t));
                    result.add(masterAsset);
                }
            }
        }
        RecTask t;
        for (Iterator<TvRecording> freshmenIt = freshSnapshotTasks.iterator(); freshmenIt.hasNext(); ) {
            t = (RecTask) freshmenIt.next();
            if (t.getStartDateTime() > (currentSystemTime - TIME_TOLERANCE) || t.getStatus() != ScheduleStatus.TASK_PENDING) {
                added = false;
                for (Iterator<UIRecItem> resultIt = result.iterator(); resultIt.hasNext(); ) {
                    i = resultIt.next();
                    if (i.isMasterFor(t)) {
                        i.addChild(RecFactory.createExtendedRecTask(t));
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    ExtendedRecTask masterTask = RecFactory.createExtendedRecTask(t);
                    masterTask.setForceSingle(true);
                    masterTask.setMasterTask(true);
                    masterTask.addChild(RecFactory.createExtendedRecTask(t));
                    result.add(masterTask);
                }
            }
        }
        int limit = result.size();
        for (int j = 0; j < limit; j++) {
            i = result.get(j);
            if (i.getRecChildren().size() > 1) {
                UIRecItem master = i.getRecChildren().get(0);
                for (UIRecItem child : i.getRecChildren()) {
                    if (Math.abs(master.getStartDateTime() - currentSystemTime) > Math.abs(child.getStartDateTime() - currentSystemTime)) {
                        master = child;
                    }
                }
                ExtendedRecTask representativeTask = null;
                ExtendedRecAsset representativeAsset = null;
                if (master instanceof ExtendedRecTask) {
                    representativeTask = RecFactory.createExtendedRecTask(master);
                    representativeTask.setMasterTask(i.isMasterTask());
                    representativeTask.setForceSingle(i.isForcedToSingle());
                    representativeTask.setChildren(i.getRecChildren());
                } else if (master instanceof ExtendedRecAsset) {
                    representativeAsset = RecFactory.createExtendedRecAsset(master);
                    representativeAsset.setMasterTask(i.isMasterTask());
                    representativeAsset.setForceSingle(i.isForcedToSingle());
                    representativeAsset.setChildren(i.getRecChildren());
                }
                if (representativeTask != null) {
                    result.set(j, representativeTask);
                } else if (representativeAsset != null) {
                    result.set(j, representativeAsset);
                }
            }
        }
        return result;
    }

    /**
     * Returns one list per input item, in the same order: the item's children when it groups more
     * than one, otherwise an empty list, so the indexes line up with the input. The children lists
     * are returned as they are, not copied.
     */
    public static ArrayList<ArrayList<UIRecItem>> expandRecordings(ArrayList<UIRecItem> recordings) {
        UIRecItem t;
        ArrayList<ArrayList<UIRecItem>> result = new ArrayList<>();
        for (Iterator<UIRecItem> it = recordings.iterator(); it.hasNext(); ) {
            t = it.next();
            if (t.getRecChildren().size() > 1) {
                result.add(t.getRecChildren());
            } else {
                ArrayList<UIRecItem> c = new ArrayList<>();
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Collections.sort is stable, so successive sorts keep the earlier order among items that
     * compare equal.
     */
    private static void sortScheduleByCriteria(String criteria, ArrayList<UIRecItem> items, String order) {
        Collections.sort(items, new ScheduleGroupsComparator(criteria, order));
    }

    public static void sortScheduleGroupsByTitle(ArrayList<UIRecItem> items, String order) {
        RecordingsDataManager.sortScheduleByCriteria("title", items, order);
    }

    public static void sortScheduleGroupsByDate(ArrayList<UIRecItem> items, String order) {
        RecordingsDataManager.sortScheduleByCriteria("date", items, order);
    }

    public static void sortScheduleGroupsByChannel(ArrayList<UIRecItem> items, String order) {
        RecordingsDataManager.sortScheduleByCriteria("channel", items, order);
    }

    /**
     * Sorts twice, first by device name and then by child count. Because the sort is stable, items
     * with the same child count stay in device order. With an ascending order, groups with more
     * children come first.
     */
    public static void sortScheduleGroupsByDevice(ArrayList<UIRecItem> items, String order) {
        RecordingsDataManager.sortScheduleByCriteria("device", items, order);
        RecordingsDataManager.sortScheduleByCriteria("single", items, order);
    }

    /**
     * Collects every scheduled task with a non-null series schedule id that shares the channel,
     * device id and series schedule id of the given task. It marks the entry equal to that task as
     * current and orders the result by start time, earliest first.
     */
    private ArrayList<ExtendedRecTask> getWholeSeriesForTask(RecTask t) {
        ExtendedRecTask a;
        ArrayList<ExtendedRecTask> seriesForAsset = new ArrayList<>();
        ArrayList<TvRecording> taskForCopy = (ArrayList<TvRecording>) mScheduled.clone();
        for (TvRecording taskTmp : taskForCopy) {
            if (taskTmp.getRecScheduleId() != null) {
                if (
                        taskTmp.getChannelId() == t.getChannelId() &&
                                taskTmp.getDeviceId().equals(t.getDeviceId()) &&
                                taskTmp.getRecScheduleId().equals(t.getRecScheduleId())
                ) {
                    a = RecFactory.createExtendedRecTask(taskTmp);
                    if (a.equals(t)) {
                        a.setCurrentTask(true);
                    }
                    seriesForAsset.add(a);
                }
            }
        }
        Collections.sort(seriesForAsset, new Comparator<RecTask>() {
            @Override
            public int compare(RecTask o1, RecTask o2) {
                return Long.compare(o1.getStartDateTime(), o2.getStartDateTime());
            }
        });

        return seriesForAsset;
    }


    /**
     * Returns the stored scheduled tasks, not copies, that share the program's channel and overlap
     * its time, in mScheduled order.
     */
    public ArrayList<TvRecording> getRecordingTasks(TvProgram program) {
        final ArrayList<TvRecording> recordingTasks = new ArrayList<>();
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mScheduled.clone();
        for (TvRecording recording : freshSnapshot) {
            final Task type = getScheduleType(recording, program);
            if (type != Task.UNSCHEDULED)
                recordingTasks.add(recording);
        }
        return recordingTasks;
    }

    /**
     * Compares only tasks that have not yet ended, and marks only programs that have not yet
     * ended. Each program gets the combined status of all overlapping tasks through markProgram.
     */
    private void markScheduled(EpgPage p) {
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mScheduled.clone();
        // A second clone, so entries can be removed from it while the first is iterated.
        final ArrayList<TvRecording> relevantRecordings = (ArrayList<TvRecording>) freshSnapshot.clone();
        long t = System.currentTimeMillis();
        for (TvRecording r : freshSnapshot) {
            if (r.getEndDateTime() < t)
                relevantRecordings.remove(r);
        }
        // The time is read again here, slightly later than for the filter above.
        t = System.currentTimeMillis();
        final ArrayList<Task> tasks = new ArrayList<>();
        for (final ItvList<? extends TvProgram> channelList : p.getChannels()) {
            if (channelList != null) {
                for (TvProgram program : channelList) {
                    if (program.getEndDateTime() > t) {
                        tasks.clear();
                        for (final TvRecording recording : relevantRecordings) {
                            final Task type = getScheduleType(recording, program);
                            if (type != Task.UNSCHEDULED)
                                tasks.add(type);
                        }
                        markProgram(program, tasks);
                    }
                }
            }
        }
    }

    /**
     * Marks programs that have already started with the status derived from overlapping recorded
     * assets; programs that start later are not compared with assets.
     */
    private void markRecorded(EpgPage p) {
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mRecorded.clone();
        final long t = System.currentTimeMillis();
        final ArrayList<Task> tasks = new ArrayList<>();
        for (final ItvList<? extends TvProgram> channelList : p.getChannels()) {
            if (channelList != null) {
                for (TvProgram program : channelList) {
                    if (program.getStartDateTime() < t) {
                        tasks.clear();
                        for (final TvRecording recording : freshSnapshot) {
                            final Task type = getScheduleType(recording, program);
                            if (type != Task.UNSCHEDULED)
                                tasks.add(type);
                        }
                        markProgram(program, tasks);
                    }
                }
            }
        }
    }

    /**
     * Resets every program on the page, then applies asset marks when the page starts in the past
     * and task marks when it ends in the future. A page spanning the present gets both passes.
     * Since markProgram overwrites only with a non-UNSCHEDULED status or over UNSCHEDULED, the
     * task pass replaces an asset mark only where a task also overlaps.
     */
    public void mark(EpgPage p) {
        clean(p);
        final long currentTime = System.currentTimeMillis();
        if (p.getStartDateTime() < currentTime)
            markRecorded(p);
        if (p.getEndDateTime() > currentTime)
            markScheduled(p);
    }

    /**
     * Needed before marking, because markProgram keeps an existing mark when the new status is
     * UNSCHEDULED.
     */
    private void clean(EpgPage p) {
        for (final ItvList<? extends TvProgram> channelList : p.getChannels()) {
            if (channelList != null) {
                for (TvProgram program : channelList) {
                    program.scheduleForRecording(Task.UNSCHEDULED);
                }
            }
        }
    }

    /**
     * Reduces the statuses of all recordings overlapping one program to a single status. No
     * entries give UNSCHEDULED, and a single entry is returned as is. With several, two or more
     * enabled single or series recordings give CONFLICTING_RECORDING. Otherwise the first present
     * of single, series, disabled series, disabled single, failed asset and single asset wins.
     * Statuses without a counter, such as SERIES_ASSET, count for nothing.
     */
    private Task getRecordingTaskStatus(ArrayList<Task> myTasks) {
        Task res;
        if (myTasks == null || myTasks.size() == 0)
            res = Task.UNSCHEDULED;
        else if (myTasks.size() == 1)
            res = myTasks.get(0);
        else {
            int singleTaskCtr = 0, seriesTaskCtr = 0, disabledSeriesTaskCtr = 0, disabledSingleTaskCtr = 0,
                    singleAssetCtr = 0, failedAssetCtr = 0;
            for (final Task myTask : myTasks) {
                switch (myTask) {
                    case SINGLE_RECORDING:
                        singleTaskCtr++;
                        break;
                    case SERIES_RECORDING:
                        seriesTaskCtr++;
                        break;
                    case SERIES_RECORDING_DISABLED:
                        disabledSeriesTaskCtr++;
                        break;
                    case SINGLE_RECORDING_DISABLED:
                        disabledSingleTaskCtr++;
                        break;
                    case SINGLE_ASSET:
                        singleAssetCtr++;
                        break;
                    case FAILED_ASSET:
                        failedAssetCtr++;
                        break;
                    default:
                        break;
                }
            }


            // For example, [SINGLE_RECORDING, SERIES_RECORDING] gives CONFLICTING_RECORDING,
            // [SERIES_RECORDING_DISABLED, SINGLE_ASSET] gives SERIES_RECORDING_DISABLED, and
            // [SERIES_ASSET, SERIES_ASSET] falls through to UNSCHEDULED.
            if (singleTaskCtr + seriesTaskCtr > 1)
                res = Task.CONFLICTING_RECORDING;
            else if (singleTaskCtr == 1) {
                res = Task.SINGLE_RECORDING;
            } else if (seriesTaskCtr == 1) {
                res = Task.SERIES_RECORDING;
            } else if (disabledSeriesTaskCtr > 0) {
                res = Task.SERIES_RECORDING_DISABLED;
            } else if (disabledSingleTaskCtr > 0) {
                res = Task.SINGLE_RECORDING_DISABLED;
            } else if (failedAssetCtr > 0) {
                res = Task.FAILED_ASSET;
            } else if (singleAssetCtr > 0) {
                res = Task.SINGLE_ASSET;
            } else {
                res = Task.UNSCHEDULED;
            }
        }
        return res;
    }

    /**
     * Overwrites the program's mark unless the new status is UNSCHEDULED and the program already
     * carries another status, so an empty pass never clears an earlier mark.
     */
    private void markProgram(TvProgram program, ArrayList<Task> tasks) {
        final Task taskStatus = getRecordingTaskStatus(tasks);
        if (taskStatus != Task.UNSCHEDULED || program.isScheduled() == Task.UNSCHEDULED)
            program.scheduleForRecording(taskStatus);
    }

    /**
     * Marks one program against all scheduled tasks, including ended ones. No reset runs first, so
     * an existing mark stays when no task overlaps.
     */
    public void markScheduled(TvProgram program) {
        final ArrayList<Task> tasks = new ArrayList<>();
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mScheduled.clone();
        for (final TvRecording recording : freshSnapshot) {
            final Task type = getScheduleType(recording, program);
            if (type != Task.UNSCHEDULED)
                tasks.add(type);
        }
        markProgram(program, tasks);
    }

    /**
     * Uses the same reduction as markScheduled but only returns the status, leaving the program
     * untouched.
     */
    public Task getScheduledState(TvProgram program) {
        final ArrayList<Task> tasks = new ArrayList<>();
        final ArrayList<TvRecording> freshSnapshot = (ArrayList<TvRecording>) mScheduled.clone();
        for (final TvRecording task : freshSnapshot) {
            final Task scheduleType = getScheduleType(task, program);
            if (scheduleType != Task.UNSCHEDULED) {
                tasks.add(scheduleType);
            }
        }
        return getRecordingTaskStatus(tasks);
    }

    /**
     * Returns recorded assets that overlap the program on its channel and are writable, full or
     * ingested. With a null dvr every device counts; otherwise the recorder's name must equal the
     * asset's device name. The clone of mRecorded is treated as a list of RecAsset, so every entry
     * must be one.
     */
    public List<RecAsset> getRecordedAssets(TvProgram program, Dvr dvr) {
        List<RecAsset> recs = new ArrayList<>();
        List<RecAsset> freshSnapshot = (List<RecAsset>) mRecorded.clone();
        for (RecAsset recording : freshSnapshot) {

            if ((dvr == null || dvr.getName().equals(recording.getDeviceName()))) {
                final Task type = getScheduleType(recording, program);
                if (type == Task.SERIES_ASSET || type == Task.SINGLE_ASSET) {
                    recs.add(recording);
                }
            }
        }
        return recs;
    }

    /**
     * Classifies one recording against one program; they are unrelated unless the channel ids
     * match and the times overlap. Disabled recordings map to the disabled single or series
     * status, and enabled tasks to SINGLE_RECORDING or SERIES_RECORDING. Enabled assets map to
     * SINGLE_ASSET or SERIES_ASSET when writable, full or ingested, and to FAILED_ASSET otherwise.
     * Durations are passed in seconds, as isOverlapping expects.
     */
    private Task getScheduleType(TvRecording t, TvProgram program) {
        if (t.getChannelId() == program.getChannelId()) {
            if (isOverlapping(t.getStartDateTime(), t.getDuration(), program.getStartDateTime(), program.getDuration())) {
                if (t.isSeries()) {
                    if (t.isEnabled()) {
                        if (t.isTask()) {
                            return Task.SERIES_RECORDING;
                        } else {
                            switch (t.getStatus()) {
                                case ASSET_WRITABLE:
                                case ASSET_FULL:
                                case ASSET_INGESTED:
                                    return Task.SERIES_ASSET;
                                default:
                                    return Task.FAILED_ASSET;
                            }
                        }
                    } else {
                        return Task.SERIES_RECORDING_DISABLED;
                    }
                } else {
                    if (t.isEnabled()) {
                        if (t.isTask()) {
                            return Task.SINGLE_RECORDING;
                        } else {
                            switch (t.getStatus()) {
                                case ASSET_WRITABLE:
                                case ASSET_FULL:
                                case ASSET_INGESTED:
                                    return Task.SINGLE_ASSET;
                                default:
                                    return Task.FAILED_ASSET;
                            }
                        }
                    } else {
                        return Task.SINGLE_RECORDING_DISABLED;
                    }
                }
            }
        }
        return Task.UNSCHEDULED;
    }

    /**
     * Asynchronous method to schedule a new recording. If nothing goes wrong it will notify
     * observers on the singleton "root" object passed in so they know to update. Otherwise
     * it will notify with a RemoteSchedulerException
     */
    public void postScheduleForRecording(final Recorder dvr, final TvProgram program, final boolean record_series) {
        // Hands the work to execute from the base manager; the runnable reports its outcome
        // through notifyForUpdate.
        execute(getScheduleForRecordingRunnable(dvr, program, record_series), 0, 0);
    }

    /**
     * Returns silently when no RemoteScheduler instance can be obtained. The runnable also returns
     * without notifying when no device results or when the program's channel is not among the
     * known channels. Otherwise observers of the root object are notified with the exception, or
     * with null after a successful or refused request.
     */
    private Runnable getScheduleForRecordingRunnable(final Recorder dvr, final TvProgram program, final boolean record_series) {
        return new Runnable() {
            @Override
            public void run() {
                RemoteScheduler rs;
                try {
                    rs = ItvFusionApp.getInstance(RemoteScheduler.class);
                } catch (InstantiationException e) {
                    return;
                }
                RemoteSchedulerException ex = null;
                Recorder _dvr = dvr;
                // With the whole-home service, any given recorder is ignored and the device id
                // sent is null; otherwise a missing recorder falls back to the running network
                // DVR.
                if (mWHDVREnabled) {
                    _dvr = null;
                } else if (_dvr == null)
                    _dvr = getNDVR();
                // if the WHDVR is inactive we shouldn't have got NULL in the first place. so return
                final String device_id;
                if ((mWHDVREnabled) || (_dvr != null)) {
                    if (_dvr != null) {
                        device_id = _dvr.getRSDeviceId();
                    } else {
                        device_id = null;
                    }
                    final TvChannel channel = getChannelForProgram(program);
                    if (channel != null) {
                        String seriesId = "";
                        // The series id is sent only when recording the series and the program is
                        // a TvAsset; otherwise it stays empty.
                        if (record_series)
                            seriesId = (program instanceof TvAsset) ? ((TvAsset) program).getSeriesId() : "";
                        try {
                            // The start is sent as an ISO-8601 UTC string and the duration is
                            // converted from seconds to milliseconds; for example, 1800 s becomes
                            // 1,800,000.
                            final boolean created = rs.createSchedule(device_id, channel.getChannelId(), program.getTitle(),
                                    getISO8601Date(program.getStartDateTime()), 1000L * program.getDuration(), seriesId);

                            if (created) {
                                // wait releases the channel's monitor and returns after at most
                                // TASK_REQUEST_EXECUTION_TIMEOUT, or earlier if another thread
                                // notifies on the same channel; the reload follows either way.
                                synchronized (channel) {
                                    try {
                                        channel.wait(TASK_REQUEST_EXECUTION_TIMEOUT);
                                    } catch (InterruptedException e) {
                                        ItvLog.w(TAG, "Created schedule timeout interrupted " + e.toString());
                                    }
                                }
                                // The reload runs inside the runnable before observers are
                                // notified, so they see the new lists.
                                loadRecordings();
                            }
                        } catch (RemoteSchedulerException e) {
                            e.printStackTrace();
                            ex = e;
                        }
                        // Reached after success, refusal or exception; the exception, if any, is
                        // passed on.
                        notifyForUpdate(rootObject, ex);
                    }
                }
            }
        };
    }

    /**
     * Synchronous method to schedule a new recording
     */
    public boolean scheduleForRecording(Recorder dvr, TvAsset program, boolean record_series) throws RemoteSchedulerException {
        // Synchronous variant that runs on the caller's thread and uses this manager's scheduler.
        // Returns true only when the schedule was created and the lists reloaded. A missing
        // device, a missing channel or a refused request returns false, and scheduler exceptions
        // propagate.
        if (mWHDVREnabled) {
            dvr = null;
        } else if (dvr == null)
            dvr = getNDVR();
        // if the WHDVR is inactive we shouldn't have got NULL in the first place. so return
        final String device_id;
        if ((mWHDVREnabled) || (dvr != null)) {
            if (dvr != null) {
                device_id = dvr.getRSDeviceId();
            } else {
                device_id = null;
            }
            // The channel comes from the program itself, not from the channel lists as in the
            // asynchronous variant.
            final TvChannel channel = program.getChannel();
            if (channel != null) {
                String seriesId = "";
                if (record_series) {
                    // The series id is read straight from the TvAsset argument.
                    seriesId = program.getSeriesId();
                }
                final boolean created = mRemoteScheduler.createSchedule(device_id, channel.getChannelId(), program.getTitle(),
                        getISO8601Date(program.getStartDateTime()), 1000L * program.getDuration(), seriesId);

                if (created) {
                    synchronized (channel) {
                        try {
                            channel.wait(TASK_REQUEST_EXECUTION_TIMEOUT);
                        } catch (InterruptedException e) {
                            ItvLog.w(TAG, "Created schedule timeout interrupted " + e.toString());
                        }
                    }
                    loadRecordings();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The whole series is removed only when the task belongs to a series and series is true;
     * otherwise the single occurrence is removed using its schedule id and status info. After the
     * pause the lists are reloaded on the calling thread and true is returned; failures surface
     * only as exceptions.
     */
    public boolean cancelScheduleForRecording(RecTask rt, boolean series) throws RemoteSchedulerException {
        if (rt.isSeries() && series)
            mRemoteScheduler.removeSeries(rt.getDeviceId(), rt.getRecScheduleId());
        else
            mRemoteScheduler.removeSchedule(rt.getDeviceId(), rt.getId(), rt.getRecScheduleId(), rt.getAdditionalStatusInfo());
        // Waits on the task object itself, with the same bounded pause used after scheduling.
        synchronized (rt) {
            try {
                rt.wait(TASK_REQUEST_EXECUTION_TIMEOUT);
            } catch (InterruptedException e) {
                ItvLog.e(TAG, "Removing schedule timeout interrupted " + e.toString());
            }
        }
        loadRecordings();
        return true;
    }

    /**
     * Removes the asset on its device, pauses up to TASK_REQUEST_EXECUTION_TIMEOUT on the asset's
     * monitor, then reloads.
     */
    private void deleteAsset(RecAsset ra) throws RemoteSchedulerException {
        mRemoteScheduler.removeAsset(ra.getDeviceId(), ra.getId());
        synchronized (ra) {
            try {
                ra.wait(TASK_REQUEST_EXECUTION_TIMEOUT);
            } catch (InterruptedException e) {
                ItvLog.e(TAG, "Removing asset timeout interrupted " + e.toString());
            }
        }
        loadRecordings();
    }

    /**
     * Dispatches by concrete class: assets are deleted and tasks are cancelled for their single
     * occurrence only. Any other type is logged and ignored without an exception.
     */
    public void removeItem(TvRecording item) throws RemoteSchedulerException {
        if (item instanceof RecAsset) {
            deleteAsset((RecAsset) item);
        } else if (item instanceof RecTask) {
            cancelScheduleForRecording((RecTask) item, false);
        } else {
            ItvLog.w(TAG, "Unable to delete item, unknown class");
        }
    }

    /**
     * Runs removeItem through execute and notifies observers of the item with the exception, or
     * with null.
     */
    public void postRemoveItem(final TvRecording item) {
        execute(new Runnable() {
            @Override
            public void run() {
                RemoteSchedulerException ex = null;
                try {
                    removeItem(item);
                } catch (RemoteSchedulerException e) {
                    ex = e;
                }
                notifyForUpdate(item, ex);
            }
        });
    }

    /**
     * Enables the schedule, pauses on the task's monitor, reloads and returns true; scheduler
     * exceptions propagate before any pause.
     */
    public boolean enableRecording(RecTask task) throws RemoteSchedulerException {
        mRemoteScheduler.enableSchedule(task.getDeviceId(), task.getId());

        synchronized (task) {
            try {
                task.wait(TASK_REQUEST_EXECUTION_TIMEOUT);
            } catch (InterruptedException e) {
                ItvLog.e(TAG, "Enabling recording timeout interrupted " + e.toString());
            }
        }
        loadRecordings();
        return true;
    }

    /**
     * Same pattern as postRemoveItem, but reports on the task.
     */
    public void postEnableRecording(final RecTask task) {
        execute(new Runnable() {
            @Override
            public void run() {
                RemoteSchedulerException ex = null;
                try {
                    enableRecording(task);
                } catch (RemoteSchedulerException e) {
                    ex = e;
                }
                notifyForUpdate(task, ex);
            }
        });
    }

    /**
     * Prefers the EPG manager's channels when the manager exists and returns a non-null array.
     * Otherwise it builds an array from mRecordableChannels, which is empty if those channels were
     * never loaded.
     */
    private TvChannel[] getChannels() {
        return (mEpgManager != null && mEpgManager.getAllChannels() != null) ?
                mEpgManager.getAllChannels() :
                mRecordableChannels.toArray(new TvChannel[mRecordableChannels.size()]);
    }

    private TvChannel getChannelForProgram(TvProgram program) {
        return getChannelForProgram(program, getChannels());
    }
    /**
     * Linear search by channel id; returns null when no channel matches.
     */
    private TvChannel getChannelForProgram(TvProgram program, TvChannel[] channels) {
        for (final TvChannel channel : channels) {
            if (channel.getChannelId() == program.getChannelId()) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Formats in UTC, keeps the first 19 characters (date and time to the second) and appends "Z"
     * in place of the numeric offset the pattern produces.
     */
    private String getISO8601Date(long timeStamp) {
        synchronized (ISO8601Format) {
            return ISO8601Format.format(new Date(timeStamp)).substring(0, 19) + "Z";
        }
    }

    /**
     * Gets a channel name by Id; Iterates over the recordable channels list and returns the value if found;
     * otherwise return empty string.
     *
     * @param id to get channel name by
     * @return the named channel; empty string if not found.
     */
    public String getChannelNameById(int id) {
        // mRecordableChannels is filled only when no EpgDataManager was supplied, so with one this
        // returns the empty string.
        for (final TvChannel channel : mRecordableChannels)
            if (channel.getChannelId() == id)
                return channel.getTitle();
        return "";
    }

    /**
     * At edge API level 4 and above the bookmark goes to the edge manager and nothing else
     * happens. Below that, both positions are taken as seconds and written as HH:mm:ss in UTC, so
     * no zone shift applies; for example, 3725 s becomes "01:01:05". On success, every recorded
     * entry with the same URI that is Playable gets the new position.
     */
    public void setBookmark(String rsDeviceId, Playable playable, int storedPosition) throws EdgeCommException {
        SimpleDateFormat dfm = new SimpleDateFormat("HH:mm:ss");
        dfm.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (ItvEdgeManager.getApiLevel() >= 4) {
            edgeManager.setBookmark(playable);
        } else {
            final String position = dfm.format(new Date(playable.getPosition() * 1000));
            final String old_position = dfm.format(new Date(storedPosition * 1000));
            ItvLog.d(TAG, "setting bookmark of " + playable.getPlayableId() + " from " + old_position + " to " + position);
            boolean bookmarked = mRemoteScheduler.setBookmark(rsDeviceId, playable.getPlayableId(), position, old_position);
            ItvLog.d(TAG, "setting bookmark succeeded " + bookmarked);
            if (bookmarked) {
                ItvLog.d(TAG, "updating recording uri " + playable.getUri() + " position to " + playable.getPosition());
                for (final TvRecording r : mRecorded) {
                    // Matching is by URI, so every recorded entry sharing that URI is updated.
                    if (r.getUri().equals(playable.getUri())) {
                        if (r instanceof Playable) {
                            ItvLog.d(TAG, "recording found! " + r.getTitle());
                            Playable p = (Playable) r;
                            p.setPosition(playable.getPosition());
                        }
                    }
                }
            }
        }
    }

    public ItvRecordingsRoot getRoot() {
        return rootObject;
    }

    public int getApiLevel() {
        return mRSUser.apiLevel;
    }

    /**
     * Searches recorded assets first, then scheduled tasks, by URI equality, and returns what
     * RecFactory builds from the first match; returns null when neither list holds the URI. Every
     * recorded entry is cast to RecAsset.
     */
    @Override
    public TvRecording get(CommonInfo playableId) {

        for (final TvRecording r : mRecorded) {
            if (r.getUri().equals(playableId.getUri()))
                return RecFactory.createAsset((RecAsset) r);
        }

        for (final TvRecording r : mScheduled) {
            if (r.getUri().equals(playableId.getUri()))
                return RecFactory.createTask(r);
        }
        return null;
    }

    @Override
    public void cleanup() {
        // Stops the periodic refresh by removing all pending messages and callbacks of the shared
        // static handler.
        mRefreshScheduler.removeCallbacksAndMessages(null);
    }

    public Pair<Long, Long> getQuotaPair() {
        return quotaPair;
    }

    /**
     * Returns second divided by first as an integer percentage, truncated and capped at 100; a
     * zero first value gives 100. For example, (3,600,000, 900,000) gives 25, and the initial (-1,
     * -1) gives 100.
     */
    public int getQuotaPercentage() {
        if (quotaPair.first == 0) return 100;

        int res = (int) (((float) quotaPair.second / (float) quotaPair.first) * 100);
        if (res > 100) res = 100;
        return res;
    }

    /**
     * Assets load before tasks because listTasks, through updateRunningTaskList, reads mRecorded.
     * This runs on whichever thread calls it: the network bus for periodic refreshes, or the
     * thread running a schedule, cancel, enable or delete request.
     */
    private void loadRecordings() {
        ItvLog.d(TAG, "loadRecordings()");
        listAssets();
        listTasks();
        getQuota();
    }

    /**
     * Each interval is a start plus a duration in seconds, converted to milliseconds with a long
     * multiplication. The result is true when either interval's end lies strictly inside the
     * other, or either start lies in the other's half-open range. For example, a recording at
     * 0–3600 s and a program at 1800–5400 s overlap, because the recording's end of 3,600,000 ms
     * lies between 1,800,000 and 5,400,000. Back-to-back intervals do not overlap.
     */
    private boolean isOverlapping(long recordingStartInMillis, int recordingDurationInSeconds, long programStartInMillis, int programDurationInSeconds) {
        long recordingEndInMillis = recordingStartInMillis + (recordingDurationInSeconds * 1000L);
        long programEndInMillis = programStartInMillis + (programDurationInSeconds * 1000L);

        if (((recordingEndInMillis > programStartInMillis) && (recordingEndInMillis < programEndInMillis)) ||
                ((recordingStartInMillis >= programStartInMillis) && (recordingStartInMillis < programEndInMillis)))
            return true;
        else if (((programEndInMillis > recordingStartInMillis) && (programEndInMillis < recordingEndInMillis)) ||
                ((programStartInMillis >= recordingStartInMillis)) && (programStartInMillis < recordingEndInMillis))
            return true;
        else
            return false;
    }

    /**
     * Runs on the main looper and holds the manager weakly, so a queued message does not keep a
     * discarded manager alive; once the manager is collected, messages do nothing.
     */
    private static class RecordingsHandler extends Handler {
        private final WeakReference<RecordingsDataManager> managerWeakReference;

        public RecordingsHandler(RecordingsDataManager manager) {
            super(Looper.getMainLooper());
            managerWeakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordingsDataManager manager = managerWeakReference.get();
            if (manager != null) {
                Handler handler = this;
                // The reload is chained on the DVR promise and runs on the network bus, so the
                // first refresh waits for the device lists. After loading, it clears any queued
                // message, posts the next one REFRESH_INTERVAL later, and then notifies the root
                // object's observers.
                manager.mDvrPromise.then(manager.edgeManager.getBus().network, recorderList -> {
                    manager.loadRecordings();
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, REFRESH_INTERVAL);
                    manager.notifyForUpdate(manager.rootObject, null);

                    return null;
                }).poke();
            }
        }
    }

    /**
     * Compares grouped recording items by one criterion: title, date, channel, device or child
     * count. An order of "desc" in any case reverses title, date, channel and device, and any
     * other value counts as ascending. An unknown criterion makes every pair equal, which leaves a
     * stable sort unchanged.
     */
    private static class ScheduleGroupsComparator implements Comparator<UIRecItem> {
        /**
         * One collator per comparator, created for the default locale.
         */
        private Collator textCollator = Collator.getInstance(Locale.getDefault());
        private final String criteria;
        private final String order;

        public ScheduleGroupsComparator(String criteria, String order) {
            this.criteria = criteria;
            this.order = order;
        }

        @Override
        public int compare(UIRecItem lhs, UIRecItem rhs) {
            int res = 0;
            if ("title".equalsIgnoreCase(criteria)) {
                // Primary strength compares base letters only, so case and accents do not affect
                // the title order.
                textCollator.setStrength(Collator.PRIMARY);
                if ("desc".equalsIgnoreCase(order))
                    res = textCollator.compare(rhs.getTitle(), lhs.getTitle());
                else
                    res = textCollator.compare(lhs.getTitle(), rhs.getTitle());
            } else if ("date".equalsIgnoreCase(criteria)) {
                // Ascending puts earlier starts first; the explicit comparisons avoid subtracting
                // longs.
                final long lhsStart = lhs.getStartDateTime();
                final long rhsStart = rhs.getStartDateTime();
                if ("desc".equalsIgnoreCase(order)) {
                    if (rhsStart > lhsStart)
                        res = 1;
                    else if (lhsStart > rhsStart)
                        res = -1;
                    else
                        res = 0;
                } else {
                    if (lhsStart > rhsStart)
                        res = 1;
                    else if (rhsStart > lhsStart)
                        res = -1;
                    else
                        res = 0;
                }
            } else if ("channel".equalsIgnoreCase(criteria)) {
                // rhsChannelTitle belongs to rhs, so the branch labelled "desc" compares rhs with
                // lhs. A missing channel sorts as an empty title.
                final TvChannel channelRHS = rhs.getChannel();
                final TvChannel channelLHS = lhs.getChannel();
                final String rhsChannelTitle = (channelRHS != null) ? channelRHS.getTitle() : "";
                final String lhsChannelTitle = (channelLHS != null) ? channelLHS.getTitle() : "";
                // Titles are lowercased in the US locale and compared in plain String order,
                // unlike title sorting, which uses the collator.
                if ("desc".equalsIgnoreCase(order))
                    res = rhsChannelTitle.toLowerCase(Locale.US).compareTo(lhsChannelTitle.toLowerCase(Locale.US));
                else
                    res = lhsChannelTitle.toLowerCase(Locale.US).compareTo(rhsChannelTitle.toLowerCase(Locale.US));
            } else if ("device".equalsIgnoreCase(criteria)) {
                // Device names are compared the same way as channel titles: lowercased in the US
                // locale, in plain String order.
                if ("desc".equalsIgnoreCase(order))
                    res = rhs.getDeviceName().toLowerCase(Locale.US).compareTo(lhs.getDeviceName().toLowerCase(Locale.US));
                else
                    res = lhs.getDeviceName().toLowerCase(Locale.US).compareTo(rhs.getDeviceName().toLowerCase(Locale.US));
            } else if ("single".equalsIgnoreCase(criteria)) {
                // Reversed relative to the other criteria: with "desc", items with fewer children
                // come first, and otherwise those with more children do. For example, ascending
                // with 3 children on the left and 1 on the right returns -1, so the larger group
                // sorts first.
                final int lhsChildCount = lhs.getRecChildren().size();
                final int rhsChildCount = rhs.getRecChildren().size();
                if ("desc".equalsIgnoreCase(order)) {
                    if (lhsChildCount > rhsChildCount)
                        res = 1;
                    else if (rhsChildCount > lhsChildCount)
                        res = -1;
                    else
                        res = 0;
                } else {
                    if (rhsChildCount > lhsChildCount)
                        res = 1;
                    else if (lhsChildCount > rhsChildCount)
                        res = -1;
                    else
                        res = 0;
                }
            }

            return res;
        }
    }
}
