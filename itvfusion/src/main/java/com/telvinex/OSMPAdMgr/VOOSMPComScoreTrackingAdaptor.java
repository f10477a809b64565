/*
 * Maps tracking actions from the ad manager onto the comScore StreamingAnalytics Java API.
 * initializeJavaSDK creates a single StreamingAnalytics object in a static field, so every
 * instance of this adaptor shares it. It has to run before any method that calls into the object,
 * and unInitializeJavaSDK drops it again. execSDKAction routes an action name to a handler. The
 * handler reads its inputs from the base class's named parameters ("eventPosition",
 * "eventInteger", "eventString", "eventLabels" and the label maps) and calls the matching SDK
 * method. callCreatePlaybackSession, callSetAsset and callNotify also take labels from a Parcel,
 * and mIsAd carries the ad/content choice from callSetAsset to later asset label updates.
 */
package com.telvinex.OSMPAdMgr;

import android.os.Parcel;

import com.comscore.streaming.StreamingAnalytics;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;

/**
 * Class for ComScore related tracking statistics
 */
public class VOOSMPComScoreTrackingAdaptor extends VOOSMPTrackingAdaptorBase {
    /**
     * Set by callSetAsset and reset to false by callCreatePlaybackSession. callAssetSetLabels
     * reads it to choose between "adAssetLabels" and "contentAssetLabels", so label updates match
     * the asset most recently set.
     */
    private boolean mIsAd = false;

    private static final String TAG = "@@@VOOSMPComScoreTrackingAdaptor";
    /**
     * Static, so the object is shared across all adaptor instances. It is null until
     * initializeJavaSDK runs and null again after unInitializeJavaSDK. The three set-labels
     * handlers return early while it is null.
     */
    private static StreamingAnalytics streamingAnalytics;

    public VOOSMPComScoreTrackingAdaptor() {
        super();
        if (!isComScoreAvailable())
            return;
    }

    @Override
    public boolean isSDKAvailable() {
        // Reports whether the comScore classes can be loaded, using the same static check the
        // constructor runs.
        return isComScoreAvailable();
    }

    @Override
    public boolean initializeJavaSDK() {
        // Calling this again replaces the existing object. Only a warning is logged and the
        // previous object is discarded.
        if (streamingAnalytics != null)
            voLog.w(TAG, "streamingAnalytics is not null!");

        voLog.i(TAG, "calling new StreamingAnalytics()");
        streamingAnalytics = new StreamingAnalytics();

        if (streamingAnalytics == null) {
            voLog.e(TAG, "Failed to create StreamingAnalytics object");
            return false;
        }
        // Also stores the object in the base-class parameter store under "streamingAnalytics".
        setParam("streamingAnalytics", streamingAnalytics);

        // Initial labels are optional. When the parameter is absent, setLabels is not called at
        // init.
        HashMap<String, String> labels = getHashStrStrParam("streamingAnalyticsLabels");

        if (labels != null) {
            voLog.i(TAG, "calling StreamingAnalytics.setLabels() with:");
            dumpLabels("[StreamingAnalytics.setLabels]", labels);
            streamingAnalytics.setLabels(labels);
        }
        return true;
    }

    @Override
    public boolean unInitializeJavaSDK() {
        // Only the shared reference is cleared, and no SDK call is made. Afterwards the set-labels
        // handlers become no-ops.
        streamingAnalytics = null;
        return true;
    }


    /**
     * Dispatches a tracking action to the matching StreamingAnalytics call.
     * @param action The action name, e.g., "notifyPlay"
     * @return VO_OSMP_AD_ERR_NONE if handled, VO_OSMP_AD_ERR_UNKNOWN otherwise
     */
    @Override
    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE execSDKAction (String action) {
        // Names are matched exactly and case-sensitively. A null action throws
        // NullPointerException at this switch.
        switch (action) {
        case "notifyChangeBitrate":
        case "notifyChangeVolume":
        case "notifyChangePlaybackRate":
            // The integer, string, custom-event and set-labels handlers return nothing. These
            // cases therefore report VO_OSMP_AD_ERR_NONE even when the handler logged a problem
            // and skipped the SDK call, for example when "eventInteger" is missing.
            actionNotifyInteger(action);
            break;

        case "notifyChangeWindowState":
        case "notifyChangeAudioTrack":
        case "notifyChangeVideoTrack":
        case "notifyChangeSubtitleTrack":
        case "notifyChangeCDN":
            actionNotifyString(action);
            break;

        case "notifyCustomEvent":
            callNotifyCustomEvent();
            break;

        case "streamingAnalyticsSetLabels":
            callStreamingAnalyticsSetLabels();
            break;

        case "playbackSessionSetLabels":
            callPlaybackSessionSetLabels();
            break;

        case "assetSetLabels":
            callAssetSetLabels();
            break;

        default:
            // Any other name beginning with "notify" is delegated, and its return code comes from
            // callSDKNotify. For example, "notifyPause" calls notifyPause, while "notifyFoo"
            // yields VO_OSMP_AD_ERR_UNKNOWN. A name without the prefix, such as "pause", falls
            // through to the error below.
            if (action.startsWith("notify")) {
                return actionNotify(action);
            }
            voLog.e(TAG, "Unknown action '" + action + "'");
            return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNKNOWN;
        }

        return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }


