/*
 * Stores a copy of the ad cue point times it is given and hands the stored array back through
 * getAdCuePoints.
 */
package com.telvinex.OSMPAdMgr;

import com.telvinex.OSMPUtils.voLog;

class VOOSMPAdCuePointsInfoImpl implements VOOSMPAdCuePointsInfo {

    private float mAdCuePoints [] = null;

    public static final String TAG = "@@@VOOSMPAdCuePointsInfoImpl";
    public VOOSMPAdCuePointsInfoImpl()
    {

    }
    public void setAdCuePoints(float cuePoints [])
    {
        // A null or empty input is ignored, so earlier points stay in place, and getAdCuePoints
        // returns null if nothing was ever stored.
        if (cuePoints == null || cuePoints.length == 0){
            return;
        }

        int len = cuePoints.length;
        voLog.i(TAG, "setAdCuePoints: " + len);
        // A fresh array is filled element by element, so later changes to the caller's array do
        // not reach the stored points.
        mAdCuePoints = new float[len];

        for (int i = 0; i < len; i ++) {
            mAdCuePoints[i] = cuePoints[i];
            voLog.i(TAG, "mAdCuePoints[" + i + "] = " + mAdCuePoints[i]);
        }
    }

    @Override
    public float[] getAdCuePoints() {
        return mAdCuePoints;
    }
}
