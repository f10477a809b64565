package com.vallenex.android.itvfusion.devices;

import android.content.Context;

import com.vallenex.android.ItvPlayableObject;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.interfaces.ICasIdProvider;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPType;

/**
 * The conditional-access id this program sends when the device is provisioned: the device's
 * default client CAS id (derived from its unique id). It also names the DRM library the player
 * loads and answers the player's DRM sync events.
 */
public class CasIdProvider implements ICasIdProvider {

    private static final String DRM_LIBRARY = "voDRM";
    private static final String DRM_API = "voGetDRMAPI";

    @Override
    public String getCasId(Context context, DeviceFollowData device) {
        return device.getDefaultClientCasId();
    }

    /** Bare name of the DRM native library, loaded when it is present. */
    public static String getDRMLibrarySOName() {
        return DRM_LIBRARY;
    }

    public static String getDRMLibraryName() {
        return DRM_LIBRARY;
    }

    public static String getDRMLibraryAPIName() {
        return DRM_API;
    }

    /** The DRM verification is set before each open. */
    public static boolean shouldInitDRMOnStart() {
        return true;
    }

    public static boolean isPlayerPlaying(VOCommonPlayer player) {
        return player.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
    }

    /** Sync events come from the DRM library; without one there is nothing to answer. */
    public static VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(MinervaPlayer player, VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID id,
                                                            int param1, int param2, Object param3, ItvPlayableObject playing) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
