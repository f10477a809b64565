// Stand-in for a cast receiver device on the local network (a device running the programs' receiver
// application), which no host here has. Senders join it through a cast session. It takes the cast
// media protocol's requests as JSON (LOAD of a media with its custom data, PLAY, PAUSE, SEEK, STOP,
// SET_VOLUME, GET_STATUS), keeps the media, the player state and the volume, lets the position go on
// with the device clock while playing (to the media's end, when the media gives its duration) and
// answers each request with its MEDIA_STATUS to every sender. On the programs' own namespaces it takes
// JSON messages by their "type": the sender's device (SET_DEVICE, deviceId), audio and subtitle
// languages (AUDIO, SUB: the media's track of that language), stop; SET_DEVICE is answered with a
// STATE_CHANGE, a message it can't follow with a CAST_ERROR. Routes name it by its device id, the
// CastDevice in their extras: find(deviceId) looks it up on the network.
package stubs.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CastReceiverDevice {

    public static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";
    public static final String RECEIVER_NAMESPACE = "urn:x-cast:com.google.cast.receiver";

    /** A sender joined to the receiver application: it hears what the receiver sends. */
    public interface Sender {
        void onMessage(String namespace, String message);
    }

    private static final Map<String, CastReceiverDevice> NETWORK = new ConcurrentHashMap<>();

    public final String deviceId;
    public final String friendlyName;
    public final String modelName;
    private final List<Sender> senders = new CopyOnWriteArrayList<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable end = this::reachEnd;
    private String application;
    private int sessions;
    private JSONObject media;
    private JSONObject loadCustomData;
    private JSONArray activeTrackIds = new JSONArray();
    private String playerState = "IDLE";
    private String idleReason;
    private long position;
    private long since;
    private double volume = 1;
    private int mediaSessionId;

    /** A receiver on the network from now on (one with the same id leaves it). */
    public CastReceiverDevice(String deviceId, String friendlyName, String modelName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        NETWORK.put(deviceId, this);
    }

    public static CastReceiverDevice find(String deviceId) {
        return NETWORK.get(deviceId);
    }

    /** The CastDevice that discovery makes of this receiver (its constructor is not public). */
    public CastDevice castDevice() {
        try {
            Constructor<?> constructor = null;
            for (Constructor<?> c : CastDevice.class.getDeclaredConstructors()) if (c.getParameterCount() > 10) constructor = c;
            constructor.setAccessible(true);
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            Object[] first = {deviceId, "127.0.0.1", friendlyName, modelName, "1.0"};
            for (int i = 0; i < types.length; i++) {
                if (i < first.length) args[i] = first[i];
                else if (types[i] == int.class) args[i] = 0;
                else if (types[i] == boolean.class) args[i] = false;
                else if (types[i] == List.class) args[i] = new ArrayList<>();
            }
            return (CastDevice) constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the receiver application (a different one replaces it) and joins the sender to it. */
    public synchronized String launch(String applicationId, Sender sender) {
        if (!applicationId.equals(application)) {
            application = applicationId;
            stop("CANCELLED");
        }
        senders.add(sender);
        sender.onMessage(RECEIVER_NAMESPACE, receiverStatus());
        return deviceId + "-" + ++sessions;
    }

    /** The sender leaves; with stopApplication the application (and its media) stops. */
    public synchronized void leave(Sender sender, boolean stopApplication) {
        senders.remove(sender);
        if (stopApplication) {
            stop("CANCELLED");
            application = null;
        }
    }

    /** A message from a joined sender. */
    public synchronized void receive(Sender from, String namespace, String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (MEDIA_NAMESPACE.equals(namespace)) {
                media(json);
                broadcast(MEDIA_NAMESPACE, mediaStatus(json.optInt("requestId")));
            } else if (RECEIVER_NAMESPACE.equals(namespace)) {
                if ("SET_VOLUME".equals(json.optString("type"))) setVolume(json.getJSONObject("volume").getDouble("level"));
                broadcast(RECEIVER_NAMESPACE, receiverStatus());
            } else {
                messages.add(namespace + " " + message);
                String reply = own(json);
                if (reply != null) from.onMessage(namespace, reply);
            }
        } catch (JSONException e) {
            messages.add(namespace + " " + message);
            from.onMessage(namespace, error("not a JSON message"));
        }
    }

    public synchronized String playerState() {
        return playerState;
    }

    /** The loaded media (contentId, contentType, customData, ...), or null. */
    public synchronized JSONObject media() {
        return media;
    }

    /** The custom data its sender loaded the media with (apart from the media's own), or null. */
    public synchronized JSONObject loadCustomData() {
        return loadCustomData;
    }

    /** In ms. */
    public synchronized long position() {
        long now = "PLAYING".equals(playerState) ? position + SystemClock.elapsedRealtime() - since : position;
        long duration = duration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public synchronized double volume() {
        return volume;
    }

    /** The programs' own messages it took, each as "namespace message". */
    public List<String> messages() {
        return messages;
    }

    @Override
    public synchronized String toString() {
        String playing = media == null ? "nothing" : media.optString("contentId") + " (" + media.optString("contentType") + ")";
        return friendlyName + ": " + playerState + " " + playing + " at " + position() / 1000 + " s, volume " + volume;
    }

    private void media(JSONObject request) throws JSONException {
        switch (request.optString("type")) {
            case "LOAD":
                media = request.getJSONObject("media");
                loadCustomData = request.optJSONObject("customData");
                activeTrackIds = request.optJSONArray("activeTrackIds") != null ? request.getJSONArray("activeTrackIds") : new JSONArray();
                mediaSessionId++;
                idleReason = null;
                go(Math.max(0, (long) (request.optDouble("currentTime", 0) * 1000)), request.optBoolean("autoplay", true) ? "PLAYING" : "PAUSED");
                break;
            case "PLAY":
                if (media != null) go(position(), "PLAYING");
                break;
            case "PAUSE":
                if (media != null) go(position(), "PAUSED");
                break;
            case "SEEK":
                if (media == null) break;
                String resume = request.optString("resumeState");
                go(Math.max(0, (long) (request.getDouble("currentTime") * 1000)),
                        resume.equals("PLAYBACK_START") ? "PLAYING" : resume.equals("PLAYBACK_PAUSE") ? "PAUSED" : playerState);
                break;
            case "STOP":
                stop("CANCELLED");
                break;
            case "SET_VOLUME":
                setVolume(request.getJSONObject("volume").getDouble("level"));
                break;
            default:
                break;
        }
    }

    /** Goes on from that position (ms) in that state, up to the media's end. */
    private void go(long at, String state) {
        position = at;
        since = SystemClock.elapsedRealtime();
        playerState = state;
        clock.removeCallbacks(end);
        long duration = duration();
        if ("PLAYING".equals(state) && duration > 0) clock.postDelayed(end, Math.max(0, duration - position));
    }

    private void reachEnd() {
        synchronized (this) {
            if (!"PLAYING".equals(playerState) || position() < duration()) return;
            position = duration();
            playerState = "IDLE";
            idleReason = "FINISHED";
            broadcast(MEDIA_NAMESPACE, mediaStatus(0));
        }
    }

    private void stop(String reason) {
        clock.removeCallbacks(end);
        if (media == null) return;
        media = null;
        loadCustomData = null;
        position = 0;
        playerState = "IDLE";
        idleReason = reason;
        broadcast(MEDIA_NAMESPACE, mediaStatus(0));
    }

    private void setVolume(double level) {
        volume = Math.max(0, Math.min(1, level));
    }

    private long duration() {
        return media == null ? 0 : (long) (media.optDouble("duration", 0) * 1000);
    }

    /** The program's own message; the answer to its sender, or null. */
    private String own(JSONObject message) throws JSONException {
        String type = message.optString("type");
        switch (type) {
            case "SET_DEVICE":
                return new JSONObject().put("type", "STATE_CHANGE").put("payload", playerState).toString();
            case "deviceId":
            case "updateSession":
                return null;
            case "stop":
                stop("CANCELLED");
                return null;
            case "AUDIO":
            case "SUB":
                return track(type.equals("AUDIO") ? "AUDIO" : "TEXT", message.optString("payload"));
            default:
                return error("unknown message type " + type);
        }
    }

    /** Makes the media's track of that kind and language the active one ("" for no text track). */
    private String track(String kind, String language) throws JSONException {
        JSONArray tracks = media == null ? new JSONArray() : media.optJSONArray("tracks") != null ? media.getJSONArray("tracks") : new JSONArray();
        JSONArray active = new JSONArray();
        Long chosen = null;
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            boolean ofKind = kind.equals(track.optString("type"));
            if (ofKind && language.equals(track.optString("language"))) chosen = track.getLong("trackId");
            for (int j = 0; j < activeTrackIds.length(); j++) {
                if (!ofKind && activeTrackIds.getLong(j) == track.getLong("trackId")) active.put(track.getLong("trackId"));
            }
        }
        if (chosen == null && !(kind.equals("TEXT") && language.isEmpty())) return error("no " + kind + " track in '" + language + "'");
        if (chosen != null) active.put(chosen.longValue());
        activeTrackIds = active;
        broadcast(MEDIA_NAMESPACE, mediaStatus(0));
        return null;
    }

    private static String error(String text) {
        try {
            return new JSONObject().put("type", "CAST_ERROR").put("payload", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void broadcast(String namespace, String message) {
        for (Sender sender : senders) sender.onMessage(namespace, message);
    }

    private String receiverStatus() {
        try {
            JSONObject status = new JSONObject().put("volume", new JSONObject().put("level", volume).put("muted", false));
            if (application != null) status.put("applications", new JSONArray().put(new JSONObject().put("appId", application)));
            return new JSONObject().put("type", "RECEIVER_STATUS").put("status", status).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cast media protocol's MEDIA_STATUS of the player. */
    private String mediaStatus(int requestId) {
        try {
            JSONObject status = new JSONObject()
                    .put("mediaSessionId", mediaSessionId)
                    .put("playerState", playerState)
                    .put("currentTime", position() / 1000.0)
                    .put("playbackRate", 1)
                    .put("supportedMediaCommands", 15)
                    .put("volume", new JSONObject().put("level", volume).put("muted", false))
                    .put("activeTrackIds", activeTrackIds);
            if (idleReason != null) status.put("idleReason", idleReason);
            if (media != null) {
                status.put("media", media).put("currentItemId", mediaSessionId)
                        .put("items", new JSONArray().put(new JSONObject().put("itemId", mediaSessionId).put("media", media)));
            }
            return new JSONObject().put("type", "MEDIA_STATUS").put("requestId", requestId)
                    .put("status", new JSONArray().put(status)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
