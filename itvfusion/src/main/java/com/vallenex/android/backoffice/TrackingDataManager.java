/*
 * Reports playback activity in the background and tells a weakly held listener when the server
 * refuses a stream. The constructor must run on the main thread. It loads the saved play time and
 * play count into the shared TrackingInfoProvider, then starts a worker thread. The worker loop
 * sends a report, then waits for the report interval, unless requestStream or releaseStream wakes
 * it early. Reports go either as counter JSON through ItvEdgeManager or as a PRM concurrency
 * check, depending on hasOldStreamManagement. A refusal is posted to the main looper, and release
 * saves the counters and ends the loop.
 */
package com.vallenex.android.backoffice;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvSession;
import com.vallenex.android.PRMManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.IdTitle;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingDataManager implements Singleton {

    private static final String TAG = "TrackingDataManager";

    /**
     * Response code given to the listener when the PRM concurrency check fails and the content
     * source asks for playback to stop on such errors.
     */
    public static final int CONCURRENCY_CHECK_FAILED = 0;

    /**
     * Set by instantiate and cleared by release; getInstance throws while it is null.
     */
    private static TrackingDataManager mInstance;

    private final ItvEdgeManager edgeManager;

    private final TrackingInfoProvider mProvider;
    /**
     * Chooses the reporting path: true sends counters through the edge manager, false uses the PRM
     * concurrency check. It also gates isStreamRequested.
     */
    private final boolean mHasOldStreamManagement;

    /**
     * Volatile because release writes it on the caller's thread while the worker loop reads it.
     */
    private volatile boolean mRunning;
    private final TrackingThread mWorkerThread;

    /**
     * Milliseconds between periodic reports. A value of 0 makes wait(0) block until a notify
     * arrives, so reports then happen only on stream changes or release.
     */
    private int mTimeout;

    /**
     * Held weakly so the manager does not keep a listener, such as a screen, alive.
     */
    private WeakReference<StreamStatusListener> mListener;

    private final SharedPreferences mPrefs;
    private final String mDeviceId;
    private final String mCustomerId;

    /**
     * Combined with the device and customer ids, as in "PLAY_TIME_" + deviceId + "_" + customerId,
     * so each device and customer pair keeps its own counters.
     */
    private static final String PLAY_TIME_KEY = "PLAY_TIME_";
    private static final String PLAY_COUNT_KEY = "PLAY_COUNT_";

    private TrackingDataManager(Context context, TrackingInfoProvider provider, SessionDataManager sessionDataManager, ItvEdgeManager edgeManager, boolean hasOldStreamManagement) throws InstantiationException {
        // Uses the application context so that the preferences do not keep a short-lived context
        // alive.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        ItvLog.d(TAG, "Instantiating " + TAG);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new InstantiationException(TAG + " should be instantiated on main thread");
        }
        this.edgeManager = edgeManager;
        mProvider = provider;
        mHasOldStreamManagement = hasOldStreamManagement;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mDeviceId = sessionDataManager.getDeviceId();
        mCustomerId = sessionDataManager.getCustomerId();
        // Converts the server interval from seconds to milliseconds, e.g. 30 s gives 30000 ms for
        // the worker's wait.
        mTimeout = (int) TimeUnit.SECONDS.toMillis(edgeManager.getSessionResult().getPlayReportTimeIntervalSec());
        // Restores the counters saved by saveInfo; each is 0 when nothing has been saved for this
        // device and customer.
        mProvider.mPlayCount = mPrefs.getInt(PLAY_COUNT_KEY + mDeviceId + "_" + mCustomerId, 0);
        mProvider.mPlayTime = mPrefs.getInt(PLAY_TIME_KEY + mDeviceId + "_" + mCustomerId, 0);
        // Must be true before start, or the worker loop would exit at once.
        mRunning = true;
        mWorkerThread = new TrackingThread();
        mWorkerThread.start();
        ItvLog.d(TAG, "TrackingDataManager instantiated");
    }

    /**
     * A second call throws until release clears the instance. The new instance is then registered
     * with the application.
     */
    public static void instantiate(Context context, TrackingInfoProvider provider, SessionDataManager sessionDataManager, ItvEdgeManager edgeManager, boolean hasOldStreamManagement) throws InstantiationException {
        if (mInstance != null) {
            throw new InstantiationException(TAG + " already instantiated");
        }
        mInstance = new TrackingDataManager(context, provider, sessionDataManager, edgeManager, hasOldStreamManagement);
        ItvFusionApp.onSingletonInstantiated(mInstance);
    }

    public static TrackingDataManager getInstance() throws InstantiationException {
        if (mInstance == null) {
            throw new InstantiationException(TAG + " is not instantiated");
        }
        return mInstance;
    }

    public static boolean isInstantiated() {
        return mInstance != null;
    }

    @Override
    public Class<? extends Singleton> hashClass() {
        return getClass();
    }

    @Override
    public void cleanup() {

    }

    /**
     * Persists the provider's current counters; release calls it before stopping the worker.
     */
    private void saveData() {
        saveInfo(mProvider.getTrackingInfo());
    }

    /**
     * Expects res[0] to be the play time and res[1] the count, the order getTrackingInfo returns.
     * apply writes to disk asynchronously.
     */
    private void saveInfo(int[] res) {
        ItvLog.d(TAG, "Saving seconds: " + res[0] + " count: " + res[1]);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PLAY_TIME_KEY + mDeviceId + "_" + mCustomerId, res[0])
            .putInt(PLAY_COUNT_KEY + mDeviceId + "_" + mCustomerId, res[1])
            .apply();
    }

    /**
     * Saves first, then clears the running flag and notifies under the thread's monitor so a
     * waiting worker wakes and leaves its loop. The thread is not joined, so a send already in
     * progress still finishes after the instance is cleared.
     */
    public static void release() {
        if (mInstance != null) {
            mInstance.saveData();
            mInstance.mRunning = false;
            synchronized (mInstance.mWorkerThread) {
                mInstance.mWorkerThread.notify();
            }
            mInstance = null;
        }
    }

    /**
     * Notify the manager that we have requested a stream.
     *
     * @param src the resource being played
     */
    public void requestStream(PlayableResource src) {
        // The resource is set before the status so the worker sees both when runOnce wakes it for
        // an immediate report.
        mProvider.setPlayableResource(src);
        mProvider.setStreamStatus(StreamStatus.streaming);
        mWorkerThread.runOnce();
    }

    /**
     * Notify the manager that we have stopped a stream.
     */
    public void releaseStream() {
        // The next send reports "stop", and afterwards sendData clears the resource and session
        // id.
        mProvider.setStreamStatus(StreamStatus.stopped);
        mWorkerThread.runOnce();
    }

    /**
     * Attach a single listener that is notified when a stream is forbidden.
     * Note that only one listener can be attached at the same time.
     *
     * @param listener Listener instance, replaces any previously attached one
     */
    public void attachListener(StreamStatusListener listener) {
        mListener = new WeakReference<>(listener);
    }

    /**
     * Detach the listener that was previously assigned.
     *
     * @param listener Listener instance, if not the one previously attached - ignored
     */
    public void detachListener(StreamStatusListener listener) {
        // Compares by identity, so passing a different listener leaves the current one attached.
        // clear keeps the reference object but makes get return null.
        if (mListener != null && mListener.get() == listener)
            mListener.clear();
    }

    /**
     * Runs on the main thread through fireNotifyListener; the listener is looked up only at that
     * moment.
     */
    private void notifyListener(int responseCode, int streamLimit, List<IdTitle> devicesCurrentlyPlaying) {
        StreamStatusListener notifyListener = mListener != null ? mListener.get() : null;
        if (notifyListener != null) {
            notifyListener.onStreamForbidden(responseCode, streamLimit, devicesCurrentlyPlaying);
        }
    }

    /**
     * Returns false whenever the PRM path is in use, even while streaming.
     */
    public boolean isStreamRequested() {
        return mHasOldStreamManagement && mProvider != null && mProvider.getStreamStatus() == StreamStatus.streaming;
    }

    /**
     * statusString is the value passed to the PRM concurrency check.
     */
    private enum StreamStatus {
        streaming("play"), stopped("stop");

        String statusString;

        StreamStatus(String statusString) {
            this.statusString = statusString;
        }
    }

    /**
     * State shared between callers on other threads and the worker thread: counters, stream
     * status, the current resource and the PRM playback session id.
     */
    public static class TrackingInfoProvider {
        final String mDeviceId;

        /**
         * An AtomicReference so that status changes made by callers are visible to the worker.
         */
        final AtomicReference<StreamStatus> streamStatus;
        volatile int mPlayCount;
        volatile int mPlayTime;
        private PlayableResource mPlayableResource;
        private String mPlaybackSessionId;

        public TrackingInfoProvider(String deviceId, PlayerType playerType) {
            mDeviceId = deviceId;
            streamStatus = new AtomicReference<>(StreamStatus.stopped);
        }

        /**
         * Returns play time at index 0 and count at index 1, the order saveInfo and
         * sendDataViaTracking read.
         */
        public int[] getTrackingInfo() {
            return new int[] {mPlayTime, mPlayCount};
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject res = new JSONObject();
            res.put("counter", mPlayCount);
            res.put("playTime", mPlayTime);
            res.put("deviceID", mDeviceId);
            JSONObject jobj = new JSONObject();
            jobj.put("DeviceRecordRequestData", res);
            return jobj;
        }

        public void addPlayTime(int time) {
            mPlayTime += time;
        }

        public void addPlayCount(int count) {
            mPlayCount += count;
        }

        StreamStatus getStreamStatus() {
            return streamStatus.get();
        }

        void setStreamStatus(StreamStatus streamStatus) {
            this.streamStatus.set(streamStatus);
        }

        /**
         * A different non-null resource clears the session id so the next PRM check opens a new
         * session. Passing null or the same resource keeps it.
         */
        public void setPlayableResource(PlayableResource playableResource) {
            if (playableResource != null && !playableResource.equals(mPlayableResource)) {
                mPlaybackSessionId = null; // reset when playable resource changes
            }
            this.mPlayableResource = playableResource;
        }

        public void setPlaybackSessionId(String playbackSessionId) {
            this.mPlaybackSessionId = playbackSessionId;
        }
    }

    private class TrackingThread extends Thread {
        /**
         * Set before notify so a wake-up that arrives while sendData runs, with no thread waiting,
         * still makes the loop skip the next wait and send again.
         */
        private volatile boolean runOnce = false;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        @Override
        public void run() {

            // Tags socket traffic from this thread with tag 1 in TrafficStats accounting.
            TrafficStats.setThreadStatsTag(1);
            while (mRunning) {
                // Cleared before sending, so only requests that arrive during this send cause an
                // immediate repeat.
                runOnce = false;
                sendData();
                if (!mRunning || runOnce) // asked not to wait - when someone requested/stopped stream
                    continue;

                try {
                    synchronized (this) {
                        // wait releases the monitor. It returns on timeout, on runOnce, or on
                        // release's notify.
                        wait(mTimeout);
                    }
                } catch (InterruptedException e) {
                    // On interrupt, sends once more, then the loop continues while mRunning holds.
                    sendData();
                }
            }
            ItvLog.d(TAG, "Exiting...");
        }

        void runOnce() {
            runOnce = true;
            synchronized (this) {
                notify();
            }
        }

        private void sendData() {
            if (mHasOldStreamManagement) {
                sendDataViaTracking();
            } else {
                sendDataViaPrm();
            }

            // Reads the current status, which may have changed since the report was built. After a
            // stop, the resource and session are cleared so the next play starts fresh.
            if (mProvider.streamStatus.get() == StreamStatus.stopped) {
                mProvider.setPlayableResource(null); // reset it
                mProvider.setPlaybackSessionId(null); // reset it
            }
        }

        private void sendDataViaPrm() {
            PRMManager prmManager = ItvSession.getInstance().getPRM();
            PlayableResource playableResource = mProvider.mPlayableResource;

            StreamStatusListener listener = mListener != null
                ? mListener.get()
                : null;

            // This also returns after a stop reset, because a null resource is not an instance of
            // PRMContentSource.
            if (prmManager == null || !(playableResource instanceof PRMManager.PRMContentSource)) {
                return;
            }

            // Captured once. The callbacks test this value, not the current status, so a late
            // reply to a "play" check can still notify after the stream has stopped.
            final StreamStatus streamStatus = mProvider.streamStatus.get();
            final PRMManager.PRMContentSource contentSource = (PRMManager.PRMContentSource)playableResource;

            Promise<PRMManager.ConcurrencyCheckResponse> concurrencyPromise = prmManager
                .concurrencyCheck(contentSource, streamStatus.statusString, mProvider.mPlaybackSessionId);
            if (concurrencyPromise == null) {
                return;
            }
            concurrencyPromise.poke();
            concurrencyPromise.subscribe(new Promise.AbstractCallback<PRMManager.ConcurrencyCheckResponse>() {
                @Override
                protected void onArrival(PRMManager.ConcurrencyCheckResponse res) {
                    ItvLog.d(TAG, "ConcurrencyCheckResponse : [" + res + "]");
                    // Only replies to a "play" check store the session id or notify the listener;
                    // a reply to "stop" is only logged.
                    if (isPlaying()) {
                        mProvider.setPlaybackSessionId(res.playbackSessionId);
                        if (res.isNotifyForStop()) {
                            fireNotifyListener(res.responseCode, res.streamLimit, res.devicesCurrentlyPlaying);
                        }
                    }
                }

                @Override
                protected void onError(Exception e) {
                    ItvLog.w(TAG, "concurrencyPromise " + e);
                    // Notifies with code 0, limit -1 and an empty device list, and only when the
                    // content source asks to stop playback on such errors.
                    if (isPlaying() && contentSource.stopPlaybackOnConcurrencyError) {
                        fireNotifyListener(CONCURRENCY_CHECK_FAILED, -1, Collections.<IdTitle> emptyList());
                    }
                }

                private boolean isPlaying() {
                    return streamStatus == StreamStatus.streaming;
                }
            });
        }

        private void sendDataViaTracking() {
            int[] res = mProvider.getTrackingInfo();
            StreamStatus status = mProvider.getStreamStatus();

            // Saves before sending so the counters survive a failed request.
            saveInfo(res);
            // True only while streaming, since this method runs only when mHasOldStreamManagement
            // is set. A "stop" report's reply is not parsed.
            boolean notifyForStop = mHasOldStreamManagement && status == StreamStatus.streaming;

            try {
                JSONObject recordData = new JSONObject();
                recordData.put("playTime", res[0]);
                recordData.put("counter", res[1]);
                recordData.put("deviceID", mDeviceId);
                recordData.put("playbackStatus", status);
                JSONObject outerObj = new JSONObject();
                outerObj.put("DeviceRecordRequestData", recordData);

                ItvLog.d(TAG, "Trying to send " + outerObj.toString(4));
                String result = edgeManager.sendTrackingInfo(outerObj);
                if (notifyForStop) {
                    JSONObject jobj = new JSONObject(result);
                    JSONObject jPlaybackSession = jobj.optJSONObject("playbackSession");
                    // The stream is refused only on an explicit "allowed": false. A missing
                    // playbackSession or a missing flag allows it.
                    boolean canContinue =  jPlaybackSession == null || jPlaybackSession.optBoolean("allowed", true);
                    if (!canContinue) {
                        // A refusal without maxStreams or deviceList.device throws JSONException,
                        // which is logged, and the listener is not called. A device's name
                        // defaults to an empty string.
                        int streamLimit = jPlaybackSession.getInt("maxStreams");
                        JSONArray devices = jPlaybackSession.getJSONObject("deviceList").getJSONArray("device");
                        int count = devices.length();
                        List<IdTitle> devicesCurrentlyPlaying = new ArrayList<IdTitle>(count);
                        for (int i = 0; i < count; i++) {
                            JSONObject dobj = devices.getJSONObject(i);
                            devicesCurrentlyPlaying.add(new IdTitle(dobj.getString("id"), dobj.optString("name")));
                        }
                        // Passes HTTP_OK as the code because the refusal came inside a successful
                        // response.
                        fireNotifyListener(HttpURLConnection.HTTP_OK, streamLimit, devicesCurrentlyPlaying);
                    }
                }
            } catch (EdgeCommException | IOException e) {
                // Network failures are only logged; the next report comes at the next interval or
                // wake-up.
                ItvLog.d(TAG, "Error sending data", e);
            } catch (JSONException e) {
                ItvLog.e(TAG, "JSON error in sendData()", e);
            }
        }

        /**
         * Hands the event from the worker thread to the main looper, delayed by 100 ms.
         */
        private void fireNotifyListener(final int responseCode, final int streamLimit, final List<IdTitle> devicesCurrentlyPlaying) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyListener(responseCode, streamLimit, devicesCurrentlyPlaying);
                }
            }, 100);
        }
    }

    /**
     * Callbacks arrive on the main thread.
     */
    public interface StreamStatusListener {

        /**
         * @param responseCode - Code of the response that caused this call
         * @param streamLimit - How many live streams user is allowed
         * @param devicesCurrentlyPlaying - A list of devices that are currently playing media
         */
        void onStreamForbidden(int responseCode, int streamLimit, List<IdTitle> devicesCurrentlyPlaying);
    }
}
