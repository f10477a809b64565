package com.vallenex.android.itvfusion.devices.shared.cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.vallenex.android.utils.ItvLog;

/**
 * The program's own message channel with its cast receiver: this device announces its id and
 * sends session updates (parental restriction windows) and stop requests as JSON messages whose
 * "type" is one of MessageTypes.
 */
public class CustomCommunicationChannel implements Cast.MessageReceivedCallback {

    private static final String TAG = CustomCommunicationChannel.class.getSimpleName();
    private static final String NAMESPACE = "urn:x-cast:com.vallenex.android.itvfusion";

    public enum MessageTypes {
        deviceId, updateSession, stop
    }

    public static String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        ItvLog.d(TAG, "message from " + castDevice.getFriendlyName() + ": " + message);
    }
}
