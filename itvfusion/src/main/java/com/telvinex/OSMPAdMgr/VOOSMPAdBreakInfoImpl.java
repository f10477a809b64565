/*
 * Holds the description of one ad break: where it sits relative to the content (pre, mid or post
 * roll), how many standalone ads it has and whether it carries an ad pod. All values are fixed by
 * the constructor and read back through the VOOSMPAdBreakInfo query methods, while the nested enum
 * maps integer codes to break positions.
 */
package com.telvinex.OSMPAdMgr;

import com.telvinex.OSMPUtils.voLog;

class VOOSMPAdBreakInfoImpl implements VOOSMPAdBreakInfo{

    private VOOSMP_AD_BREAK_TYPE mBreakType = null;
    private int mNumStandaloneAd = 0;
    private boolean mHasAdPod = false;

    public static final String TAG = "@@@VOOSMPAdBreakInfoImpl";

    enum VOOSMP_AD_BREAK_TYPE
    {
        VO_OSMP_AD_BREAK_PRE_ROLL(0),
        VO_OSMP_AD_BREAK_MID_ROLL(1),
        VO_OSMP_AD_BREAK_POST_ROLL(2),
        /**
         * The literal 0xffffffff is the int -1, so valueOf(-1) matches this constant; it is also
         * the fallback for unknown codes.
         */
        VO_OSMP_AD_BREAK_TYPE_MAX(0xffffffff);

        private int mValue = 0;

        private VOOSMP_AD_BREAK_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Scans every constant for a matching code and never returns null: valueOf(1) gives
         * MID_ROLL, while valueOf(7) is logged in hex and gives TYPE_MAX.
         */
        public static VOOSMP_AD_BREAK_TYPE valueOf(int id) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getValue() == id) {
                    return values()[i];
                }
            }

            voLog.e(TAG, "VOOSMP_AD_BREAK_TYPE does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_AD_BREAK_TYPE_MAX;
        }
    }

    /**
     * Values are stored unchecked; a null or TYPE_MAX type makes isPreroll, isMidroll and
     * isPostroll all return false.
     */
    public VOOSMPAdBreakInfoImpl(VOOSMP_AD_BREAK_TYPE type, int nAds, boolean hasAdPod)
    {
        mBreakType = type;
        mNumStandaloneAd = nAds;
        mHasAdPod = hasAdPod;
    }

    @Override
    public boolean isPreroll() {
        return mBreakType == VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_PRE_ROLL;
    }

    @Override
    public boolean isPostroll() {
        return mBreakType == VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_POST_ROLL;
    }

    @Override
    public boolean isMidroll() {
        return mBreakType == VOOSMP_AD_BREAK_TYPE.VO_OSMP_AD_BREAK_MID_ROLL;
    }

    @Override
    public boolean hasAdPod() {
        return mHasAdPod;
    }

    @Override
    public int getNumStandaloneAd() {
        return mNumStandaloneAd;
    }
}
