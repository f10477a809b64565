// Stand-in for Google Play services' cast framework (play-services-cast-framework): the media
// channel of a cast session. Requests go to the receiver as the cast media protocol's JSON messages
// (LOAD, PLAY, PAUSE, SEEK); the receiver's MEDIA_STATUS answers become the MediaStatus this client
// reports. Between answers the position is reckoned from the last status and the clock, as the
// framework does; progress listeners hear it at their period while there is media.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMediaClient implements Cast.MessageReceivedCallback {

    public static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    private final CastSession session;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, Runnable> progressListeners = new ConcurrentHashMap<>();
    private MediaStatus status;
    private String media;
    private long mediaSessionId, statusTime;
    private int requestId;

    /** Made by its session once the session is connected. */
    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    /**
     * This stub has no main-thread check, unlike the library, whose RemoteMediaClient throws
     * IllegalStateException when a request is made off the main thread.
     */
    public PendingResult<MediaChannelResult> load(MediaLoadRequestData loadRequestData) {
        try {
            return request(loadRequestData.toJson().put("type", "LOAD"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** playPosition in milliseconds. */
    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition, JSONObject customData) {
        return load(new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(autoplay)
                .setCurrentTime(playPosition).setCustomData(customData).build());
    }

    public PendingResult<MediaChannelResult> play() {
        return request(command("PLAY"));
    }

    public PendingResult<MediaChannelResult> pause() {
        return request(command("PAUSE"));
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        JSONObject seek = command("SEEK");
        try {
            seek.put("currentTime", options.getPosition() / 1000.0);
            if (options.getResumeState() == MediaSeekOptions.RESUME_STATE_PLAY) seek.put("resumeState", "PLAYBACK_START");
            if (options.getResumeState() == MediaSeekOptions.RESUME_STATE_PAUSE) seek.put("resumeState", "PLAYBACK_PAUSE");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return request(seek);
    }

    public MediaStatus getMediaStatus() {
        return status;
    }

    public MediaInfo getMediaInfo() {
        return status == null ? null : status.getMediaInfo();
    }

    public int getPlayerState() {
        return status == null ? MediaStatus.PLAYER_STATE_UNKNOWN : status.getPlayerState();
    }

    public int getIdleReason() {
        return status == null ? MediaStatus.IDLE_REASON_NONE : status.getIdleReason();
    }

    public boolean isPlaying() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean isBuffering() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public boolean isLiveStream() {
        MediaInfo info = getMediaInfo();
        return info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    public boolean hasMediaSession() {
        return isPlaying() || isPaused() || isBuffering();
    }

    public MediaQueueItem getCurrentItem() {
        return status == null ? null : status.getQueueItemById(status.getCurrentItemId());
    }

    public MediaQueueItem getLoadingItem() {
        return status == null ? null : status.getQueueItemById(status.getLoadingItemId());
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long updateIntervalMs) {
        if (listener == null || progressListeners.containsKey(listener)) return false;
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (progressListeners.get(listener) != this) return;
                if (hasMediaSession()) listener.onProgressUpdated(position(), duration());
                mainThread.postDelayed(this, updateIntervalMs);
            }
        };
        progressListeners.put(listener, tick);
        mainThread.postDelayed(tick, updateIntervalMs);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        Runnable tick = progressListeners.remove(listener);
        if (tick != null) mainThread.removeCallbacks(tick);
    }

    /** What the receiver sends on the media namespace. */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (!"MEDIA_STATUS".equals(json.optString("type"))) return;
            JSONArray statuses = json.getJSONArray("status");
            JSONObject next = statuses.length() == 0 ? null : statuses.getJSONObject(0);
            String nextMedia = next == null || !next.has("media") ? null : next.getJSONObject("media").toString();
            boolean metadataChanged = nextMedia == null ? media != null : !nextMedia.equals(media);
            status = next == null ? null : new MediaStatus(next);
            mediaSessionId = next == null ? 0 : next.optLong("mediaSessionId");
            media = nextMedia;
            statusTime = SystemClock.elapsedRealtime();
            // Only onStatusUpdated and onMetadataUpdated are raised from receiver messages; this
            // stub never calls onQueueStatusUpdated, onPreloadStatusUpdated or
            // onAdBreakStatusUpdated, unlike the library.
            for (Callback callback : callbacks) callback.onStatusUpdated();
            if (metadataChanged) for (Callback callback : callbacks) callback.onMetadataUpdated();
        } catch (JSONException e) {
            // not a status this client reads
        }
    }

    /** The stream position in ms: the last status's, moved on by the time since while playing. */
    private long position() {
        if (status == null) return 0;
        long position = status.getStreamPosition();
        if (isPlaying()) position += (long) ((SystemClock.elapsedRealtime() - statusTime) * status.getPlaybackRate());
        long duration = duration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private long duration() {
        MediaInfo info = getMediaInfo();
        return info == null ? 0 : info.getStreamDuration();
    }

    private JSONObject command(String type) {
        try {
            return new JSONObject().put("type", type).put("mediaSessionId", mediaSessionId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private PendingResult<MediaChannelResult> request(JSONObject request) {
        try {
            request.put("requestId", ++requestId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        for (Callback callback : callbacks) callback.onSendingRemoteMediaRequest();
        // The result is fixed here from whether the session is connected, so it is already
        // complete when returned; the library's result completes only when the receiver answers
        // the request or it times out.
        Status sent = session.isConnected() ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
        session.sendMessage(NAMESPACE, request.toString());
        MediaChannelResult result = () -> sent;
        return PendingResults.immediatePendingResult(result);
    }

    /** What the client tells of the media, on the main thread. */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    /** The older form of Callback (a controller's listener after its UI controllers). */
    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface MediaChannelResult extends Result {
    }
}
