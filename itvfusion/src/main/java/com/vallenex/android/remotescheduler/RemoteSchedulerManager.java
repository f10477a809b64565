/*
 * Talks to a Remote Scheduler HTTP service for the app. It logs in with account credentials, then
 * lists DVRs, channels, record tasks and recorded assets, creates and removes schedules, deletes
 * assets, stores playback bookmarks, searches recordings and reads network DVR quota. instantiate
 * builds the manager, registers it with ItvFusionApp and logs in; every URL builder reuses the
 * base address saved by login, and the login body kept in mLoginJSON is resent whenever a session
 * must be renewed. Most request methods check for status 403 or 413 through isRepeatCallRequired,
 * which logs in again so the caller can repeat the request once. Replies are parsed with org.json
 * and flattened by parseToJSONArray, which also accepts a lone object where an array is expected.
 */
package com.vallenex.android.remotescheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.interfaces.Recorder;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.throwables.RemoteSchedulerException;
import com.vallenex.android.utils.ItvLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete RemoteScheduler that can only be created through instantiate, since the constructor is
 * private; each instance keeps its own login body, address and user.
 */
@SuppressLint("SimpleDateFormat")
class RemoteSchedulerManager extends RemoteScheduler {

    /**
     * Service paths appended to the base address by the getXxxAddress helpers. Those that carry a
     * query string fix paging at 1000 items from index 0, so no more than that count is requested
     * in one call.
     */
    private static final String LOGIN_SERVICE = "UserManager/Login";
    private static final String LIST_DVR_SERVICE = "UserManager/ListDVR";
    private static final String LIST_TASKS_SERVICE = "ScheduleManager/BrowseRecordTasks?requestedCount=1000&startingIndex=0";
    /**
     * Starts with '&' because it follows the query string already present in LIST_TASKS_SERVICE;
     * getListTasksAddress(String) appends the URI-encoded device id after it, and
     * LIST_ASSETS_FOR_DEVICE works the same way for assets.
     */
    private static final String LIST_TASKS_FOR_DEVICE = "&deviceId=";
    private static final String LIST_ASSETS_SERVICE = "ContentManager/BrowseRecordedAssets?requestedCount=1000&startingIndex=0";
    private static final String LIST_ASSETS_FOR_DEVICE = "&deviceId=";
    private static final String LIST_CHANNELS_SERVICE = "UserManager/ListChannels";
    private static final String CREATE_SCHEDULE_SERVICE = "ScheduleManager/CreateRecordSchedule";
    private static final String REMOVE_SCHEDULE_SERVICE = "ScheduleManager/DeleteRecordTask";
    private static final String BOOKMARK = "ContentManager/UpdateRecordedAsset";
    private static final String SEARCH_PARAM = "?searchString=";
    private static final String SEARCH = "ContentManager/SearchRecordedAssets";
    private static final String REMOVE_SERIES_SERVICE = "ScheduleManager/DeleteRecordSchedule";
    /**
     * Template whose two placeholders getDeleteAssetAddress replaces with the URI-encoded object
     * id and device id.
     */
    private static final String DELETE_ASSET = "ContentManager/DeleteRecordedAsset?objectId=##OBJECT_ID##&deviceId=##DEVICE_ID##";
    private static final String ENABLE_SCHEDULE_SERVICE = "ScheduleManager/EnableRecordTask";

    /**
     * getCreateScheduleJSON writes these together with the matching class constants below: the
     * SERIES pair when a series id is given, the SINGLE pair otherwise.
     */
    private static final String SINGLE_SCHEDULE_INFO = "SINGLE_PROGRAM";
    private static final String SERIES_SCHEDULE_INFO = "SERIES_PROGRAM";

    private static final String SINGLE_SCHEDULE_CLASS = "OBJECT_RECORDSCHEDULE_QUERY_CONTENTNAME";
    private static final String SERIES_SCHEDULE_CLASS = "OBJECT_RECORDSCHEDULE_QUERY_CONTENTID";

    /**
     * Quota requests carry this fixed deviceId in the query rather than one passed in by the
     * caller.
     */
    private static final String NDVR_QUOTA_REQUEST_SERVICE = "ContentManager/GetQuotaInfo?deviceId=Network+DVR";

    private static final String TAG = "RemoteSchedulerManager";
    private static final String API_ADDRESS = "";

    /**
     * Created once with the application context where one exists; login raises its connection
     * timeout only for its own request and resets it to the default afterwards.
     */
    private final RemoteSchedulerCommunicator mCommunicator;
    /**
     * Login body of the form {"user":{"accountId":..,"accountPassword":..}}, built once in
     * instantiate and resent unchanged by every login and reLogin.
     */
    private JSONObject mLoginJSON;
    /**
     * Parsed from the last successful login reply. It stays null until then, keeps its previous
     * value when a later login fails, and getNdvrQuota checks it before asking for quota.
     */
    private RSUser mRSUser;
    /**
     * Set at the start of every login attempt, including ones that fail; every service URL is
     * built on it.
     */
    private String mAddress;

