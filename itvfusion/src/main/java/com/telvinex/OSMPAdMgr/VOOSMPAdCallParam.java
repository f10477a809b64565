/*
 * Collects the settings for one ad request: the ad call URL and type, plus optional IMA and UI
 * settings objects. Each setter stores its argument as given and always returns
 * VO_OSMP_AD_ERR_NONE. The view and context getters pick their source by call type: the IMA
 * settings when the type is VO_OSMP_AD_CALL_IMA and IMA settings are present, otherwise the UI
 * settings, otherwise null.
 */
package com.telvinex.OSMPAdMgr;

import android.content.Context;
import android.view.View;

public class VOOSMPAdCallParam {

    private String mAdCallUrl = null;
    private VOOSMPAdType.VO_OSMP_AD_CALL_TYPE mAdCallType = null;
    private VOOSMPAdIMASettings mIMASettings = null;
    private VOOSMPAdUISettings mUISettings = null;

    public String getAdCallUrl(){
        return mAdCallUrl;
    }

    public VOOSMPAdType.VO_OSMP_AD_CALL_TYPE getAdCallType(){
        return mAdCallType;
    }

    /**
     * No validation; null is accepted and the return code is ERR_NONE in every case.
     */
    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE setAdCallUrl(String adCallUrl){
        mAdCallUrl = adCallUrl;
        return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE setAdCallType(VOOSMPAdType.VO_OSMP_AD_CALL_TYPE adCallType){
        mAdCallType = adCallType;
        return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE setIMASettings(VOOSMPAdIMASettings imaSettings){
        mIMASettings = imaSettings;
        return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    public VOOSMPAdType.VO_OSMP_AD_RETURN_CODE setUISettings(VOOSMPAdUISettings uiSettings){
        mUISettings = uiSettings;
        return VOOSMPAdType.VO_OSMP_AD_RETURN_CODE.VO_OSMP_AD_ERR_NONE;
    }

    /**
     * Example: with type VAST and both settings objects set, the UI settings' video view is
     * returned, because IMA settings are used only for the IMA call type.
     */
    public View getView(){
        if (mAdCallType == VOOSMPAdType.VO_OSMP_AD_CALL_TYPE.VO_OSMP_AD_CALL_IMA && mIMASettings != null)
        {
            return mIMASettings.getView();
        }
        if(mUISettings != null) {
            return mUISettings.getVideoView();
        }
        return null;
    }

    /**
     * Uses the same source order as getView, so the view and the context come from the same
     * settings object.
     */
    public Context getContext(){
        if (mAdCallType == VOOSMPAdType.VO_OSMP_AD_CALL_TYPE.VO_OSMP_AD_CALL_IMA && mIMASettings != null)
        {
            return mIMASettings.getContext();
        }
        if(mUISettings != null) {
            return mUISettings.getContext();
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when no UI settings are set; the call type plays no part
     * here.
     */
    public String getVPAIDUIConfiguration(){
        if (mUISettings != null) {
            return mUISettings.getVPAIDUIConfiguration();
        }
        return "";
    }
}
