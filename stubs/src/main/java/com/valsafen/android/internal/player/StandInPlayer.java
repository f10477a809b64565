// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.player;

import android.os.Handler;
import android.os.Looper;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.error.ValsaFenError;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.CanPlayEvent;
import com.valsafen.android.api.event.player.DurationChangeEvent;
import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayingEvent;
import com.valsafen.android.api.event.player.ReadyStateChangeEvent;
import com.valsafen.android.api.event.player.SeekedEvent;
import com.valsafen.android.api.event.player.SeekingEvent;
import com.valsafen.android.api.event.player.LoadedMetadataEvent;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.internal.r.Listeners;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A player that renders nothing: a source with a stream URL loads as a silent clip as long as
 * its manifest says (a DASH manifest's mediaPresentationDuration, in seconds), else of
 * CLIP_SECONDS; while playing, the time moves on the main looper and TIMEUPDATE fires every
 * TICK_MS; at the end it pauses and fires ENDED. A source without a stream fires ERROR.
 * The stream's manifest (a DASH MPD) is read for its audio and text adaptation sets: their
 * languages are the tracks, the first of each kind enabled, and LOADEDMETADATA fires.
 */
public class StandInPlayer implements Player {
    public static final double CLIP_SECONDS = 60.0;
    static final long TICK_MS = 250;

    private final Listeners listeners = new Listeners();
    private final Listeners adListeners = new Listeners();
    private final Ads ads = new Ads() {
        @Override
        public <T extends Event<T>> void addEventListener(EventType<T> type, EventListener<T> listener) {
            adListeners.addEventListener(type, listener);
        }

        @Override
        public <T extends Event<T>> void removeEventListener(EventType<T> type, EventListener<T> listener) {
            adListeners.removeEventListener(type, listener);
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    private SourceDescription source;
    private boolean ready;
    private boolean paused = true;
    private boolean ended;
    private double currentTime;
    private double duration = Double.NaN;
    private double playbackRate = 1.0;
    private List<Track> audioTracks = Collections.emptyList();
    private List<Track> textTracks = Collections.emptyList();

    @Override
    public <T extends Event<T>> void addEventListener(EventType<T> type, EventListener<T> listener) {
        listeners.addEventListener(type, listener);
    }

    @Override
    public <T extends Event<T>> void removeEventListener(EventType<T> type, EventListener<T> listener) {
        listeners.removeEventListener(type, listener);
    }

    @Override
    public SourceDescription getSource() {
        return source;
    }

    @Override
    public void setSource(SourceDescription source) {
        handler.removeCallbacks(tick);
        this.source = source;
        ready = false;
        paused = true;
        ended = false;
        currentTime = 0;
        duration = Double.NaN;
        audioTracks = Collections.emptyList();
        textTracks = Collections.emptyList();
        if (source == null) {
            return;
        }
        if (getSrc() == null || getSrc().isEmpty()) {
            listeners.dispatch(new ErrorEvent(new Date(), currentTime,
                    new ValsaFenError(ErrorCode.SOURCE_INVALID, "The source holds no stream", null)));
            return;
        }
        ready = true;
        duration = manifestDuration(getSrc());
        listeners.dispatch(new ReadyStateChangeEvent(new Date(), currentTime));
        listeners.dispatch(new DurationChangeEvent(new Date(), currentTime, duration));
        listeners.dispatch(new CanPlayEvent(new Date(), currentTime));
        loadManifest(source, getSrc());
    }

    private static final Pattern ADAPTATION_SET = Pattern.compile("<AdaptationSet\\b([^>]*)>");
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** Reads the manifest off the main thread; its tracks apply if the source is still this one. */
    private void loadManifest(SourceDescription loading, String src) {
        Thread reader = new Thread(() -> {
            String manifest;
            try (InputStream in = new URL(src).openStream()) {
                manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception unreadable) {
                return;
            }
            List<Track> audio = new ArrayList<>();
            List<Track> text = new ArrayList<>();
            Matcher set = ADAPTATION_SET.matcher(manifest);
            while (set.find()) {
                Matcher attribute = ATTRIBUTE.matcher(set.group(1));
                String id = null, kind = null, lang = "und";
                while (attribute.find()) {
                    switch (attribute.group(1)) {
                        case "id": id = attribute.group(2); break;
                        case "contentType": kind = attribute.group(2); break;
                        case "lang": lang = attribute.group(2); break;
                        default: break;
                    }
                }
                if ("audio".equals(kind)) audio.add(new SourceTrack(id, kind, lang, audio));
                else if ("text".equals(kind)) text.add(new SourceTrack(id, kind, lang, text));
            }
            if (!audio.isEmpty()) audio.get(0).setEnabled(true);
            handler.post(() -> {
                if (source != loading) return;
                audioTracks = Collections.unmodifiableList(audio);
                textTracks = Collections.unmodifiableList(text);
                listeners.dispatch(new LoadedMetadataEvent(new Date(), currentTime));
            });
        }, "standin-manifest");
        reader.setDaemon(true);
        reader.start();
    }

    /** A track of the manifest; enabling it disables the others of its kind. */
    private static final class SourceTrack implements Track {
        private final String id;
        private final String kind;
        private final String language;
        private final List<Track> sameKind;
        private boolean enabled;

        SourceTrack(String id, String kind, String language, List<Track> sameKind) {
            this.id = id == null ? kind + "-" + language : id;
            this.kind = kind;
            this.language = language;
            this.sameKind = sameKind;
        }

        @Override public String getId() { return id; }
        @Override public String getKind() { return kind; }
        @Override public String getLanguage() { return language; }
        @Override public boolean isEnabled() { return enabled; }

        @Override
        public void setEnabled(boolean enabled) {
            if (enabled) {
                for (Track other : sameKind) ((SourceTrack) other).enabled = false;
            }
            this.enabled = enabled;
        }
    }

    /** The length the stream's manifest gives (PT<seconds>S), or CLIP_SECONDS when it gives none. */
    private static double manifestDuration(String src) {
        if (!src.startsWith("http")) return CLIP_SECONDS;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(src).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            if (c.getResponseCode() != 200) return CLIP_SECONDS;
            String mpd;
            try (java.io.InputStream in = c.getInputStream()) {
                mpd = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("mediaPresentationDuration=\"PT([0-9.]+)S\"").matcher(mpd);
            return m.find() ? Double.parseDouble(m.group(1)) : CLIP_SECONDS;
        } catch (Exception e) {
            return CLIP_SECONDS;
        }
    }

    @Override
    public String getSrc() {
        if (source == null || source.getSources().isEmpty()) {
            return null;
        }
        TypedSource first = source.getSources().get(0);
        return first == null ? null : first.getSrc();
    }

    @Override
    public void play() {
        if (!paused) {
            return;
        }
        paused = false;
        listeners.dispatch(new PlayEvent(new Date(), currentTime));
        if (!ready) {
            return;
        }
        if (ended) {
            ended = false;
            currentTime = 0;
        }
        listeners.dispatch(new PlayingEvent(new Date(), currentTime));
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(tick);
        listeners.dispatch(new PauseEvent(new Date(), currentTime));
    }

    private void tick() {
        if (paused || !ready) {
            return;
        }
        currentTime = Math.min(duration, currentTime + playbackRate * TICK_MS / 1000.0);
        listeners.dispatch(new TimeUpdateEvent(new Date(), currentTime));
        if (currentTime >= duration) {
            ended = true;
            pause();
            listeners.dispatch(new EndedEvent(new Date(), currentTime));
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public void setCurrentTime(double seconds) {
        if (!ready) {
            return;
        }
        listeners.dispatch(new SeekingEvent(new Date(), currentTime));
        currentTime = Math.max(0, Math.min(duration, seconds));
        ended = false;
        listeners.dispatch(new TimeUpdateEvent(new Date(), currentTime));
        listeners.dispatch(new SeekedEvent(new Date(), currentTime));
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public double getPlaybackRate() {
        return playbackRate;
    }

    @Override
    public void setPlaybackRate(double rate) {
        playbackRate = rate;
    }

    /**
     * Always returns null, even when the stream carries wall-clock times for its positions,
     * because this stub reads none from the stream; the Player interface gives null only when the
     * stream carries none.
     */
    @Override
    public Date getCurrentProgramDateTime() {
        return null;
    }

    /**
     * The width here and the height below are always 0 for any source, because this stub decodes
     * and renders no video.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public Ads getAds() {
        return ads;
    }

    @Override
    public List<Track> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public List<Track> getTextTracks() {
        return textTracks;
    }

    /** Stops the clock and drops the source. */
    public void destroy() {
        pause();
        setSource(null);
    }
}
