/*
 * Enumerates playback modes, from restart and catch-up TV to recordings, plus UNKNOWN.
 */
package com.vallenex.android.interfaces;

@SuppressWarnings("unused")
public enum PlayMode {
    RESTART_TV,
    CUTV,
    VOD,
    TRAILER,
    LIVE,
    RECORDING,
    UNKNOWN
}
