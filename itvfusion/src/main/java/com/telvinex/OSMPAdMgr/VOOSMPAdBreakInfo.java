package com.telvinex.OSMPAdMgr;

/** The ad break that starts: where it sits in the content and how many ads it holds. */
public interface VOOSMPAdBreakInfo extends VOOSMPAdEventInfo {

    boolean isPreroll();

    boolean isPostroll();

    boolean isMidroll();

    boolean hasAdPod();

    int getNumStandaloneAd();
}
