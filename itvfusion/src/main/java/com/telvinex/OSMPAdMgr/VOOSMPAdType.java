/*
 * Groups the integer-coded enums shared by the ad manager: engine notifications, creative types,
 * SDK ids, ad call types, return codes and app notifications. Each enum keeps its numeric code,
 * exposes it through getValue and converts back with a static valueOf(int) that never returns
 * null. An unknown code is logged in hex under this class's TAG and mapped to a fallback constant
 * of that enum. Three of the lookups first try the code as an array index and only then fall back
 * to a linear scan.
 */
package com.telvinex.OSMPAdMgr;

import com.telvinex.OSMPUtils.voLog;

public class VOOSMPAdType {

    public enum VO_OSMP_AD_ENGINE_NOTIFY_ID
    {
        VO_OSMP_AD_ENGINE_NT_CONTENTURL(0x0),
        VO_OSMP_AD_ENGINE_NT_ID_MAX(-1);

        private int mValue = 0;

        private VO_OSMP_AD_ENGINE_NOTIFY_ID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Linear scan; any code other than 0 or -1 is logged and falls back to
         * VO_OSMP_AD_ENGINE_NT_ID_MAX.
         */
        public static VO_OSMP_AD_ENGINE_NOTIFY_ID valueOf(int id) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getValue() == id) {
                    return values()[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_AD_ENGINE_NOTIFY_ID does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_AD_ENGINE_NT_ID_MAX;
        }
    }

    public enum VO_OSMP_AD_CREATIVE_TYPE
    {
        VO_OSMP_AD_CREATIVE_LINEAR(0),
        VO_OSMP_AD_CREATIVE_NONLINEAR(1),
        VO_OSMP_AD_CREATIVE_COMPANION(2),
        /**
         * Integer.MAX_VALUE marks the no-creative case and is also returned for unknown codes.
         */
        VO_OSMP_AD_CREATIVE_NONE(Integer.MAX_VALUE);

        private int mValue = 0;

