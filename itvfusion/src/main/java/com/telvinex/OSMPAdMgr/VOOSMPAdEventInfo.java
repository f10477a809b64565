package com.telvinex.OSMPAdMgr;

/**
 * What an ad event carries to the VOOSMPAdEventListener; each kind of event has its own
 * sub-interface (ad break, cue points, ...).
 */
public interface VOOSMPAdEventInfo {
}
