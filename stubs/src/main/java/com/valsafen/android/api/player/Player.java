// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.player;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.source.SourceDescription;

import java.util.Date;
import java.util.List;

public interface Player extends EventDispatcher<Event<?>> {
    SourceDescription getSource();

    void setSource(SourceDescription source);

    /** The URL of the stream being played, or null without a source. */
    String getSrc();

    void play();

    void pause();

    boolean isPaused();

    boolean isEnded();

    double getCurrentTime();

    void setCurrentTime(double seconds);

    /** Seconds; NaN without a source. */
    double getDuration();

    double getPlaybackRate();

    void setPlaybackRate(double rate);

    /** The wall-clock time of the current position, or null when the stream carries none. */
    Date getCurrentProgramDateTime();

    int getVideoWidth();

    int getVideoHeight();

    Ads getAds();

    /** The source's audio tracks, known once LOADEDMETADATA fired (empty before). */
    List<Track> getAudioTracks();

    /** The source's subtitle tracks, known once LOADEDMETADATA fired (empty before). */
    List<Track> getTextTracks();
}
