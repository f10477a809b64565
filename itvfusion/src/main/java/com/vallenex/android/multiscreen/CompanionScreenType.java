package com.vallenex.android.multiscreen;

/**
 * Where playback is shown: on this device, on a companion screen, or nowhere yet.
 */
public enum CompanionScreenType {
    LOCAL,
    COMPANION,
    UNAVAILABLE
}