    private boolean isDebug() {
        boolean f = voLog.enablePrintLog();
        voLog.i(TAG, "debug is " + (f ? "on" : "off"));
        return f;
    }

    /**
     * Determines whether the Analytics Java API is available.
     * @return true if the Analytics Java API is available. Returns false otherwise.
     */
    private static boolean isComScoreAvailable() {
        // Checks for the class "com.comscore.Analytics" through the base-class helper. It is
        // static so the constructor can also call it.
        boolean b = isClassAvailable("comScore", "com.comscore.Analytics");
        voLog.i(TAG, "returning " + b);
        return b;
    }

    /**
     * Send a StreamingAnalytics createPlaybackSession() event.
     * @param parms Parcel of the parameters provided by the OSMP callback
     */
    public void callCreatePlaybackSession(Parcel parms) {
        voLog.i(TAG,"In callCreatePlaybackSession");

        // A new session starts out as content until callSetAsset says otherwise.
        mIsAd = false;

        // The result is null-checked below. A null map is passed to createPlaybackSession
        // unchanged, and only the log line differs.
        HashMap<String, String> labels = getLabelsFromParamAndParcel("playbackSessionLabels",
                parms, false);
        if (labels == null) {
            voLog.i(TAG, "Calling StreamingAnalytics.createPlaybackSession(null)");
        } else {
            voLog.i(TAG, "Calling StreamingAnalytics.createPlaybackSession(playbackSessionLabels) with:");
            dumpLabels("[StreamingAnalytics.createPlaybackSession]", labels);
        }
        // Requires initializeJavaSDK to have run, because streamingAnalytics is dereferenced
        // without a check.
        streamingAnalytics.createPlaybackSession(labels);
    }

    /**
     * Send a StreamingAnalytics setAsset() event.
     * @param isAd true for an ad asset; false for a content asset.
     * @param parms Parcel of the parameters provided by the OSMP callback
     * @param clearIfNeeded true to pass true as the second argument of setAsset
     */
    public void callSetAsset(boolean isAd, Parcel parms, boolean clearIfNeeded) {
        // Recorded before the labels are built so that a later callAssetSetLabels picks the same
        // ad or content label set.
        mIsAd = isAd;
        voLog.i(TAG, "In callSetAsset");
        // Combines the shared "allAssetLabels" parameter with either the ad or the content label
        // parameter, plus values from the Parcel.
        HashMap<String, String> assetLabels = getLabelsFromParamsAndParcel("allAssetLabels",
                isAd ? "adAssetLabels" : "contentAssetLabels", parms, true);
        // With clearIfNeeded true, the two-argument setAsset overload is called with true.
        // Otherwise the one-argument form is used. Both act on the SDK's current playback session.
        if (clearIfNeeded) {
            voLog.i(TAG,"Calling StreamingAnalytics.setAsset(assetLabels, true)");
            dumpLabels("[StreamingAnalytics.setAsset]", assetLabels);
            streamingAnalytics.getPlaybackSession().setAsset(assetLabels, true);
        } else {
            voLog.i(TAG,"Calling StreamingAnalytics.setAsset(assetLabels)");
            dumpLabels("[StreamingAnalytics.setAsset]", assetLabels);
            streamingAnalytics.getPlaybackSession().setAsset(assetLabels);
        }
    }

