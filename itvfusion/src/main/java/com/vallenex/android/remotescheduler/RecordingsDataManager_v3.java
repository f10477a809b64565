/*
 * Manages recordings and recording schedules on a remote scheduler service. It builds browsable
 * categories of recordings and schedules, sends record, cancel, stop and delete requests, reads
 * the storage quota, and marks EPG programs with their recording state. Each public operation
 * wraps a blocking request in a promise run on the edge manager's network executor; requests go to
 * the normalized endpoint with basic-auth headers and are checked by getBody. Two lazily built
 * chunk caches, one for recording tasks and one for finished recordings, hold arrays kept sorted
 * by start time and channel, so programs can be matched by binary search. The invalidate methods
 * reset these caches and the categories so the next read fetches again.
 */
package com.vallenex.android.remotescheduler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Base64;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.AbsUrlCommunicator;
import com.vallenex.android.BaseResponseDataMapper;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvPresetObject;
import com.vallenex.android.ItvRootObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.R;
import com.vallenex.android.backoffice.Cacheable;
import com.vallenex.android.backoffice.EndPoint;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.EpgPage;
import com.vallenex.android.backoffice.tv.ItvSeriesObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.ScheduleStatus;
import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvAsset;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.throwables.InsufficientQuotaException;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.SyncAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordingsDataManager_v3 extends AbsDataManager {

    private static final String TAG = "RecordingsDataManager_v3";
    /**
     * Paths appended to mEndPoint. The ndvr variants take a trailing slash and an id when deleting
     * a single item.
     */
    private static final String PATH_SCHEDULES = "/rec_schedules";
    private static final String PATH_NDVR_SCHEDULES = "/rec_schedules/ndvr";
    private static final String PATH_STATUS = "/rec_schedules/status";
    private static final String PATH_RECORDINGS = "/recordings/ndvr";
    private static final String PATH_QUOTA = "/recordings/quota";
    private static final String PATH_TASKS = "/rec_tasks/ndvr";

    private final UsersDataManager mUsers;

    /**
     * Base URL of the scheduler with no trailing slash, so the PATH_ constants can be appended
     * directly.
     */
    private final String mEndPoint;

    private final EpgDataManager mEpg;
    private final SessionDataManager mSession;
    /**
     * Every scheduler request goes through this communicator, including the chunk page fetches,
     * where it is handed to the edge manager's getJSON.
     */
    private final AbsUrlCommunicator mRSCommunicator;

    /**
     * Categories are created on first access and stay null until then, which is why invalidation
     * goes through the null-checking invalidateChildren.
     */
    private ItvParentObject allRecordingsCategory;
    private ItvParentObject singleRecordingsCategory;
    private ItvParentObject seasonRecordingsCategory;
    private ItvParentObject allSchedulesCategory;
    private ItvRootObject searchRoot;

    /**
     * Chunk cache for scheduled recording tasks, used for programs that have not yet ended.
     */
    private RecordChunkParent mFutureRecordChunks;
    /**
     * Chunk cache for finished recordings, used for programs whose end time has passed.
     */
    private RecordChunkParent mPastRecordChunks;

    public RecordingsDataManager_v3(Context ctx,
                                    SessionDataManager sdm,
                                    UsersDataManager usrDm,
                                    ItvEdgeManager edgeMgr,
                                    EpgDataManager epg,
                                    int rsConnTimeOutMs,
                                    String endPoint) {

        super(edgeMgr);
        // The builder's result is cast to AbsUrlCommunicator so it can be passed to the edge
        // manager's getJSON when chunk pages are fetched.
        mRSCommunicator = (AbsUrlCommunicator) RemoteSchedulerCommunicator.Builder.initialize(ctx, rsConnTimeOutMs);
        // Example: " /x/rest/ " is trimmed to "/x/rest/", becomes "/x/v3/" after the replace, and
        // loses its trailing slash below to give "/x/v3". The replace changes every "/rest" in the
        // string.
        final String trimmed = endPoint.trim().replace("/rest", "/v3");
        mEndPoint = trimmed.endsWith("/") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
        mUsers = usrDm;
        mEpg = epg;

        mSession = sdm;

    }

    /**
     * Offers single recordings, season recordings and schedules for browsing. The combined
     * all-recordings category is left out; it serves only as the lookup source for getRecordings.
     */
    public List<ItvParentObject> getCategoriesList() {
        List<ItvParentObject> cats = new ArrayList<>();
        cats.add(getSingleRecordingsCategory());
        cats.add(getSeasonRecordingsCategory());
        cats.add(getAllSchedulesCategory());
        return cats;
    }



    /**
     * Each getter creates its category once and then returns the same instance, so the paging
     * results cached by that instance are shared by all callers.
     */
    public ItvParentObject getAllRecordingsCategory() {
        if (allRecordingsCategory == null) {
            allRecordingsCategory = makeCategory(
                    "/api/recording/list/all",
                    R.string.personal_recordings);
        }
        return allRecordingsCategory;
    }

    public ItvParentObject getSingleRecordingsCategory() {
        if (singleRecordingsCategory == null) {
            singleRecordingsCategory = makeCategory(
                    "/api/recording/list/single",
                    R.string.program_recordings);
        }
        return singleRecordingsCategory;
    }

    public ItvParentObject getSeasonRecordingsCategory() {
        if (seasonRecordingsCategory == null) {
            seasonRecordingsCategory = makeCategory(
                    "/api/recording/list/season",
                    R.string.series_recordings);
        }
        return seasonRecordingsCategory;
    }

    public ItvParentObject getAllSchedulesCategory() {
        if (allSchedulesCategory == null) {
            // Unlike makeCategory, this category supplies its own page factory, so each fetched
            // page is parsed into ScheduleBrowse items rather than generic content.
            allSchedulesCategory = new ItvPresetObject("/api/rec_schedules/list/all",
                    R.string.scheduled_recordings) {
                @Override
                protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
                    final ItvSession session = ItvSession.getInstance();
                    return new PagerPromise.CategoryPageFactory(session, this) {

                        @Override
                        public List<CommonInfo> getPage(int start,
                                                        int maxChildren,
                                                         List<CommonInfo> currentPage) throws Exception {
                            // Builds the page URL from the category path and the restriction
                            // filter, fetches and parses the JSON array through the edge manager,
                            // and uses a raw cast to return the ScheduleBrowse list as a
                            // CommonInfo list.
                            final String url = session.getEdgeManager().getNextPageUrl((ItvParentObject)this.parentObject, getFilterRestricted(), start, maxChildren);
                            final JSONArray array = session.getEdgeManager().parseList(new URL(url), (ItvParentObject)this.parentObject);
                            final ItvList<ScheduleBrowse> result = new ItvList<>();
                            return (List)result.parseFromJSONArray(array, ScheduleBrowse.class);
                        }
                    };
                }
            };
            // Each request asks for up to 2000 schedules, the list that getScheduledRecordings
            // later filters in memory.
            allSchedulesCategory.getPagingPromise().setPageSize(2000);
        }
        return allSchedulesCategory;
    }


    /**
     * Returns the pager over recording tasks and creates its parent on first use. Entries are
     * parsed as plain RecordChunk objects.
     */
    private PagerPromise<RecordChunk[]>  getFutureRecordChunks() {
        if (mFutureRecordChunks == null) {
            mFutureRecordChunks = new RecordChunkParent(PATH_TASKS, RecordChunk.class);
        }
        return mFutureRecordChunks.getPagingPromise();
    }

    /**
     * Returns the pager over finished recordings. Entries are parsed as PastRecordChunk, which has
     * its own field mapping.
     */
    private PagerPromise<RecordChunk[]>  getPastRecordChunks() {
        if (mPastRecordChunks == null) {
            mPastRecordChunks = new RecordChunkParent(PATH_RECORDINGS, PastRecordChunk.class);
        }
        return mPastRecordChunks.getPagingPromise();
    }

    @Override
    public void invalidateCache() {
        invalidateRecordings();
        invalidateSchedules();
    }

    /**
     * Clears the recording categories and the past-chunk cache; schedules are left untouched.
     */
    public void invalidateRecordings() {
        invalidateChildren(allRecordingsCategory);
        invalidateChildren(singleRecordingsCategory);
        invalidateChildren(seasonRecordingsCategory);
        invalidateChildren(mPastRecordChunks);
    }


    /**
     * Clears the schedules and the future-chunk cache, which together back the schedule views and
     * the markForRecording lookups for programs that have not ended.
     */
    public void invalidateSchedules() {
        invalidateChildren(allSchedulesCategory);
        invalidateChildren(mFutureRecordChunks);
    }

    /**
     * Get the scheduled recordings matching a program or series.
     * @param info tv program or tv asset
     * @return matching schedules
     */
    public Promise<List<ScheduleBrowse>> getScheduledRecordings(final CommonInfo info) {
        // Waits for the full schedule list from the paging promise, then filters it on the network
        // executor by series or program id. The raw cast treats every element as ScheduleBrowse,
        // which is what the page factory above produces.
        return getAllSchedulesCategory().getPagingPromise().then(edgeManager.getNetwork(),
                new Functions.F1<List<ScheduleBrowse>, List<CommonInfo>>() {
                    @Override
                    public List<ScheduleBrowse> apply(List<CommonInfo> schedules) {
                        return getScheduledRecordings(info, (List)schedules);
                    }
                });
    }

    /**
     * A recording matches when its start time equals the program's and either its series id or its
     * program id equals the program's non-empty one. For example, a program starting at 1000 with
     * series S1 matches a recording at 1000 with series S1 even if the program ids differ. Input
     * that is not a TvProgram resolves at once to an empty list.
     */
    public Promise<List<SingleRecording>> getRecordings(final CommonInfo info) {
        if (!(info instanceof TvProgram)) {
            return Promise.forValue(Collections.<SingleRecording>emptyList());
        }

        return getAllRecordingsCategory().getPagingPromise().then(edgeManager.getNetwork(),
                new Functions.F1<List<SingleRecording>, List<CommonInfo>>() {
                    @Override
                    public List<SingleRecording> apply(List<CommonInfo> recordings) {
                        return Functions.filter(new Functions.F1<Boolean, SingleRecording>() {
                                                    @Override
                                                    public Boolean apply(SingleRecording rec) {
                                                    final long startTime = ((TvProgram)info).getStartDateTime();
                                                        final String programId = getProgramId(info);
                                                        final String seriesId = getSeriesId(info);
                                                        return  startTime == rec.getStartDateTime() &&
                                                            ((!TextUtils.isEmpty(seriesId) && seriesId.equals(rec.getSeriesId())
                                                                    || (!TextUtils.isEmpty(programId) && programId.equals(rec.getProgramId()))));
                                                    }
                                                }
                                , (List) recordings);
                    }
                });
        }

    /**
     * Get the id of the ongoing recording task.
     * @param info a tv program info
     * @return ongoing recording task id, or null
     */
    public Promise<String> promiseOngoingRecordingId(final CommonInfo info) {
        // Runs the blocking schedule lookup on the network executor. The promise resolves to null
        // when nothing is ongoing.
        return edgeManager.getNetwork().makePromise(new Callable<Promise<String>>() {
            @Override
            public Promise<String> call() throws Exception {
                return Promise.forValue(getOngoingRecordingId(info));
            }
        });
    }

    /**
     * Check if the supplied program can be recorded.
     * @param program program to be recorded
     * @return true if we can record
     */
    public static boolean isRecordable(CommonInfo program) {
        return RecordingsDataManager.isNDVRRecordable(program);
    }

    /**
     * Record a program or a series.
     * @param program tv program
     * @param series true if recording a series, false by default
     * @param skipQuotaCheck true to record without checking the quota first
     * @return the response body
     */
    public Promise<String> promiseRecord(final CommonInfo program, final boolean series, final boolean skipQuotaCheck) {
        // The schedule request is wrapped first so both branches can return it. With the quota
        // check, it is returned only after the quota has been read and found below the warning
        // threshold.
        final Promise<String> recordProgramPromise = edgeManager.getNetwork().makePromise(new Callable<Promise<String>>() {
            @Override
            public Promise<String> call() throws Exception {
                return Promise.forValue(scheduleRecording(program, series));
            }
        });

        if (skipQuotaCheck) {
            return recordProgramPromise;
        } else {
            return promiseGetQuota().also(new Functions.F1<Promise<String>, Pair<Long, Long>>() {
                @Override
                public Promise<String> apply(Pair<Long, Long> quota) {
                    // A warning percent of zero or less disables the check. Otherwise, with total
                    // 200 and used 150 the usage is 75 percent, so a warning percent of 70 fails
                    // with InsufficientQuotaException and 80 lets the recording go ahead.
                    if ((mSession.getQuotaWarningPercent() > 0) && (mSession.getQuotaWarningPercent() <= getQuotaPercentage(quota))) {
                        return Promise.forError(new InsufficientQuotaException());
                    }
                    return recordProgramPromise;
                }
            });
        }
    }

    /**
     * @param quota pair consisting of Total, Used quota from getQuota().
     * @return percent of quota used, capped at 100. Returns 100 if quota set to 0!
     */
    private int getQuotaPercentage(final Pair<Long, Long> quota) {
        // Missing values or a zero total count as full. When the quota is unknown, any positive
        // warning percent therefore blocks recording.
        if (quota.first == null || quota.first == 0 || quota.second == null)
            return 100;
        // Divides in float before scaling: used 50 of total 200 gives 0.25, and times 100 that is
        // 25. Integer division of the longs would give 0.
        final int rc = (int) (100 * ((float) quota.second / (float) quota.first));
        return rc > 100 ? 100 : rc;
    }

    /**
     * Cancel a schedule.
     * @param schedule the schedule to cancel
     * @return the response body
     */
    public Promise<String> promiseCancelRecording(final ScheduleBrowse schedule){
        return edgeManager.getNetwork().makePromise(new Callable<Promise<String>>(){
            @Override
            public Promise<String> call() throws Exception {
                return Promise.forValue(cancelRecording(schedule));
            }
        });
    }

    /**
     * Cancel an ongoing recording task.
     * @param recordingTaskId id of the task to delete
     * @return the response body
     */
    public Promise<String> promiseStopRecording(final String recordingTaskId) {
        return edgeManager.getNetwork().makePromise(new Callable<Promise<String>>() {
            @Override
            public Promise<String> call() throws Exception {
                return Promise.forValue(deleteRecordingTask(recordingTaskId));
            }
        });
    }

    /**
     * Delete a recording.
     * @param recording recording to delete
     * @return the response body
     */
    public Promise<String> promiseDeleteRecording(final TvRecording recording) {
        return edgeManager.getNetwork().makePromise(new Callable<Promise<String>>() {
            @Override
            public Promise<String> call() throws Exception {
                // An ongoing recording with a task id is stopped by deleting its task. Everything
                // else, including an ongoing recording without a task id, is deleted as a stored
                // recording.
                if (recording.getStatus() == ScheduleStatus.ONGOING && !TextUtils.isEmpty(recording.getSrsRecordTaskId()))
                    return Promise.forValue(deleteRecordingTask(recording.getSrsRecordTaskId()));
                else
                    return Promise.forValue(deleteRecording(recording));
            }
        });
    }

    /**
     * Delete a recording.
     * @param recordChunk recording to delete
     * @return the response body
     */
    public Promise<String> promiseDeleteRecording(final RecordChunk recordChunk) {
        return edgeManager.getNetwork().makePromise(new Callable<Promise<String>>() {
            @Override
            public Promise<String> call() throws Exception {
                // Past chunks come from the recordings list, so their id names a stored recording.
                // Any other chunk came from the task list, so its id names a task.
                if (recordChunk instanceof PastRecordChunk)
                    return Promise.forValue(deleteSingleRecording(recordChunk.id));
                else
                    return Promise.forValue(deleteRecordingTask(recordChunk.id));
            }
        });
    }

    /**
     * Get the quota info.
     * @return Pair< total, used>
     */
    public Promise<Pair<Long, Long>> promiseGetQuota() {
        // Passes a new RuntimeException with the debug message so the log records the call stack
        // that asked for the quota.
        ItvLog.d(TAG, "promiseGetQuota", new RuntimeException());
        return edgeManager.getNetwork().makePromise(new Callable<Promise<Pair<Long, Long>>>() {
            @Override
            public Promise<Pair<Long, Long>> call() throws Exception {
                return Promise.forValue(getQuota());
            }
        });
    }

    /**
     * Make http call and record a program or series.
     * @param program tv program to be recorded
     * @param series true if recording a series
     * @return the response body
     * @throws JSONException
     * @throws IOException
     */
    private String scheduleRecording(CommonInfo program, boolean series) throws JSONException, IOException, EdgeCommException {

        // A series schedule needs only the series id and title. A single schedule casts the input
        // to TvProgram, so with series false the input must be a program.
        final JSONObject jsonData = series ? createSeriesRecordJSON(program) :
                createSingleRecordJSON((TvProgram) program);

        final Communicator.HttpResponse response =
                mRSCommunicator.post(getURL(PATH_NDVR_SCHEDULES), authHeaders(), jsonData.toString());
        final String body = getBody(response);
        status();
        return body;
    }

    /**
     * Cancelling takes two requests. The schedule is first looked up by program, series, start
     * time and channel to learn its server id, and that id is then used in the delete path.
     */
    private String cancelRecording(ScheduleBrowse schedule) throws JSONException, IOException, EdgeCommException {
        final JSONObject scheduleJson = getSchedule(schedule);

        final String scheduleId = scheduleJson.getString("id");

        final Communicator.HttpResponse response =
                mRSCommunicator.delete(getURL(PATH_NDVR_SCHEDULES+ '/' + scheduleId), authHeaders());
        final String body = getBody(response);
        status();
        return body;
    }

    /**
     * Deletes a recording task by id. This is how an ongoing recording is stopped and how a future
     * chunk is removed.
     */
    private String deleteRecordingTask(final String taskId) throws IOException, EdgeCommException {
        final Communicator.HttpResponse response =
                mRSCommunicator.delete(getURL(PATH_TASKS + '/' + taskId), authHeaders());
        final String body = getBody(response);
        status();
        return body;
    }

    /**
     * Season recordings are deleted child by child; any other recording is deleted by its own id.
     * The status request runs once, after all the deletes.
     */
    private String deleteRecording(TvRecording recording) throws IOException, EdgeCommException, InstantiationException {
        String rec = recording instanceof SeasonRecording ?
                deleteSeriesRecording((SeasonRecording) recording) :
                deleteSingleRecording(recording.getId());
        status();
        return rec;
    }

    /**
     * Returns the body of the last child delete. When the season has no children yet, its full
     * info is fetched once and the method recurses on it. If the fetched season is still empty, it
     * throws instead of recursing again.
     */
    private String deleteSeriesRecording(SeasonRecording recording) throws IOException, EdgeCommException, InstantiationException {
        String rv = "";
        if (recording.getRecordings().size() > 0) {
            for (TvRecording aChild : recording.getRecordings()) {
                rv = deleteSingleRecording(aChild.getId());
            }
        } else {
            recording = (SeasonRecording) edgeManager.getInfo(recording);
            if (recording.getRecordings().size() > 0) {
                rv = deleteSeriesRecording(recording);
            } else {
                throw new EdgeCommException("Can't delete season recording!");
            }
        }
        return rv;
    }

    /**
     * Deletes one stored recording. Unlike the other delete helpers it makes no status request;
     * callers such as deleteRecording do that.
     */
    private String deleteSingleRecording(String recordingId) throws IOException, EdgeCommException {
        final Communicator.HttpResponse response =
                mRSCommunicator.delete(getURL(PATH_RECORDINGS + '/' + recordingId), authHeaders());
        return getBody(response);
    }

    /**
     * Make http call and get the quota of the system.
     * @return Pair< total, used>
     * @throws IOException
     * @throws JSONException
     */
    @NonNull
    private Pair<Long, Long> getQuota() throws IOException, JSONException, EdgeCommException {
        // Missing total or used fields default to 0, and getQuotaPercentage treats a zero total as
        // a full quota.
        final Communicator.HttpResponse response =
                mRSCommunicator.get(getURL(PATH_QUOTA), authHeaders());
        final JSONObject json = new JSONObject(getBody(response));

        long total = json.optLong("total", 0);
        long used = json.optLong("used", 0);

        // The server may report more used than total; clamp on the client.
        if (used > total) {
            used = total;
        }
        ItvLog.d(TAG, String.format(Locale.ROOT, "getQuota() : total: %d, used: %d ", total, used));
        return Pair.create(total, used);
    }

    /**
     * Fetches the status resource and discards its body. It runs after each schedule change and
     * after task or recording deletion. A non-200 reply throws through getBody even though the
     * request before it already succeeded.
     */
    private void status() throws IOException, EdgeCommException {
            getBody(mRSCommunicator.get(getURL(PATH_STATUS),  authHeaders()));
    }

    /**
     * Get the specified tv program or series schedule from backoffice.
     * @param schedule for program, series, or season
     * @return json data from backoffice
     * @throws IOException
     */
    private JSONObject getSchedule(ScheduleBrowse schedule) throws IOException, EdgeCommException, JSONException {

        return getSchedule(schedule.getProgramId(), schedule.getSeriesId(), schedule.getStartDateTime(), schedule.getChannelId());
    }

    private JSONObject getSchedule(String programId, String seriesId, long startDateTime,String channelId)
            throws IOException, EdgeCommException, JSONException {
        // Only non-empty ids go into the query. A start time of zero or less is replaced by the
        // current time, and the channel id is always sent.
        Map<String, Object> query = new HashMap<>();
        if (!TextUtils.isEmpty(programId))
            query.put("programid", programId);
        if (!TextUtils.isEmpty(seriesId))
            query.put("seriesid", seriesId);
        query.put("startdatetime", startDateTime > 0 ? startDateTime : System.currentTimeMillis());
        query.put("channelid", channelId);
        final Communicator.HttpResponse response =
                mRSCommunicator.get(getURL(PATH_SCHEDULES, query), authHeaders());
        // Throws EdgeCommException for any non-200 reply; getOngoingRecordingId relies on this to
        // spot a missing schedule.
        return new JSONObject(getBody(response));
    }

    /**
     * Make JSON objects to be posted to backoffice.
     * @param program tv program to be recorded
     * @return JSON to be passed to backoffice
     * @throws JSONException
     */
    private JSONObject createSeriesRecordJSON(CommonInfo program) throws JSONException {
        JSONObject rv = new JSONObject();
        rv.put("type", "SERIES_SCHEDULE");
        rv.put("seriesId", getSeriesId(program));
        rv.put("title", program.getTitle());
        return rv;
    }

    /**
     * This creates the proper JSON to send to backoffice to get a single recording made.
     * @param program tv program to record
     * @return JSON to be passed to backoffice
     * @throws JSONException
     */
    private JSONObject createSingleRecordJSON(TvProgram program) throws JSONException {
        JSONObject rv = new JSONObject();

        rv.put("type", "SINGLE_SCHEDULE");
        rv.put("title", program.getTitle());
        rv.put("programId", getProgramId(program));
        // The task object is put into the array before its fields are set. The array holds that
        // same object, so the later puts still appear in the posted JSON.
        JSONObject task = new JSONObject();
        JSONArray taskArray = new JSONArray();
        taskArray.put(task);
        rv.put("recordingTasks", taskArray);
        task.put("channelId", program.getChannelId());
        task.put("duration", program.getDuration());
        task.put("startDateTime", program.getStartDateTime());
        return rv;
    }

    /**
     * Get the body of response from backoffice.
     * @param response response object from the http call
     * @return the body of response
     * @throws EdgeCommException if the response code is not 200
     * @throws IOException
     */
    private static String getBody(Communicator.HttpResponse response) throws EdgeCommException, IOException {
        // The body is read before the code is checked so that an error carries the server's
        // message, and the finally block closes the response even when reading fails. Any code
        // other than 200, including other 2xx codes, becomes an EdgeCommException.
        String content;
        try {
            content = response.read();
        } finally {
            response.close();
        }
        if (response.code != HttpURLConnection.HTTP_OK) {
            throw new EdgeCommException(response.code, content);
        }
        return content;
    }

    private URL getURL(String path) throws MalformedURLException {
        return getURL(path, null);
    }

    /**
     * Joins the normalized endpoint and the path, and leaves query encoding to
     * ItvEdgeManager.getURL.
     */
    private URL getURL(String path, Map<String, Object> query) throws MalformedURLException {
        return ItvEdgeManager.getURL(mEndPoint + path, query);
    }

    /**
     * Starts from the edge manager's header map for the rs endpoint. It adds basic authentication
     * built from the primary account's id and PIN, joined by a colon and Base64-encoded without
     * line wraps, plus the customer id header.
     */
    private Map<String, String> authHeaders() {
        final Map<String, String> headers = edgeManager.getPostAuthHeadersMap(EndPoint.Id.rs);
        final UserAccountObject account = mUsers.getPrimaryAccount();
        final String token = String.format(Locale.ROOT, "%s:%s", account.getAccountId(), account.getPIN());
        try {
            final String auth = "Basic " + Base64.encodeToString(token.getBytes("UTF-8"), Base64.NO_WRAP);
            headers.put("Authorization", auth);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java platforms, so this branch is not expected to run.
            // It rethrows as an unchecked exception so the method declares no checked exceptions.
            throw new RuntimeException(e);
        }
        headers.put("X-Customer-ID", mUsers.getCustomerId());
        return headers;
    }

    /**
     * @param info to check
     * @return empty or program id
     */
    private static String getProgramId(CommonInfo info) {
        // A single recording keeps its program id in its content id, and other program-like assets
        // expose it directly. Null and any other input give an empty string, which the matchers
        // treat as no match.
        if (info == null)
            return "";
        if (info.getType() == ItvObjectType.SINGLE_RECORDING) {
            return info.getContentId();
        } else if (info instanceof TvAsset) {
            return ((TvAsset) info).getProgramId();
        }
        return "";
    }

    /**
     * @param info to check
     * @return empty or series id
     */
    public static String getSeriesId(CommonInfo info) {
        // A single recording resolves through its parent season, recursing once; a missing parent
        // season ends at the null check and gives an empty string. Series objects use their
        // content id as the series id.
        if (info == null)
            return "";
        if (info.getType() == ItvObjectType.SINGLE_RECORDING) {
            return getSeriesId(((SingleRecording) info).getParentSeason());
        } else if (info instanceof SeasonRecording) {
            return ((SeasonRecording) info).getSeriesId();
        } else if (info instanceof TvAsset) {
            return ((TvAsset) info).getSeriesId();
        } else if (info instanceof ItvSeriesObject) {
            return info.getContentId();
        }
        return "";
    }

    /**
     * Check if there is schedules exist and match..
     * @param info a tv program info or a series info
     * @return a list of scheduled recordings: info for a program, a series recording or nothing
     */
    private static List<ScheduleBrowse> getScheduledRecordings(CommonInfo info, List<ScheduleBrowse> schedules) {
        // A schedule is kept when its series id equals the non-empty series id of the input, or
        // its program id equals the non-empty program id. For a series object with id S1, every
        // schedule of S1 is kept; for a program with no series, only schedules of that program are
        // kept.
        List<ScheduleBrowse> records = new ArrayList<>();

        final String programId = getProgramId(info);
        final String seriesId = getSeriesId(info);
        ItvLog.d(TAG, String.format(Locale.ROOT, "getScheduledRecordings() (schedules size: %d) (seriesId: %s) (programId: %s) (info: %s)", schedules.size(), seriesId, programId, info));
        for (ScheduleBrowse aSchedule : schedules) {
            boolean matches = (!TextUtils.isEmpty(seriesId) && seriesId.equals(aSchedule.getSeriesId()))
                    || (!TextUtils.isEmpty(programId) && programId.equals(aSchedule.getProgramId()));
            if(matches)
                records.add(aSchedule);
        }
        return records;
    }

    private String getOngoingRecordingId(CommonInfo info) throws JSONException, EdgeCommException, IOException {
        // Only TvProgram input is looked up; anything else yields null without a request.
        if (!(info instanceof TvProgram)) {
            return null;
        }
        final TvProgram program = (TvProgram)info;
        final long startTime = program.getStartDateTime();
        final int channelId = program.getChannelId();
        final String programId = getProgramId(info);
        final String seriesId = getSeriesId(info);

        final JSONObject scheduleJSON;
        try {
            scheduleJSON = getSchedule(programId, seriesId, startTime, String.valueOf(channelId));
        } catch (EdgeCommException e) {
            final int responseCode = e.getResponseCode();
            // A 404 or 500 from the lookup returns null, the same result as no ongoing recording.
            // Other failures propagate.
            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                return null;
            }
            throw e;
        }

        // The reply may be a schedule holding a recordingTasks array, in which case only the first
        // task is checked, or it may be a task object itself. The id is returned only when that
        // task's state is ONGOING.
        JSONObject tasks = scheduleJSON.has("recordingTasks") ?
                scheduleJSON.getJSONArray("recordingTasks").getJSONObject(0) : scheduleJSON;

        return "ONGOING".equals(tasks.getString("state")) ? tasks.getString("id") : null;
    }

    @Override
    public <T extends CommonInfo> T get(CommonInfo info) throws EdgeCommException, IOException, InstantiationException {
        // After the superclass resolves the info, programs get their channel attached by the EPG
        // manager, when one was supplied.
        T tvInfo = super.get(info);
        if (tvInfo instanceof TvProgram && mEpg != null) {
            mEpg.setChannelForProgram((TvProgram) tvInfo);
        }
        return tvInfo;
    }

    /**
     * Builds a preset category that asks for up to 2000 items per request.
     */
    private static ItvParentObject makeCategory(String suffix, @StringRes int nameRes) {
        final ItvPresetObject rv = new ItvPresetObject(suffix, nameRes);
        rv.getPagingPromise().setPageSize(2000);
        return rv;
    }

    /**
     * Categories and chunk parents are created lazily, so null means nothing has been cached yet
     * and there is nothing to clear.
     */
    private static void invalidateChildren(Cacheable.Parent<?> category) {
        if (category != null) {
            category.invalidateChildren();
        }
    }

    // SEARCH ROOT
    public ItvRootObject getSearchRoot() {
        if (searchRoot == null) {
            searchRoot = new SearchRoot();
        }
        return searchRoot;
    }

    /**
     * Search root for recordings. Each query gets a fresh parent whose pager fetches search pages
     * through the edge manager, using the root's customer-recording search path.
     */
    private static class SearchRoot extends ItvRootObject {

        private SearchRoot() {
            super(ItvObjectType.DVR);
            setSearch("/api/content/search/customer_recording");
        }

        @Override
        protected ItvParentObject getSearch(final String query) {
            return new ItvParentObject(getType()) {

                @Override
                protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
                    final ItvSession session = ItvSession.getInstance();
                    return new PagerPromise.CategoryPageFactory(session, this) {
                        @Override
                        public List<CommonInfo> getPage(int start, int maxChildren,
                                                        List<CommonInfo> currentPage) throws Exception {
                            // The query is captured from getSearch, and the root that holds the
                            // search path is passed along. Results are parsed as generic content.
                            final JSONArray array = session.getEdgeManager().getNextSearchPage(query, getFilterRestricted(),
                                    SearchRoot.this, start, maxChildren, 0);
                            final ItvList<CommonInfo> result = new ItvList<>();
                            return result.parseFromJSONArray(array);
                        }
                    };
                }
            };
        }
    }

    private RecordChunk[] getChunks(PagerPromise<RecordChunk[]> p)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Calls checkRefresh on the pager, then blocks on a SyncAdapter until the accumulated,
        // sorted chunk array is available. This wait is why markForRecording declares the
        // interrupt, execution and timeout exceptions.
        p.checkRefresh();
        SyncAdapter<RecordChunk[]> adapter = new SyncAdapter<>(p);
        return adapter.get();
    }

    // NOTE chunk is a non thread safe, can be used repeatedly..
    private Task getRecordingTaskStatus(
            final TvProgram program,
            RecordChunk[] allChunks,
            RecordChunk chunk) {

        // Only two outcomes are possible: a chunk with the program's start time and channel gives
        // SINGLE_RECORDING, and anything else gives UNSCHEDULED. The probe chunk is overwritten on
        // each call.
        final int index = findRecordChunk(program, allChunks, chunk);
        return (index >= 0) ? Task.SINGLE_RECORDING : Task.UNSCHEDULED;
    }

    /**
     * Updates the recording state of the programs on NDVR enabled channels of the page.
     *
     * @param page the EPG page to mark
     * @return true if any program changed its state
     */
    public boolean markForRecording(final EpgPage page)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The current time is read once, so every program on the page is classified against the
        // same instant.
        long now = System.currentTimeMillis();
        boolean rv = false;
        RecordChunk[] pastChunks = null;
        RecordChunk[] futureChunks = null;
        // chunk doubles as a flag: both chunk arrays are fetched only when the first NDVR-enabled
        // channel appears, so pages without such channels make no requests.
        RecordChunk chunk = null;
        for (ItvList<TvProgram> channel : page.getChannels()) {
            // A row's TvChannel is taken from its first program; empty rows are skipped.
            TvChannel tvChannel = channel.size() == 0 ? null : channel.get(0).getChannel();
            if (tvChannel != null && tvChannel.isNDVREnabled()) {
                if (chunk == null) {
                    pastChunks = getChunks(getPastRecordChunks());
                    futureChunks = getChunks(getFutureRecordChunks());
                    chunk = new RecordChunk();
                }
                for (TvProgram p : channel) {
                    // Programs that have already ended are looked up among finished recordings,
                    // and the rest among recording tasks. With now at 5000, a program ending at
                    // 4000 uses pastChunks and one ending at 6000 uses futureChunks.
                    Task task = getRecordingTaskStatus(p,
                            p.getEndDateTime() < now ? pastChunks : futureChunks,
                            chunk);
                    // Only a differing state is written back, so the return value reports whether
                    // any program actually changed.
                    if (p.isScheduled() != task) {
                        rv = true;
                        p.scheduleForRecording(task);
                    }
                }
            }
        }
        return rv;
    }

    private int findRecordChunk(final TvProgram program, RecordChunk[] chunks, RecordChunk chunk) {
        // Arrays.binarySearch needs the array sorted by COMPARATOR, which getPage and accumulate
        // ensure. A non-negative index means a chunk with the same start time and channel exists;
        // a negative one encodes an insertion point.
        chunk.setSchedule(program);
        return Arrays.binarySearch(chunks, chunk, RecordChunk.COMPARATOR);
    }

    /**
     * Finds the chunk matching the program's channel and start time.
     *
     * @param recordableInfo program to look up
     * @param promiseAllChunks sorted chunks to search
     * @return the matching chunk, or null
     */
    public Promise<RecordChunk> findRecordChunk(
            final CommonInfo recordableInfo,
            final Promise<RecordChunk[]> promiseAllChunks) {

        // Input that is not a program resolves at once to null. For a program, the search runs on
        // the network executor once the chunk array is available, and the matching chunk itself is
        // returned.
        if (recordableInfo instanceof TvProgram) {
            return promiseAllChunks.then(edgeManager.getNetwork(), new Functions.F1<RecordChunk, RecordChunk[]>() {
                @Override
                public RecordChunk apply(RecordChunk[] allChunks) {
                    RecordChunk partial = new RecordChunk();
                    partial.setSchedule((TvProgram)recordableInfo);
                    int index = findRecordChunk((TvProgram)recordableInfo, allChunks, new RecordChunk());
                    return index > -1 ? allChunks[index] : null;
                }
            });
        }
        return Promise.forValue(null);
    }

    public Promise<RecordChunk> getRecordingAsset(final CommonInfo recordableInfo) {
        // Resolves to the finished-recording chunk of a program, or null.
        return findRecordChunk(recordableInfo, getPastRecordChunks());
    }

    public Promise<RecordChunk> getRecordingTask(final CommonInfo recordableInfo) {
        // Resolves to the recording-task chunk of a program, or null.
        return findRecordChunk(recordableInfo, getFutureRecordChunks());
    }


    /**
     * Minimal record of a task or recording, holding only what is needed to match EPG programs:
     * id, channel, start time and status.
     */
    public static class RecordChunk {
        public String id;
        public int channelId;
        public long startTime;
        public ScheduleStatus status;

        /**
         * No-argument constructor for probe chunks, which setSchedule fills in before a binary
         * search.
         */
        RecordChunk() { }

        public RecordChunk(ItvJSONParser<?> parser, JSONObject json) throws JSONException {
            this(parser, json, RESP_MAPPER);
        }

        public RecordChunk(ItvJSONParser<?> parser, JSONObject json, ResponseDataMapper dataMapper) throws JSONException {
            // Each field is read through the mapper's logical keys with the given defaults: an
            // empty id, channel 0, start 0 and INVALID status.
            id = dataMapper.valueFor(parser, json, "CommonInfoUnit.content_id", "");
            channelId = dataMapper.valueFor(parser, json, "TvProgramUnit.channel_id", 0);
            startTime = dataMapper.valueFor(parser, json, "TvProgramUnit.start_date_time", 0l);
            status = dataMapper.valueFor(parser, json, "TvRecordingUnit.status", ScheduleStatus.INVALID);
        }

        public void setSchedule(final TvProgram p) {
            // Copies only the two fields COMPARATOR uses, which turns this chunk into a search key
            // for the program.
            channelId = p.getChannelId();
            startTime = p.getStartDateTime();
        }

        /**
         * Zero-length array passed to toArray so the result is typed RecordChunk[].
         */
        public static final RecordChunk[] EMPTY = new RecordChunk[] {};

        // Default data mapper
        //----------------------------------------------------------------------
        protected static class RecordChunkDataMapper extends BaseResponseDataMapper {
            @Override
            public void initResponseMap(HashMap<String, String[]> map) {
                // Maps logical keys to the task JSON fields. The state string is converted by
                // ScheduleStatus.parse, with INVALID as the fallback.
                map.put("CommonInfoUnit.content_id", new String[]{"id"});
                map.put("TvProgramUnit.channel_id", new String[]{"channelId"});
                map.put("TvProgramUnit.start_date_time", new String[]{"startDateTime"});
                map.put("TvRecordingUnit.status", new String[]{"state"});
                setTransformation("TvRecordingUnit.status",
                        new ResponseDataMapper.ValueTransformation<String, ScheduleStatus>("", ScheduleStatus.INVALID) {
                            @Override
                            public ScheduleStatus transform(String value) {
                                return ScheduleStatus.parse(value);
                            }
                        });
            }
        }

        private static final ResponseDataMapper RESP_MAPPER = new RecordChunkDataMapper();

        // Orders by start time, then by channel id
        public static final Comparator<? super RecordChunk> COMPARATOR = new Comparator<RecordChunk>() {
            @Override
            public int compare(RecordChunk o1, RecordChunk o2) {
                // Two chunks starting at 1000 on channels 5 and 7 compare as 5 minus 7, which is
                // negative, so channel 5 sorts first. Different start times are ordered by
                // Long.compare.
                long c = o1.startTime - o2.startTime;
                return c == 0 ? o1.channelId - o2.channelId : Long.compare(o1.startTime, o2.startTime);
            }
        };
    }

    /**
     * Cache holder for one chunk list. It owns its pager, remembers when it was last invalidated,
     * and reports itself expired after an invalidation or when the default cacheable policy says
     * so.
     */
    private class RecordChunkParent implements Cacheable.Parent<RecordChunk[]> {
        private PagerPromise<RecordChunk[]> mPagingPromise;
        private final Cacheable mCachable = Cacheable.DEFAULT;
        private final String mBaseUrl;
        private final Class<? extends RecordChunk> mClass;
        private long mInvalidateTime;

        RecordChunkParent(final String baseUrl,
                         final Class<? extends RecordChunk> clazz) {
            mBaseUrl = baseUrl;
            mClass = clazz;
        }

        @Override
        public boolean isExpired(long target) {
            // An invalidation at or after the target time counts as expired.
            return mInvalidateTime >= target || mCachable.isExpired(target);
        }

        @Override
        public void invalidateChildren() {
            // The stored time is what isExpired compares against the target, and the pager's
            // current result is dropped in full.
            mInvalidateTime = System.currentTimeMillis();
            if (mPagingPromise != null) {
                mPagingPromise.forgetResult(Promise.Amnesia.FULL);
            }
        }

        @Override
        public PagerPromise<RecordChunk[]> getPagingPromise() {
            // The pager is built once and reused; invalidation clears its result but keeps the
            // instance.
            if (mPagingPromise == null) {
                mPagingPromise = makeRecordChunkPromise(mBaseUrl, mClass);
            }
            return mPagingPromise;
        }


        private PagerPromise<RecordChunk[]> makeRecordChunkPromise(final String baseUrl, final Class<? extends RecordChunk> clazz) {
            final ItvSession session = ItvSession.getInstance();
            final PagerPromise<RecordChunk[]> rv =
                    new PagerPromise<>(session, new PagerPromise.PageFactory<RecordChunk[]>() {

                        // Null until the parent first reports expiry; after that, the time of the
                        // latest expiry seen.
                        private Long mState;

                        @Override
                        public Object getState(long target) {
                            // The state changes only when the parent is expired for the target, so
                            // the returned value differs from the previous one only after an
                            // expiry.
                            if (RecordChunkParent.this.isExpired(target)) {
                                mState = System.currentTimeMillis();
                            }
                            return mState;
                        }

                        @Override
                        public RecordChunk[] getPage(int start,
                                                      int maxChildren,
                                                      RecordChunk[] currentPage) throws Exception {
                            // Page URLs are built from the full scheduler URL with no restriction
                            // filter and fetched with the scheduler headers and communicator. Each
                            // parsed page is sorted, so accumulate always receives sorted parts.
                            String url = session.getEdgeManager().getNextPageUrl(mEndPoint + baseUrl, false, start, maxChildren);
                            RecordChunk[] nextChunks = ItvJSONParser.parseFromArray(
                                    new JSONArray(session.getEdgeManager()
                                            .getJSON(new URL(url), authHeaders(), RecordChunkParent.this, mRSCommunicator)), clazz)
                                            .toArray(RecordChunk.EMPTY);
                            Arrays.sort(nextChunks, RecordChunk.COMPARATOR);
                            return nextChunks;
                        }

                        @Override
                        public RecordChunk[] accumulate(RecordChunk[] mainAccumulator, RecordChunk[] nextPart) {
                            final int nextSize = nextPart.length;
                            final int size = mainAccumulator.length;
                            // Allocates a combined array with nextPart's component type and copies
                            // the new part before the old. The copy order does not matter because
                            // the result is sorted again, which keeps the order that binary search
                            // needs.
                            final RecordChunk[] next = (RecordChunk[]) Array.newInstance(nextPart.getClass().getComponentType(), size + nextSize);
                            System.arraycopy(nextPart, 0, next, 0, nextSize);
                            System.arraycopy(mainAccumulator, 0, next, nextSize, size);
                            Arrays.sort(next, RecordChunk.COMPARATOR);
                            return next;
                        }

                        @Override
                        public int size(RecordChunk[] recordChunks) {
                            return recordChunks.length;
                        }
                    });
                    // Requests up to 2000 chunks per page.
                    rv.setPageSize(2000);
                    return rv;
        }
    }

    /**
     * Chunk for a finished recording: id is the recording id, and taskId is the task that produced
     * it.
     */
    public static class PastRecordChunk extends RecordChunk {
        public String taskId;

        public PastRecordChunk(ItvJSONParser<?> currentParser, JSONObject config) throws JSONException {
            super(currentParser, config, PAST_RESP_MAPPER);
            taskId = PAST_RESP_MAPPER.valueFor(currentParser, config, "TvRecordingUnit.srs_task_id", "");
        }

        // Default data mapper
        //----------------------------------------------------------------------
        protected static class PastRecordChunkDataMapper extends RecordChunkDataMapper {
            @Override
            public void initResponseMap(HashMap<String, String[]> map) {
                // Starts from the task mapping, replaces the start-time and status fields that
                // finished recordings name differently, and adds the task id. The status
                // transformation set by the parent mapper still applies because it is keyed by the
                // logical name.
                super.initResponseMap(map);
                map.put("TvProgramUnit.start_date_time", new String[]{"programStartDateTime"});
                map.put("TvRecordingUnit.status", new String[]{"status"});
                map.put("TvRecordingUnit.srs_task_id", new String[]{"taskId"});
            }
        }

        /**
         * Shared by every PastRecordChunk, both for the inherited fields and for taskId.
         */
        private static final ResponseDataMapper PAST_RESP_MAPPER = new PastRecordChunkDataMapper();
    };
}