        private VO_OSMP_AD_CREATIVE_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static VO_OSMP_AD_CREATIVE_TYPE valueOf(int id) {
            final VO_OSMP_AD_CREATIVE_TYPE [] types = values();
            // Fast path: the codes 0, 1 and 2 equal their declaration indexes, so the code can
            // index values() directly, and the getValue check rejects an index that lands on a
            // constant with another code. Example: id 1 returns NONLINEAR at once, while id 3
            // indexes NONE, whose value differs, so the scan runs.
            if (id >= 0 && id < types.length && types[id].getValue() == id) {
                return types[id];
            }

            // The scan handles codes that differ from their index, such as Integer.MAX_VALUE
            // resolving to NONE; id 3 finds no match and ends in the log and fallback.
            for (int i = 0; i < types.length; i++) {
                if (types[i].getValue() == id) {
                    return types[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_AD_CREATIVE_TYPE does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_AD_CREATIVE_NONE;
        }
    }

    public enum VO_OSMP_SDK_ID
    {
        VO_OSMP_SDK_ADOBE_HEARTBEAT(0),
        VO_OSMP_SDK_COMSCORE(1),
        VO_OSMP_SDK_NIELSEN(2),
        VO_OSMP_SDK_DW(3),
        VO_OSMP_SDK_IMADAI(4),
        VO_OSMP_SDK_NONE(Integer.MAX_VALUE);

        private int mValue = 0;

        private VO_OSMP_SDK_ID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static VO_OSMP_SDK_ID valueOf(int id) {
            final VO_OSMP_SDK_ID [] ids = values();
            // Same index shortcut as for creative types: codes 0 to 4 resolve directly, and
            // Integer.MAX_VALUE is found only by the scan.
            if (id >= 0 && id < ids.length && ids[id].getValue() == id) {
                return ids[id];
            }

            for (int i = 0; i < ids.length; i++) {
                if (ids[i].getValue() == id) {
                    return ids[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_SDK_ID does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_SDK_NONE;
        }
    }

    public enum VO_OSMP_AD_CALL_TYPE
    {
        VO_OSMP_AD_CALL_VAST(0),
        VO_OSMP_AD_CALL_VMAP(1),
        VO_OSMP_AD_CALL_ADSXML(2),
        VO_OSMP_AD_CALL_IMA(3),
        VO_OSMP_AD_CALL_IMADAI(4),
        VO_OSMP_AD_CALL_NONE(5),
        /**
         * 0x7FFFFFFF equals Integer.MAX_VALUE and is the fallback for unknown call codes, whereas
         * VO_OSMP_AD_CALL_NONE(5) is an ordinary code that valueOf can match.
         */
        VO_OSMP_AD_CALL_TYPE_MAX(0x7FFFFFFF);

        private int mValue = 0;

        private VO_OSMP_AD_CALL_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static VO_OSMP_AD_CALL_TYPE valueOf(int id) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getValue() == id) {
                    return values()[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_AD_CALL_TYPE does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_AD_CALL_TYPE_MAX;
        }
    }

    public enum VO_OSMP_AD_RETURN_CODE
    {
        VO_OSMP_AD_ERR_NONE(0),
        /**
         * These hex literals have the top bit set, so as Java ints they are negative; only
         * ERR_NONE is zero.
         */
        VO_OSMP_AD_ERR_UNINITIALIZE(0x80000101),
        VO_OSMP_AD_ERR_UNKNOWN(0x8000000E),
        VO_OSMP_AD_ERR_JNI(0x8000000F),
        VO_OSMP_AD_ERR_LICENSE_FAIL(0x80000011),
        /**
         * -1 is the valueOf fallback, so an unrecognised code comes back as RETURN_CODE_MAX rather
         * than null.
         */
        VO_OSMP_AD_RETURN_CODE_MAX(-1);

        private int value = 0;

        private VO_OSMP_AD_RETURN_CODE(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_AD_RETURN_CODE valueOf(int id) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getValue() == id) {
                    return values()[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_AD_RETURN_CODE does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_AD_RETURN_CODE_MAX;
        }
    }

    public enum VO_OSMP_APP_NOTIFICATION_ID
    {
        VO_OSMP_APP_NOTIFICATION_MUTE(0),
        VO_OSMP_APP_NOTIFICATION_UNMUTE(1),
        VO_OSMP_APP_NOTIFICATION_FULLSCREEN(2),
        VO_OSMP_APP_NOTIFICATION_EXIT_FULLSCREEN(3),
        VO_OSMP_APP_NOTIFICATION_CLICK_THROUGH(4),
        VO_OSMP_APP_NOTIFICATION_VIEW_SIZE_CHANGE(5),
        VO_OSMP_APP_NOTIFICATION_ID_MAX(Integer.MAX_VALUE);

        private int mValue = 0;

        private VO_OSMP_APP_NOTIFICATION_ID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static VO_OSMP_APP_NOTIFICATION_ID valueOf(int id)
        {
            final VO_OSMP_APP_NOTIFICATION_ID [] ids = values();
            // Codes 0 to 5 match their declaration index and resolve without a scan; only
            // Integer.MAX_VALUE or unknown codes reach the loop.
            if (id >= 0 && id < ids.length && ids[id].getValue() == id) {
                return ids[id];
            }

            for (int i = 0; i < ids.length; i++) {
                if (ids[i].getValue() == id) {
                    return ids[i];
                }
            }

            voLog.e(TAG, "VO_OSMP_APP_NOTIFICATION_ID does not match. id = " + Integer.toHexString(id));

            return VO_OSMP_APP_NOTIFICATION_ID_MAX;
        }
    }

    /**
     * Used in the mismatch log of every nested enum's valueOf.
     */
    public static final String TAG = "@@@VOOSMPAdType";
}
