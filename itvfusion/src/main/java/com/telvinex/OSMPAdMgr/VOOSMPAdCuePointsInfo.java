package com.telvinex.OSMPAdMgr;

/** The positions in the content where ad breaks play. */
public interface VOOSMPAdCuePointsInfo extends VOOSMPAdEventInfo {

    float[] getAdCuePoints();
}
