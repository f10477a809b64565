// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.r.d;

public class PlayerEventTypes {
    public static final EventType<PlayEvent> PLAY = new d<>("play");
    public static final EventType<PlayingEvent> PLAYING = new d<>("playing");
    public static final EventType<PauseEvent> PAUSE = new d<>("pause");
    public static final EventType<EndedEvent> ENDED = new d<>("ended");
    public static final EventType<WaitingEvent> WAITING = new d<>("waiting");
    public static final EventType<CanPlayEvent> CANPLAY = new d<>("canplay");
    public static final EventType<SeekingEvent> SEEKING = new d<>("seeking");
    public static final EventType<SeekedEvent> SEEKED = new d<>("seeked");
    public static final EventType<TimeUpdateEvent> TIMEUPDATE = new d<>("timeupdate");
    public static final EventType<ReadyStateChangeEvent> READYSTATECHANGE = new d<>("readystatechange");
    public static final EventType<NoSupportedRepresentationFoundEvent> NOSUPPORTEDREPRESENTATIONFOUND = new d<>("nosupportedrepresentationfound");
    public static final EventType<LoadedMetadataEvent> LOADEDMETADATA = new d<>("loadedmetadata");
    public static final EventType<DurationChangeEvent> DURATIONCHANGE = new d<>("durationchange");
    public static final EventType<ErrorEvent> ERROR = new d<>("error");
    public static final EventType<ContentProtectionErrorEvent> CONTENTPROTECTIONERROR = new d<>("contentprotectionerror");
}