    /**
     * Send a StreamingAnalytics notify() event with the given playback session position
     * and any additional event labels.
     * @param eventType  The event type
     * @param parms Parcel of the parameters provided by the OSMP callback
     * @param playbackSessionPosition The playback session position at which the event occurred.
     */
    public void callNotify(String eventType, Parcel parms,
                           long playbackSessionPosition) {
        voLog.i(TAG,"In callNotify");
        // Called with true and used without a null check below. An empty result is then turned
        // into null for the SDK, so "no labels" reaches the SDK as null rather than as an empty
        // map.
        HashMap<String, String> eventLabels = getLabelsFromParamAndParcel("eventLabels", parms, true);
        callSDKNotify(eventType,
                eventLabels.isEmpty() ? null : eventLabels,
                playbackSessionPosition);
    }


    /**
     * Calls the right StreamingAnalytics notify*() method.
     * @param eventType  The event type
     * @param eventLabels Values to be passed as the eventLabels parameter. null is allowed.
     * @param playbackSessionPosition  The playback session position passed to the notify method
     */
    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE callSDKNotify(String eventType,
                                                   HashMap<String, String> eventLabels,
                                                   long playbackSessionPosition) {
        // eventType is the part of the SDK method name after "notify" and must match exactly. For
        // example, "BufferStart" calls notifyBufferStart, while "bufferstart" logs "not supported"
        // and returns VO_OSMP_AD_ERR_UNKNOWN. The log and dump above the switch run even for
        // unsupported types.
        voLog.i(TAG, "Calling StreamingAnalytics.notify" + eventType + "(" + playbackSessionPosition + ", eventLabels) with:");
        dumpLabels("[StreamingAnalytics.notify" + eventType + "]", eventLabels);
        switch (eventType) {
        case "Play":
            streamingAnalytics.notifyPlay(playbackSessionPosition, eventLabels);
            break;
        case "Pause":
            streamingAnalytics.notifyPause(playbackSessionPosition, eventLabels);
            break;
        case "SeekStart":
            streamingAnalytics.notifySeekStart(playbackSessionPosition, eventLabels);
            break;
        case "BufferStart":
            streamingAnalytics.notifyBufferStart(playbackSessionPosition, eventLabels);
            break;
        case "BufferStop":
            streamingAnalytics.notifyBufferStop(playbackSessionPosition, eventLabels);
            break;
        case "End":
            streamingAnalytics.notifyEnd(playbackSessionPosition, eventLabels);
            break;
        case "Load":
            streamingAnalytics.notifyLoad(playbackSessionPosition, eventLabels);
            break;
        case "Engage":
            streamingAnalytics.notifyEngage(playbackSessionPosition, eventLabels);
            break;
        case "SkipAd":
            streamingAnalytics.notifySkipAd(playbackSessionPosition, eventLabels);
            break;
        case "Error":
            streamingAnalytics.notifyError(playbackSessionPosition, eventLabels);
            break;
        case "CallToAction":
            streamingAnalytics.notifyCallToAction(playbackSessionPosition, eventLabels);
            break;
        case "TransferPlayback":
            streamingAnalytics.notifyTransferPlayback(playbackSessionPosition, eventLabels);
            break;
        case "DRMFail":
            streamingAnalytics.notifyDRMFail(playbackSessionPosition, eventLabels);
            break;
        case "DRMApprove":
            streamingAnalytics.notifyDRMApprove(playbackSessionPosition, eventLabels);
            break;
        case "DRMDeny":
            streamingAnalytics.notifyDRMDeny(playbackSessionPosition, eventLabels);
            break;
        case "CustomEvent":
            streamingAnalytics.notifyCustomEvent(playbackSessionPosition, eventLabels);
            break;
        default:
            voLog.e(TAG, "notify" + eventType + " is not supported");
            return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_UNKNOWN;
        }
        return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    /**
     * Calls the StreamingAnalytics notify*() method named by the action.
     * @param action  The action to take, e.g., "notifyFoo"
     */
    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE actionNotify(String action) {
        voLog.i(TAG, "In actionNotify, action=" + action);

        // The position may be stored as either a Long or an Integer. When it is absent, -1 is sent
        // to the SDK as the position.
        Long playbackSessionPositionObj = getLongOrIntegerParam("eventPosition");
        long playbackSessionPosition =
                (playbackSessionPositionObj != null) ? playbackSessionPositionObj.longValue() : -1;

        // Labels come only from the "eventLabels" parameter, because no Parcel is passed. An empty
        // map is sent as null.
        HashMap<String, String> labels = getLabelsFromParamAndParcel("eventLabels", null, true);
        if (labels.isEmpty())
            labels = null;
        // substring(6) removes the six-character "notify" prefix, turning "notifyEnd" into "End".
        // A direct caller must pass a name with that prefix.
        return callSDKNotify(action.substring(6), labels, playbackSessionPosition);
    }

    /**
     * Calls the StreamingAnalytics notify*() method that takes an integer.
     * @param action The action to take, e.g., "notifyFoo"
     */
    public void actionNotifyInteger(String action) {
        voLog.i(TAG, "In actionNotifyInteger, action=" + action);

        // Without a usable "eventInteger", a warning is logged and no SDK call is made.
        Integer eventIntegerObj = getIntegerParam("eventInteger");

        if (eventIntegerObj == null) {
            voLog.w(TAG, "eventInteger is not set to a number");
            return;
        }

        int eventInteger = eventIntegerObj.intValue();

        Long playbackSessionPositionObj = getLongOrIntegerParam("eventPosition");
        // A null position maps to -1, and a present one is unboxed.
        long playbackSessionPosition =
                (playbackSessionPositionObj != null) ? playbackSessionPositionObj : -1;

        HashMap<String, String> labels = getLabelsFromParamAndParcel("eventLabels", null, true);
        if (labels.isEmpty())
            labels = null;

        // Logged before the per-action checks, so an out-of-range volume still shows this line.
        voLog.i(TAG, "Calling StreamingAnalytics." + action + "(" + eventInteger + ", " + playbackSessionPosition + ", eventLabels) with:");
        dumpLabels("[StreamingAnalytics." + action + "]", labels);

        switch (action) {
        case "notifyChangeBitrate":
            streamingAnalytics.notifyChangeBitrate(eventInteger, playbackSessionPosition, labels);
            break;

        case "notifyChangeVolume":
            // Accepts 0 to 100 inclusive. For example, 100 is sent, while 101 or -1 is logged and
            // dropped.
            if (eventInteger < 0 || eventInteger > 100) {
                voLog.e(TAG, "new volume value (" + eventInteger + ") is outside the range 0..100");
                return;
            }
            streamingAnalytics.notifyChangeVolume(eventInteger, playbackSessionPosition, labels);
            break;

        case "notifyChangePlaybackRate":
            streamingAnalytics.notifyChangePlaybackRate(eventInteger, playbackSessionPosition, labels);
            break;

        // Reached only by direct calls, since execSDKAction routes just the three integer actions
        // here.
        default:
            voLog.e(TAG, "action " + action + " is not supported");
            break;
        }
    }

    /**
     * Calls the StreamingAnalytics notify*() method that takes a String.
     * @param action The action to take, e.g., "notifyFoo"
     */
    public void actionNotifyString(String action) {
        voLog.i(TAG, "In actionNotifyString, action=" + action);

        // When "eventString" is unset, an error is logged and no SDK call is made.
        String eventString = getStringParam("eventString");

        if (eventString == null) {
            voLog.e(TAG, "eventString is not set");
            return;
        }

        Long playbackSessionPositionObj = getLongOrIntegerParam("eventPosition");
        long playbackSessionPosition =
                (playbackSessionPositionObj != null) ? playbackSessionPositionObj : -1;

        // Called with false here, so the result may be null, which is why the null check below is
        // needed before isEmpty.
        HashMap<String, String> labels = getLabelsFromParamAndParcel("eventLabels", null, false);

        if (labels != null && labels.isEmpty())
            labels = null;

        voLog.i(TAG, "Calling StreamingAnalytics." + action + "(" + eventString + ", " + playbackSessionPosition + ", eventLabels) with:");
        dumpLabels("[StreamingAnalytics." + action + "]", labels);

        switch (action) {
        case "notifyChangeAudioTrack":
            streamingAnalytics.notifyChangeAudioTrack(eventString, playbackSessionPosition, labels);
            break;

        case "notifyChangeVideoTrack":
            streamingAnalytics.notifyChangeVideoTrack(eventString, playbackSessionPosition, labels);
            break;

        case "notifyChangeSubtitleTrack":
            streamingAnalytics.notifyChangeSubtitleTrack(eventString, playbackSessionPosition, labels);
            break;

        case "notifyChangeCDN":
            streamingAnalytics.notifyChangeCDN(eventString, playbackSessionPosition, labels);
            break;

        case "notifyChangeWindowState":
            // The check only warns. An unlisted value such as "tiny" is still passed to
            // notifyChangeWindowState.
            switch (eventString) {
            case "full":
            case "norm":
            case "min":
            case "max":
                break;
            default:
                voLog.w(TAG, "New window state (" + eventString + "must be full, norm, min or max");
            }
            streamingAnalytics.notifyChangeWindowState(eventString, playbackSessionPosition, labels);
            break;

        // Reached only by direct calls, since execSDKAction routes just the five string actions
        // here.
        default:
            voLog.e(TAG, "action " + action + " is not supported");
            break;
        }
    }


    /**
     *  Call notifyCustomEvent().
     */
    public void callNotifyCustomEvent() {
        // Reads the raw "eventLabels" parameter without a Parcel merge. The map must carry the
        // event type under "ns_st_ev".
        HashMap<String, String> map = getHashStrStrParam("eventLabels");

        if (map == null) {
            voLog.e(TAG, "Tracking configuration parameter " +
                    "eventLabelsis not set or null! Must set at least " +
                    "ns_st_ev" + ".");
            return;
        }

        // Matched case-sensitively against the reserved list below, so "Play" is accepted while
        // "play" is rejected.
        String eventType = map.get("ns_st_ev");

        if (eventType == null) {
            voLog.e(TAG, "Label " + "ns_st_ev" + " must be set in parameter eventLabels");
            return;
        }

        // Reserved event types cannot be sent as custom events
        switch (eventType) {
        case "play":
        case "pause":
        case "buffer":
        case "load":
        case "end":
        case "start":
        case "error":
        case "cta":
        case "playrt":
        case "hb":
        case "drmfa":
        case "drmap":
        case "drmde":
        case "trans":
        case "custom":
        case "volume":
        case "bitrt":
        case "audio":
        case "video":
        case "subs":
        case "cdn":
        case "window":
        case "keep-alive":
            voLog.e(TAG, "Cannot set " + "ns_st_ev" + " to " + eventType);
            return;
        }

        // A missing position becomes -1, as in the other notify paths.
        Long positionL = getLongOrIntegerParam("eventPosition");
        long position = (positionL != null) ? positionL.longValue() : -1;

        // The whole map, including "ns_st_ev", is sent as the event labels. It always holds at
        // least that key, so it is never turned into null.
        callSDKNotify("CustomEvent", map, position);
    }

    /**
     * Call StreamingAnalytics.setLabels().
     */
    public void callStreamingAnalyticsSetLabels() {
        // Does nothing before initialization or after unInitializeJavaSDK.
        if (streamingAnalytics == null) {
            return;
        }

        // May be null when the parameter is unset. It is passed to setLabels as it is.
        HashMap<String, String> map = getHashStrStrParam("streamingAnalyticsLabels");

        voLog.i(TAG, "calling StreamingAnalytics.setLabels() with:");
        dumpLabels("[StreamingAnalytics.setLabels]", map);
        streamingAnalytics.setLabels(map);
    }

    /**
     * Call StreamingAnalytics.getPlaybackSession().setLabels().
     */
    public void callPlaybackSessionSetLabels() {
        // Requires both the SDK object and a current playback session, otherwise it returns
        // silently.
        if (streamingAnalytics == null || streamingAnalytics.getPlaybackSession() == null) {
            return;
        }

        // May be null when the parameter is unset. It is passed to setLabels as it is.
        HashMap<String, String> map = getHashStrStrParam("playbackSessionLabels");

        voLog.i(TAG, "calling StreamingAnalytics.getPlaybackSession().setLabels() with:");
        dumpLabels("[StreamingAnalytics.getPlaybackSession().setLabels]", map);
        streamingAnalytics.getPlaybackSession().setLabels(map);
    }

    /**
     * Call StreamingAnalytics.getPlaybackSession().getAsset().setLabels().
     */
    public void callAssetSetLabels() {
        // Requires an asset to have been set on the current session, normally through
        // callSetAsset.
        if (streamingAnalytics == null
                || streamingAnalytics.getPlaybackSession() == null
                || streamingAnalytics.getPlaybackSession().getAsset() == null) {
            return;
        }

        // Builds the same label combination as callSetAsset, but without a Parcel. The ad or
        // content choice comes from the last callSetAsset.
        HashMap<String, String> assetLabels = getLabelsFromParamsAndParcel("allAssetLabels",
                mIsAd ? "adAssetLabels" : "contentAssetLabels", null, true);

        voLog.i(TAG, "calling StreamingAnalytics.getPlaybackSession().getAsset().setLabels() with:");
        dumpLabels("[StreamingAnalytics.getPlaybackSession().getAsset().setLabels]", assetLabels);
        streamingAnalytics.getPlaybackSession().getAsset().setLabels(assetLabels);
    }
}
