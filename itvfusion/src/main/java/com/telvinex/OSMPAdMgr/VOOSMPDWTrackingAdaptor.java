/*
 * Forwards two action names to native code through nativeExecSDKAction, passing the base class's
 * native context, and turns the native result into a return code. Initialization is the
 * "notifyInit" action.
 */
package com.telvinex.OSMPAdMgr;

import com.telvinex.OSMPUtils.voLog;

/**
 * Tracking adaptor that forwards its actions to the native layer.
 */
public class VOOSMPDWTrackingAdaptor extends VOOSMPTrackingAdaptorBase{
    private static final String TAG = "@@@VOOSMPDWTrackingAdaptor";

    /**
     * Constructor
     */
    public VOOSMPDWTrackingAdaptor() {
        super();
        voLog.i(TAG, "Constructing VOOSMPDWTrackingAdaptor");
    }

    @Override
    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE execSDKAction (String action) {
        // Only "notifyInit" and "sendEvent" reach native code. Any other name returns
        // VO_OSMP_AD_ERR_UNKNOWN without a native call.
        switch(action) {
            case "notifyInit":
            case "sendEvent":
                voLog.i(TAG, "Calling nativeExecSDKAction(" + action + ")");
                // The native long is narrowed to int before valueOf maps it to a return-code
                // constant.
                return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.valueOf(
                    (int)nativeExecSDKAction(getNativeContext(), action));
            default:
                voLog.e(TAG, "Unknown action '" + action + "'");
                return  VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNKNOWN;
        }
    }

    @Override
    public boolean initializeJavaSDK() {
        // Succeeds only when the native "notifyInit" call maps to VO_OSMP_AD_ERR_NONE.
        return (execSDKAction("notifyInit") ==
                VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE);
    }

    private boolean isDebug() {
        boolean f = voLog.enablePrintLog();
        voLog.i(TAG, "debug is " + (f ? "on" : "off"));
        return f;
    }

    private native long nativeExecSDKAction(long nativeContext, String action);
}
