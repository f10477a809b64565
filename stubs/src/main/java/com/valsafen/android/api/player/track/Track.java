// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.player.track;

/** An audio or text track of the loaded source: its language, and whether it plays (or shows). */
public interface Track {
    String getId();

    /** "audio" or "text". */
    String getKind();

    /** The language code the source gives the track (e.g. "es"). */
    String getLanguage();

    boolean isEnabled();

    /** Enabling an audio track disables the other audio tracks; likewise for text tracks. */
    void setEnabled(boolean enabled);
}
