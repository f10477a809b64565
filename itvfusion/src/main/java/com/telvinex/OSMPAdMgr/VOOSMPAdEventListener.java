/*
 * Defines the callback that receives ad events, along with their integer-coded identifiers.
 * onAdEvent gets an event id and its info object and answers with an ad return code.
 */
package com.telvinex.OSMPAdMgr;

import com.telvinex.OSMPUtils.voLog;

public interface VOOSMPAdEventListener {

    enum VO_OSMP_AD_EVENT_ID
    {
        VO_OSMP_AD_EVENT_AD_BREAK_START(0),
        VO_OSMP_AD_EVENT_AD_BREAK_END(1),
        VO_OSMP_AD_EVENT_AD_POD_START(2),
        VO_OSMP_AD_EVENT_AD_POD_END(3),
        VO_OSMP_AD_EVENT_AD_START(4),
        VO_OSMP_AD_EVENT_AD_END(5),
        VO_OSMP_AD_EVENT_AD_CUE_POINTS(6),
        VO_OSMP_AD_EVENT_SDK_EVENT(7),
        VO_OSMP_AD_EVENT_NO_AD_VAST(8),
        /**
         * -1 is also the value valueOf falls back to for any unknown code.
         */
        VO_OSMP_AD_EVENT_ID_MAX(-1);

        private int mValue = 0;

        private VO_OSMP_AD_EVENT_ID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Scans every constant for a matching code; an unmatched id such as 9 is logged in hex
         * under the interface's TAG and yields VO_OSMP_AD_EVENT_ID_MAX, never null.
         */
        public static VO_OSMP_AD_EVENT_ID valueOf(int id) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getValue() == id) {
                    return values()[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_AD_EVENT_ID does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_AD_EVENT_ID_MAX;
        }
    }

    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE onAdEvent(VO_OSMP_AD_EVENT_ID id, VOOSMPAdEventInfo eventInfo);

    static final String TAG = "@@@VOOSMPAdEventListener";
}