    /**
     * Falls back to the given context when getApplicationContext returns null, so the communicator
     * holds the application context whenever one is available.
     */
    private RemoteSchedulerManager(final Context context, final int timeout) {
        mCommunicator = RemoteSchedulerCommunicator.Builder.initialize(context.getApplicationContext() != null ?
                context.getApplicationContext() : context, timeout);
    }

    /**
     * Creates the instance, registers it, builds the login body and logs in at address.
     * Registration happens before login, so both failure paths undo it through release with
     * hashClass(): a RemoteSchedulerCommException from login is rethrown after the release, and a
     * false result becomes an InstantiationException. The instance is returned only after a
     * successful login.
     */
    @NonNull
    public static RemoteScheduler instantiate(Context context, final int timeout, String address,
                                                             String login, String password)
            throws RemoteSchedulerCommException, InstantiationException, JSONException {
        RemoteSchedulerManager instance = new RemoteSchedulerManager(context, timeout);
        // Register the instance with the Fusion singleton manager
        ItvFusionApp.onSingletonInstantiated(instance);
        instance.mLoginJSON = new JSONObject();
        JSONObject userJSON = new JSONObject();
        userJSON.put("accountId", login);
        userJSON.put("accountPassword", password);
        instance.mLoginJSON.put("user", userJSON);
        ItvLog.d(TAG, "login: " + login);
        boolean loggedIn;
        try {
            loggedIn = instance.login(address);
        } catch (RemoteSchedulerCommException e) {
            ItvFusionApp.release(instance.hashClass());
            throw e;
        }
        if (!loggedIn) {
            ItvLog.w(TAG, "login failed, clearing singleton");
            ItvFusionApp.release(instance.hashClass());
            throw new InstantiationException("Unable to login to Remote Scheduler");
        }
        return instance;
    }

    @Override
    public RSUser getRSUser() {
        return mRSUser;
    }

    /**
     * Prefixes mAddress with API_ADDRESS. All address helpers build on this, so the URLs follow
     * whatever address the last login attempt stored.
     */
    private String getServiceAddress() {
        return API_ADDRESS + mAddress;
    }

    private String getLoginAddress() {
        return getServiceAddress() + LOGIN_SERVICE;
    }

    private String getListDVRAddress() {
        return getServiceAddress() + LIST_DVR_SERVICE;
    }

    private String getListTasksAddress() {
        return getServiceAddress() + LIST_TASKS_SERVICE;
    }

    /**
     * Example: deviceId "box 1" yields the base address followed by
     * BrowseRecordTasks?requestedCount=1000&startingIndex=0&deviceId=box%201.
     */
    private String getListTasksAddress(String deviceId) {
        return getListTasksAddress() + LIST_TASKS_FOR_DEVICE + Uri.encode(deviceId);
    }

    private String getListAssetsAddress() {
        return getServiceAddress() + LIST_ASSETS_SERVICE;
    }

    private String getListAssetsAddress(String deviceId) {
        return getListAssetsAddress() + LIST_ASSETS_FOR_DEVICE + Uri.encode(deviceId);
    }

    private String getListChannelsAddress() {
        return getServiceAddress() + LIST_CHANNELS_SERVICE;
    }

    private String getCreateScheduleAddress() {
        return getServiceAddress() + CREATE_SCHEDULE_SERVICE;
    }

    private String getRemoveScheduleAddress() {
        return getServiceAddress() + REMOVE_SCHEDULE_SERVICE;
    }

    private String getRemoveSeriesAddress() {
        return getServiceAddress() + REMOVE_SERIES_SERVICE;
    }

    private String getEnableScheduleAddress() {
        return getServiceAddress() + ENABLE_SCHEDULE_SERVICE;
    }

    /**
     * Example: objectId "a/b" and deviceId "d1" yield the base address followed by
     * DeleteRecordedAsset?objectId=a%2Fb&deviceId=d1.
     */
    private String getDeleteAssetAddress(String deviceId, String objectId) {
        return getServiceAddress() + DELETE_ASSET.replace("##OBJECT_ID##", Uri.encode(objectId)).replace("##DEVICE_ID##", Uri.encode(deviceId));
    }

    private String getNdvrQuotaAddress() {
        return getServiceAddress() + NDVR_QUOTA_REQUEST_SERVICE;
    }

    /**
     * Called by isRepeatCallRequired to renew an expired session; it returns false without sending
     * anything when no login has ever stored an address.
     */
    private boolean reLogin() throws RemoteSchedulerCommException {
        if (mAddress != null) {
            return login(mAddress);
        }
        return false;
    }

