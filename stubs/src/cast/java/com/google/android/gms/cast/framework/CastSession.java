// Stand-in for Google Play services' cast framework (play-services-cast-framework): a session with
// a cast receiver device (stubs.cast.CastReceiverDevice), which the session manager starts when a
// route naming the device is selected. Messages go to the receiver as sent; what the receiver sends
// back reaches the session on the main thread, as the framework delivers it.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.cast.CastReceiverDevice;

public class CastSession extends Session {

    private final CastDevice castDevice;
    private final CastReceiverDevice receiver;
    private final Map<String, Cast.MessageReceivedCallback> callbacks = new ConcurrentHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final CastReceiverDevice.Sender sender = (namespace, message) -> mainThread.post(() -> received(namespace, message));
    private RemoteMediaClient remoteMediaClient;
    private double volume = 1;

    CastSession(CastDevice castDevice, CastReceiverDevice receiver) {
        this.castDevice = castDevice;
        this.receiver = receiver;
    }

    /** Launches the receiver application on the device and joins it; gives the session's id. */
    String start(String receiverApplicationId) {
        remoteMediaClient = new RemoteMediaClient(this);
        state = CONNECTED;
        return receiver.launch(receiverApplicationId, sender);
    }

    /** Leaves the receiver; with stopCasting its application stops (and its media with it). */
    void end(boolean stopCasting) {
        state = ENDED;
        receiver.leave(sender, stopCasting);
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /** Null until the session is connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /** The device volume (0..1) the receiver last reported. */
    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        try {
            send(CastReceiverDevice.RECEIVER_NAMESPACE, new JSONObject().put("type", "SET_VOLUME")
                    .put("volume", new JSONObject().put("level", volume)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        return PendingResults.immediatePendingResult(send(namespace, message) ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED);
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        callbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) {
        callbacks.remove(namespace);
    }

    /** Hands the message to the receiver; a session that is not connected sends nothing. */
    private boolean send(String namespace, String message) {
        if (!isConnected()) return false;
        receiver.receive(sender, namespace, message);
        return true;
    }

    private void received(String namespace, String message) {
        if (!isConnected()) return;
        if (CastReceiverDevice.RECEIVER_NAMESPACE.equals(namespace)) {
            try {
                volume = new JSONObject(message).getJSONObject("status").getJSONObject("volume").getDouble("level");
            } catch (JSONException e) {
                return;
            }
        }
        if (RemoteMediaClient.NAMESPACE.equals(namespace)) remoteMediaClient.onMessageReceived(castDevice, namespace, message);
        Cast.MessageReceivedCallback callback = callbacks.get(namespace);
        if (callback != null) callback.onMessageReceived(castDevice, namespace, message);
    }
}
