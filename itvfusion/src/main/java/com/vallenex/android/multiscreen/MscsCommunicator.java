package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ItvScreenRemoteKey;
import com.vallenex.android.constants.PlayStatus;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerManager;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reaches a screen of the household through the multiscreen service (the session's mscs end
 * point): each command is posted to the screen, and the screen's answer goes, on the main thread,
 * to the player that hears this device's multiscreen commands (content to play for a pull, a
 * transcoded address, or the status of a command that did not go through).
 */
public class MscsCommunicator extends AbsMseCommunicator {

    private static final String TAG = "MscsCommunicator";
    private static final ExecutorService COMMANDS = Executors.newSingleThreadExecutor();

    private interface Answer {
        void arrived(PlayerManager player, JSONObject answer) throws JSONException;
    }

    @Override
    public void sendStatusUpdate(ItvScreenDevice device, int status, Integer commandId) {
        send(device, "STATUS", commandId, null, status);
    }

    @Override
    public void sendPush(ItvScreenDevice device, CommonInfo content, int position, int commandId) {
        ExternalSourceType type = content.getExternalSourceType();
        send(device, "PUSH", commandId, null, new Object[]{"contentUri", content.getUri(), "position", position,
                "externalSourceType", type == null ? null : type.getType()});
    }

    @Override
    public void sendPull(ItvScreenDevice device, final int commandId) {
        send(device, "PULL", commandId, (player, answer) -> player.pushContent(device, commandId,
                answer.getString("contentUri"), answer.optInt("position"), answer.optString("externalSourceType", null)), null);
    }

    @Override
    public void sendKey(ItvScreenDevice device, ItvScreenRemoteKey key, int commandId) {
        send(device, "KEY", commandId, null, new Object[]{"key", key.getRemoteKey()});
    }

    @Override
    public void sendTranscode(ItvScreenDevice device, String uri, ExternalSourceType sourceType, final int commandId) {
        send(device, "TRANSCODE", commandId, (player, answer) -> player.availableContent(device, commandId,
                answer.getString("contentUri"), answer.getString("transcodedUrl")),
                new Object[]{"contentUri", uri, "externalSourceType", sourceType == null ? null : sourceType.getType()});
    }

    /**
     * Posts the command; an answer other than OK is told to the player as the command's status,
     * an OK one to the given answer handler (if any), and a command that got no readable answer
     * as UNKNOWN_ERROR.
     */
    private void send(final ItvScreenDevice device, final String command, final Integer commandId, final Answer onOk, final Object extra) {
        COMMANDS.execute(() -> {
            try {
                final StbManager manager = StbManager.getInstance();
                JSONObject body = new JSONObject().put("command", command).put("commandId", commandId);
                if (extra instanceof Object[]) {
                    Object[] pairs = (Object[]) extra;
                    for (int i = 0; i < pairs.length; i += 2) {
                        body.put((String) pairs[i], pairs[i + 1]);
                    }
                } else if (extra != null) {
                    body.put("status", extra);
                }
                final JSONObject answer = manager.callMscs("POST", "/screens/" + device.getIdentifier() + "/commands", body);
                final PlayStatus status = PlayStatus.valueOf(answer.getString("status"));
                manager.runOnMain(() -> {
                    PlayerManager player = manager.getPlayerCommunicator();
                    if (player == null) {
                        return;
                    }
                    try {
                        if (status != PlayStatus.OK) {
                            player.onNotificationReceived(device, commandId == null ? 0 : commandId, status);
                        } else if (onOk != null) {
                            onOk.arrived(player, answer);
                        }
                    } catch (JSONException e) {
                        ItvLog.w(TAG, command + " answer unreadable: " + e);
                    }
                });
            } catch (Exception e) {
                ItvLog.w(TAG, command + " to " + device + " failed: " + e);
                try {
                    final StbManager manager = StbManager.getInstance();
                    manager.runOnMain(() -> {
                        PlayerManager player = manager.getPlayerCommunicator();
                        if (player != null) {
                            player.onNotificationReceived(device, commandId == null ? 0 : commandId, PlayStatus.UNKNOWN_ERROR);
                        }
                    });
                } catch (InstantiationException released) {
                    // no player left to tell
                }
            }
        });
    }
}