    /**
     * Performs login on the given address
     * @param address address of the RS instance
     * @return true in case of success, otherwise false
     */
    private boolean login(String address) throws RemoteSchedulerCommException {
        // Stored before the request so reLogin retries this same address even if the current
        // attempt fails.
        mAddress = address;
        try {
            URL url = new URL(getLoginAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            headers.put("Accept", "application/json;charset=UTF-8");

            String payload = mLoginJSON.toString();
            ItvLog.d(TAG, "sending login request");
            // Login uses the medium timeout. The finally block restores the default on every exit
            // path, so later requests are not slowed by it.
            mCommunicator.setConnectionTimeout(Communicator.MEDIUM_TIMEOUT);
            Communicator.HttpResponse response = mCommunicator.post(url, headers, payload);

            ItvLog.d(TAG, "login code " + response.code);

            String result = response.read();
            ItvLog.dJson(TAG, "Remote Scheduler login response", result);

            // The body is read and logged first. A non-200 status then raises
            // RemoteSchedulerCommException carrying the code, rather than leading to a false
            // result here.
            if (response.code != HttpURLConnection.HTTP_OK) {
                ItvLog.d(TAG, response.toString());
                throw new RemoteSchedulerCommException(response.code);
            }

            // mRSUser is replaced only at this point, after a 200 reply. If building the user
            // throws one of the caught exceptions, login returns false and the old user stays.
            mRSUser = RecFactory.createRSUser(result);

        } catch (IOException | JSONException | IllegalArgumentException e) {
            ItvLog.w(TAG, "login()", e);
            return false;
        } finally {
            mCommunicator.setConnectionTimeout(Communicator.DEFAULT_TIMEOUT);
        }

        return true;
    }

    /**
     * Getting Network DVR Quota
     *
     * @return Pair<TotalDVRQuota, UsedQuota>>
     */
    @Override
    public Pair<Long, Long> getNdvrQuota() {
        // Returns null without a request when nobody has logged in or the user lacks quota
        // support, and also on any caught failure. Callers must tell this null apart from the (-1,
        // -1) pair returned for a non-200 reply.
        if (mRSUser != null && mRSUser.isNdvrQuotaSupported()) {
            try {
                URL url = new URL(getNdvrQuotaAddress());
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json;charset=UTF-8");
                Communicator.HttpResponse response = mCommunicator.get(url, headers);

                // A 403 or 413 triggers one re-login and one repeat of the GET; the second reply
                // is used as it is and is never retried.
                if (isRepeatCallRequired(response)) {
                    response = mCommunicator.get(url, headers);
                }

                String result = response.read();

                if (response.code == HttpURLConnection.HTTP_OK) {
                    ItvLog.d(TAG, "DVR: " + result);
                    JSONObject assetsJSON = new JSONObject(result);
                    long totalDvrQuota = 0;
                    long usedDvrQuota = 0;

                    // A missing quotaInfo object, or missing total or used keys, leaves the value
                    // at 0, so a reply of {} yields (0, 0).
                    if (assetsJSON.has("quotaInfo")) {
                        JSONObject quotaInfo = assetsJSON.getJSONObject("quotaInfo");
                        totalDvrQuota = quotaInfo.optLong("total", 0);
                        usedDvrQuota = quotaInfo.optLong("used", 0);
                    }

                    // Used is capped at total so callers never see usage above the quota: total
                    // 500 and used 620 returns (500, 500).
                    if( usedDvrQuota > totalDvrQuota ){
                        usedDvrQuota = totalDvrQuota;
                    }

                    return new Pair<>(totalDvrQuota, usedDvrQuota);
                } else {
                    // Non-200 replies are reported as (-1, -1), which is distinct from the null
                    // returned on the failure paths.
                    return new Pair<>(-1l, -1l);
                }
            } catch (IOException | JSONException | RemoteSchedulerCommException e) {
                ItvLog.w(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * List the Remote Scheduler assigned DVRs
     *
     * @return an array of DVRs in JSON format
     */
    @Override
    public JSONArray listDVRs() {
        // Unlike the task and asset lists, this request is never repeated after a session expiry;
        // any caught failure returns null.
        try {
            URL url = new URL(getListDVRAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json;charset=UTF-8");
            Communicator.HttpResponse response = mCommunicator.get(url, headers);
            String result = response.read();

            ItvLog.d(TAG, "DVR: " + result);
            // Expects {"stBs":{"stb":[...]}}; a single stb object instead of an array is wrapped
            // by parseToJSONArray.
            return parseToJSONArray(new JSONObject(result), "stBs", "stb");
        } catch (IOException | JSONException e) {
            ItvLog.w(TAG, e.toString());
            return null;
        }
    }

    /**
     * List the existing scheduling tasks for the Remote Scheduler DVR device
     *
     * @return an array of scheduling tasks in JSON format
     */
    @Override
    public JSONArray listTasks() {
        // Stays null when the reply has no recordTasks object or a caught exception occurs, so
        // callers get null rather than an empty array.
        JSONArray tasks = null;

        ItvLog.d(TAG, "Listing tasks for WHDVR");
        try {
            // Omits the deviceId parameter that listTasks(String) adds to the same service path.
            URL url = new URL(getListTasksAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json;charset=UTF-8");
            Communicator.HttpResponse response = mCommunicator.get(url, headers);
            if (isRepeatCallRequired(response)) {
                response = mCommunicator.get(url, headers);
            }

            String result = response.read();

            ItvLog.dFull(TAG, "Tasks for WHDVR: ", result);

            // optJSONObject returns null when recordTasks is absent or is not an object, and that
            // case is treated as having no tasks.
            JSONObject recordTasksJSON = new JSONObject(result).optJSONObject("recordTasks");

            if (recordTasksJSON != null) {
                tasks = parseToJSONArray(recordTasksJSON, "recordTask");
            }
        } catch (IOException | JSONException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }

        return tasks;
    }

    /**
     * List the existing scheduling tasks
     *
     * @param deviceId the DVR Device ID
     * @return an array of scheduling tasks in JSON format
     */
    @Override
    public JSONArray listTasks(String deviceId) {
        // Same flow as listTasks(), but the URL carries the URI-encoded deviceId; it also returns
        // null on failure or when recordTasks is missing.
        JSONArray tasks = null;

        ItvLog.d(TAG, "Listing tasks for " + deviceId);
        try {
            URL url = new URL(getListTasksAddress(deviceId));
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json;charset=UTF-8");
            Communicator.HttpResponse response = mCommunicator.get(url, headers);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.get(url, headers);
            }

            String result = response.read();

            ItvLog.dFull(TAG, "Tasks for " + deviceId + ": ", result);

            JSONObject recordTasksJSON = new JSONObject(result).optJSONObject("recordTasks");

            if (recordTasksJSON != null) {
                tasks = parseToJSONArray(recordTasksJSON, "recordTask");
            }
        } catch (IOException | JSONException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }

        return tasks;
    }

    /**
     * List the recorded assets for the Remote Scheduler's DVR
     *
     * @return an array of assets in JSON format
     */
    @Override
    public JSONArray listAssets() {
        // Reads recordings.recording from the reply. It returns null when recordings is absent or
        // a caught failure occurs, whereas search returns an empty array in the same situation.
        JSONArray assets = null;

        ItvLog.d(TAG, "Listing assets for WHDVR");
        try {
            URL url = new URL(getListAssetsAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json;charset=UTF-8");
            Communicator.HttpResponse response = mCommunicator.get(url, headers);
            if (isRepeatCallRequired(response)) {
                response = mCommunicator.get(url, headers);
            }

            String result = response.read();

            ItvLog.dFull(TAG, "Assets for WHDVR: ", result);

            JSONObject recordingsJSON = new JSONObject(result).optJSONObject("recordings");

            if (recordingsJSON != null) {
                assets = parseToJSONArray(recordingsJSON, "recording");
            }
        } catch (IOException | JSONException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }

        return assets;
    }
    /**
     * List the recorded assets for the given DVR
     *
     * @param deviceId the DVR device ID
     * @return an array of assets in JSON format
     */
    @Override
    public JSONArray listAssets(String deviceId) {
        // Device-filtered form of listAssets(), with the same null results on failure or a missing
        // recordings object.
        JSONArray assets = null;

        ItvLog.d(TAG, "Listing assets for " + deviceId);
        try {
            URL url = new URL(getListAssetsAddress(deviceId));
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json;charset=UTF-8");
            Communicator.HttpResponse response = mCommunicator.get(url, headers);
            if (isRepeatCallRequired(response)) {
                response = mCommunicator.get(url, headers);
            }

            String result = response.read();

            ItvLog.dFull(TAG, "Assets for " + deviceId + ": ", result);

            JSONObject recordingsJSON = new JSONObject(result).optJSONObject("recordings");

            if (recordingsJSON != null) {
                assets = parseToJSONArray(recordingsJSON, "recording");
            }
        } catch (IOException | JSONException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }

        return assets;
    }

    /**
     * List available channels with associated timeshift / timerecord rules
     *
     * @return an array of channel rules in JSON format
     */
    @Override
    public JSONArray listChannels() {
        // Expects channels.channel in the reply; no re-login retry is attempted, and caught
        // failures fall through to the null return.
        try {
            URL url = new URL(getListChannelsAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json;charset=UTF-8");
            Communicator.HttpResponse response = mCommunicator.get(url, headers);
            String result = response.read();

            ItvLog.d(TAG, "Channels: " + result);
            return parseToJSONArray(new JSONObject(result), "channels", "channel");
        } catch (IOException | JSONException e) {
            ItvLog.w(TAG, e.toString());
        }
        return null;
    }

    /**
     * Sends a scheduling request to Remote Scheduler for a specific destination device
     *
     * @param deviceId id of the target device
     * @param singleChannelId the target channels id
     * @param programName the tv show name
     * @param singleStartTime the start date time of the tv show
     * @param duration the duration of the tv show
     * @param seriesId the series id of the program
     * @return true in case of success, otherwise false
     */
    @Override
    public boolean createSchedule(String deviceId, int singleChannelId, String programName,
                                  String singleStartTime, long duration, String seriesId)
            throws RemoteSchedulerException {
        // Builds the body with getCreateScheduleJSON, posts it, and repeats the post once after a
        // re-login when the first reply has status 403 or 413.
        try {
            JSONObject content = getCreateScheduleJSON(deviceId, singleChannelId, seriesId, programName, singleStartTime, duration);

            URL url = new URL(getCreateScheduleAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            headers.put("Accept", "application/json;charset=UTF-8");
            String payload = content.toString();
            ItvLog.d(TAG, "sending rec schedule to " + deviceId + " containing " + content.toString());

            Communicator.HttpResponse response = mCommunicator.post(url, headers, payload);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.post(url, headers, payload);
            }

            String result = response.read();

            int responseCode = response.code;
            // A non-200 status raises RemoteSchedulerException tagged CREATE_SCHEDULE with the
            // status code.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new RemoteSchedulerException(RemoteSchedulerException.Service.CREATE_SCHEDULE, responseCode);
            }

            ItvLog.d(TAG, "Scheduled task for " + deviceId + ": " + result);
            // Each returned recordTask is checked, and the first one holding a conflicts key
            // raises RemoteSchedulerException with code 1000 and a Conflict. A true result
            // therefore means a 200 reply with no conflicts listed.
            JSONArray recordTasks = parseToJSONArray(new JSONObject(result), "recordTasks", "recordTask");
            for (int i = 0, rtasksCount = recordTasks.length(); i < rtasksCount; i++) {
                if (recordTasks.getJSONObject(i).has("conflicts")) {
                    throw new RemoteSchedulerException(RemoteSchedulerException.Service.CREATE_SCHEDULE, 1000, new Conflict());
                }
            }
            return true;
        } catch (JSONException | IOException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
            return false;
        }
    }

    /**
     * Builds {"recordSchedule":{...}} for one airing. It holds the channel id typed DIGITAL, the
     * title, an exact-name matchingName, and the start time and duration, each given as a range
     * whose start equals its end. deviceId is left out when it is null.
     */
    private JSONObject getCreateScheduleJSON(String deviceId, int singleChannelId, String seriesId,
                                             String programName, String singleStartTime, long duration)
            throws JSONException {
        JSONObject rsJSON = new JSONObject();
        if (deviceId != null) {
            rsJSON.put("deviceId", deviceId);
        }
        JSONObject matchingChannelIdsJSON = new JSONObject();
        matchingChannelIdsJSON.put("id", singleChannelId);
        matchingChannelIdsJSON.put("type", "DIGITAL");
        rsJSON.put("matchingChannelIds", matchingChannelIdsJSON);

        JSONObject matchingDurationRangesJSON = new JSONObject();
        // Start and end both equal duration, so only that exact length matches; duration 3600
        // gives {"start":3600,"end":3600}.
        matchingDurationRangesJSON.put("start", duration);
        matchingDurationRangesJSON.put("end", duration);
        rsJSON.put("matchingDurationRanges", matchingDurationRangesJSON);
        rsJSON.put("title", programName);

        JSONObject matchingNameJSON = new JSONObject();
        matchingNameJSON.put("subStringMatch", false);
        matchingNameJSON.put("type", "PROGRAM");
        matchingNameJSON.put("name", programName);

        rsJSON.put("matchingName", matchingNameJSON);

        JSONObject matchingStartTimesJSON = new JSONObject();
        matchingStartTimesJSON.put("start", singleStartTime);
        matchingStartTimesJSON.put("end", singleStartTime);
        rsJSON.put("matchingStartDateTimeRanges", matchingStartTimesJSON);

        // seriesId must be non-null. A non-empty value adds a TRIBUNE matchingId and marks the
        // schedule as a series, while an empty string makes a single-program schedule.
        if (!seriesId.equals("")) {
            JSONObject matchingIdJSON = new JSONObject();
            matchingIdJSON.put("id", seriesId);
            matchingIdJSON.put("type","TRIBUNE");
            rsJSON.put("matchingId", matchingIdJSON);

            rsJSON.put("additionalStatusInfo", SERIES_SCHEDULE_INFO);
            rsJSON.put("objectClass", SERIES_SCHEDULE_CLASS);
        } else {
            rsJSON.put("additionalStatusInfo", SINGLE_SCHEDULE_INFO);
            rsJSON.put("objectClass", SINGLE_SCHEDULE_CLASS);
        }

        JSONObject result = new JSONObject();
        result.put("recordSchedule", rsJSON);
        return result;
    }

    /**
     * Sends a removal request to Remote Scheduler for a specific destination device
     *
     * @param deviceId id of the device
     * @param taskId id of the task
     * @param channelId the record schedule id
     * @param additionalStatusInfo additional status info of the task
     */
    @Override
    public void removeSchedule(String deviceId, String taskId, String channelId, String additionalStatusInfo)
            throws RemoteSchedulerException {
        // Posts the {"recordTask":{...}} body built by getRemoveScheduleJSON and repeats it once
        // after a re-login on 403 or 413. A non-200 status raises RemoteSchedulerException tagged
        // REMOVE_SCHEDULE; caught I/O, JSON and comm failures are only logged, so the caller sees
        // no error for them.
        try {
            JSONObject content = getRemoveScheduleJSON(deviceId, taskId, channelId, additionalStatusInfo);

            URL url = new URL(getRemoveScheduleAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            headers.put("Accept", "application/json;charset=UTF-8");
            String payload = content.toString();
            ItvLog.d(TAG, "deleting rec schedule on " + deviceId + " containing " + payload);

            Communicator.HttpResponse response = mCommunicator.post(url, headers, payload);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.post(url, headers, payload);
            }

            String result = response.read();

            int responseCode = response.code;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new RemoteSchedulerException(RemoteSchedulerException.Service.REMOVE_SCHEDULE, responseCode);
            }
        } catch (JSONException | IOException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    /**
     * channelId is sent under recordScheduleID. All four values are put as given, and org.json's
     * put removes a key whose value is null.
     */
    private JSONObject getRemoveScheduleJSON(String deviceId, String taskId, String channelId, String additionalStatusInfo)
            throws JSONException {
        JSONObject rtJSON = new JSONObject();
        rtJSON.put("deviceId", deviceId);
        rtJSON.put("id", taskId);
        rtJSON.put("additionalStatusInfo", additionalStatusInfo);
        rtJSON.put("recordScheduleID", channelId);

        JSONObject result = new JSONObject();
        result.put("recordTask", rtJSON);
        return result;
    }



    /**
     * Set the last playback position for a recording
     *
     * @param deviceId   Device id
     * @param id   Recording id
     * @param newPlaybackPosition The new playback position of the recording id
     * @param playbackPosition    The last playback position of the recording id
     * @return true in case of success, otherwise false
     */
    @Override
    public synchronized boolean setBookmark(String deviceId, String id,
                                            String newPlaybackPosition,
                                            String playbackPosition)
            throws EdgeCommException {
        // responseCode starts at 0, so any caught failure before a reply is read makes the method
        // return false.
        Communicator.HttpResponse response = null;
        int responseCode = 0;
        try {
            // The body has the form {"recordings":{"recording":[old],"newRecording":[new]}}. Each
            // array holds one object with deviceID, id and lastPlaybackPosition, and the old and
            // new objects differ only in the position.
            JSONObject postParams = new JSONObject();

            JSONArray oldValue = new JSONArray();
            JSONObject oldRecording = new JSONObject();
            oldRecording.put("deviceID", deviceId);
            oldRecording.put("id", id);
            oldRecording.put("lastPlaybackPosition", playbackPosition);
            oldValue.put(0, oldRecording);
            postParams.put("recording", oldValue);

            JSONArray newValue = new JSONArray();
            JSONObject newRecording = new JSONObject();
            newRecording.put("deviceID", deviceId);
            newRecording.put("id", id);
            newRecording.put("lastPlaybackPosition", newPlaybackPosition);
            newValue.put(0, newRecording);
            postParams.put("newRecording", newValue);

            JSONObject content = new JSONObject().put("recordings", postParams);
            ItvLog.d(TAG, "sending bookmark " + content.toString());

            URL url = new URL(getBookmarkUrl());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            headers.put("Accept", "application/json;charset=UTF-8");

            String payload = content.toString();
            response = mCommunicator.post(url, headers, payload);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.post(url, headers, payload);
            }

            String result = response.read();
            responseCode = response.code;

            // Statuses of 400 and above raise EdgeCommException with the response text; other
            // non-200 codes such as 204 return false without an exception.
            if (responseCode >= 400) {
                ItvLog.d(TAG, "sending bookmark failed with " + response.toString());
                throw new EdgeCommException(response.toString());
            }
            ItvLog.d(TAG, "setBookmark " + responseCode);

        } catch (IOException | RemoteSchedulerCommException | JSONException e) {
            ItvLog.w(TAG, e.toString());
        }
        // Only an exact 200 counts as success.
        return (responseCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public void cleanup() {

    }

    /**
     * These overrides give the base class its concrete types for tasks, assets, channels and
     * recorders: RecTask, RecAsset, RecChannel and Dvr.
     */
    @Override
    Class<? extends TvRecording> getRecTaskClass() {
        return RecTask.class;
    }

    @Override
    Class<? extends TvRecording> getRecAssetClass() {
        return RecAsset.class;
    }

    @Override
    Class<? extends TvChannel> getRecChannelClass() {
        return RecChannel.class;
    }

    @Override
    Class<? extends Recorder> getRecorderClass() {
        return Dvr.class;
    }

    private String getBookmarkUrl() {
        return getServiceAddress() + BOOKMARK;
    }

    /**
     * Base address plus the search path, without any query; search appends ?searchString= and the
     * encoded text.
     */
    @NonNull
    @Override
    public synchronized String getSearchAddress() {
        StringBuilder builder = new StringBuilder(getServiceAddress());
        builder.append(SEARCH);

        return builder.toString();
    }

    /**
     * @param searchParam the text to search recorded assets for
     * @return search results in JSONArray in case of success, otherwise an exception will occur
     */
    public JSONArray search(String searchParam) throws EdgeCommException, IOException, JSONException {
        // Example: searchParam "news at 9" gives the search address followed by
        // ?searchString=news%20at%209.
        String url = getSearchAddress() + SEARCH_PARAM + Uri.encode(searchParam);

        Communicator.HttpResponse response = mCommunicator.get(new URL(url), new HashMap<String, String>() {{
            put("Accept", "application/json;charset=UTF-8");
        }});
        // A failed re-login is ignored and the first response is kept. Other failures from the
        // requests, reading or parsing propagate to the caller.
        try {
            if (isRepeatCallRequired(response)) {
                response = mCommunicator.get(new URL(url), new HashMap<String, String>() {{
                    put("Accept", "application/json;charset=UTF-8");
                }});
            }
        } catch (RemoteSchedulerCommException rsce) {
            // do nothing
        }
        String result = response.read();
        // Statuses of 400 and above raise EdgeCommException. A reply without a recordings object
        // becomes an empty array, never null.
        if (response.code >= 400) {
            throw new EdgeCommException(response.toString());
        }

        ItvLog.dFull(TAG, "Search results for " + searchParam, result);

        JSONObject recordingsJSON = new JSONObject(result).optJSONObject("recordings");

        JSONArray assets;
        if (recordingsJSON != null) {
            assets = parseToJSONArray(recordingsJSON, "recording");
        } else {
            assets = new JSONArray();
        }

        return assets;


    }

    /**
     * @param page the next page request
     * @return next page of search results in JSONArray in case of success, otherwise an exception will occur
     */
    @Override
    public JSONArray getNextSearchPage(String page) throws EdgeCommException {
        // page is treated as plain search text and passed to search. I/O and JSON errors are
        // wrapped in EdgeCommException, so callers deal with one checked type.
        try {
            return search(page);
        } catch (IOException | JSONException e) {
            throw new EdgeCommException(e);
        }
    }

    /**
     * Sends a removal request to Remote Scheduler for a specific destination device
     *
     * @param deviceId id of the device
     * @param seriesId deletes the entire series
     */
    @Override
    public void removeSeries(String deviceId, String seriesId)
            throws RemoteSchedulerException {
        // Follows the same request pattern as removeSchedule, but against DeleteRecordSchedule
        // with a body holding only deviceId and the series id. A non-200 status raises
        // RemoteSchedulerException tagged REMOVE_SCHEDULE, and caught failures are only logged.
        try {
            JSONObject content = getRemoveSeriesJSON(deviceId, seriesId);

            URL url = new URL(getRemoveSeriesAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            headers.put("Accept", "application/json;charset=UTF-8");
            String payload = content.toString();
            ItvLog.d(TAG, "deleting rec schedule on " + deviceId + " containing " + payload);

            Communicator.HttpResponse response = mCommunicator.post(url, headers, payload);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.post(url, headers, payload);
            }

            String result = response.read();

            int responseCode = response.code;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new RemoteSchedulerException(RemoteSchedulerException.Service.REMOVE_SCHEDULE, responseCode);
            }
        } catch (JSONException | IOException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    /**
     * Produces {"recordSchedule":{"deviceId":...,"id":seriesId}}.
     */
    private JSONObject getRemoveSeriesJSON(String deviceId, String seriesId) throws JSONException {
        JSONObject rtJSON = new JSONObject();
        rtJSON.put("deviceId", deviceId);
        rtJSON.put("id", seriesId);

        JSONObject result = new JSONObject();
        result.put("recordSchedule", rtJSON);
        return result;
    }

    @Override
    public void removeAsset(String deviceId, String objectId)
            throws RemoteSchedulerException {
        // Deletion is a GET on the templated DeleteRecordedAsset URL with no body. It is repeated
        // once after a re-login on 403 or 413, and a non-200 status raises
        // RemoteSchedulerException tagged REMOVE_SCHEDULE.
        try {
            URL url = new URL(getDeleteAssetAddress(deviceId, objectId));
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "*/*;charset=UTF-8");
            ItvLog.d(TAG, "deleting rec asset on " + deviceId);

            Communicator.HttpResponse response = mCommunicator.get(url, headers);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.get(url, headers);
            }

            String result = response.read();
            ItvLog.d(TAG, result);
            int responseCode = response.code;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                ItvLog.d(TAG, response.toString());
                throw new RemoteSchedulerException(RemoteSchedulerException.Service.REMOVE_SCHEDULE, responseCode);
            }
        } catch (IOException | RemoteSchedulerCommException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    /**
     * Sends a enable request to Remote Scheduler for a specific destination device
     *
     * @param deviceId id of the device
     * @param taskId id of the task
     */
    @Override
    public void enableSchedule(String deviceId, String taskId)
            throws RemoteSchedulerException {
        // Posts {"recordTask":{"deviceId":...,"id":...}} to EnableRecordTask with the same single
        // re-login retry; caught I/O, JSON and comm failures are logged and not rethrown.
        try {
            JSONObject content = getEnableScheduleJSON(deviceId, taskId);

            URL url = new URL(getEnableScheduleAddress());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=UTF-8");
            headers.put("Accept", "application/json;charset=UTF-8");
            String payload = content.toString();
            ItvLog.d(TAG, "deleting rec schedule on " + deviceId + " containing " + payload);

            Communicator.HttpResponse response = mCommunicator.post(url, headers, payload);

            if (isRepeatCallRequired(response)) {
                response = mCommunicator.post(url, headers, payload);
            }

            String result = response.read();
            ItvLog.d(TAG, result);

            int responseCode = response.code;
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new RemoteSchedulerException(RemoteSchedulerException.Service.REMOVE_SCHEDULE, responseCode);
            }
        } catch (JSONException | RemoteSchedulerCommException | IOException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    private JSONObject getEnableScheduleJSON(String deviceId, String taskId) throws JSONException {
        JSONObject rtJSON = new JSONObject();
        rtJSON.put("deviceId", deviceId);
        rtJSON.put("id", taskId);

        JSONObject result = new JSONObject();
        result.put("recordTask", rtJSON);
        return result;
    }

    /**
     * Walks down the nested objects named by all but the last key, then returns the
     * last key's value as an array, wrapping a single object if needed.
     */
    private JSONArray parseToJSONArray(JSONObject json, String... keys) throws JSONException {
        JSONObject currentLevel = json;
        // Every key except the last must name a nested object, and a missing or non-object step
        // throws JSONException. With a single key the loop does nothing and the lookup runs on
        // json itself.
        for (int i = 0, count = keys.length; i < count - 1; i++) {
            currentLevel = currentLevel.getJSONObject(keys[i]);
        }
        // An array value is returned as it is. Otherwise the value must be an object, which is
        // wrapped in a one-element array, and a missing key throws JSONException. Example:
        // {"stb":{"id":1}} with key "stb" gives [{"id":1}].
        JSONArray result = currentLevel.optJSONArray(keys[keys.length - 1]);
        if (result == null) {
            result = new JSONArray();
            result.put(currentLevel.getJSONObject(keys[keys.length - 1]));
        }
        return result;
    }

    /**
     * Logs in again when the response shows an expired session
     * @param response HttpResponse from any request
     * @return is current action must be repeated
     * @throws IOException
     * @throws RemoteSchedulerCommException
     */
    private boolean isRepeatCallRequired(Communicator.HttpResponse response) throws IOException, RemoteSchedulerCommException {
        // The expired reply is closed before logging in again. The result is whatever reLogin
        // returns, so after a failed re-login the caller goes on with the original response.
        if (isSessionExpired(response.code)) {
            response.close();
            return reLogin();
        }
        return false;
    }

    /**
     * 403 and 413 are the only codes treated as an expired session.
     */
    private static boolean isSessionExpired(int code) {
        return code == 413 || code == 403;
    }
}
