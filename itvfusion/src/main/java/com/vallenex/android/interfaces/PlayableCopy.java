package com.vallenex.android.interfaces;

/**
 * A copy of a playable made for the player, whose source and playback address can be changed.
 */
public interface PlayableCopy extends Playable {

    void setExternalSourceType(com.vallenex.android.constants.ExternalSourceType type);

    void setPlaybackUrl(String playbackUrl);
}
