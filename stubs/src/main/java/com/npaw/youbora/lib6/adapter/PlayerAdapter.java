// Stand-in for the Youbora (NPAW) analytics library's player adapter (lib6 is not served): the
// base an app's adapter extends to report its player's view to Youbora. It keeps the view's state
// (flags), the buffer chronometer and the events fired, in order, instead of sending them to the
// analytics service, which can't be reached here.
package com.npaw.youbora.lib6.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayerAdapter<T> {

    /** The state of the view being reported. */
    public static class Flags {
        private boolean started;
        private boolean joined;
        private boolean paused;
        private boolean seeking;
        private boolean buffering;

        public boolean isStarted() { return started; }
        public boolean isJoined() { return joined; }
        public boolean isPaused() { return paused; }
        public boolean isSeeking() { return seeking; }
        public boolean isBuffering() { return buffering; }
        public void setBuffering(boolean buffering) { this.buffering = buffering; }

        void reset() {
            started = joined = paused = seeking = buffering = false;
        }
    }

    /** Measures one kind of time (a buffer, a seek). */
    public static class Chrono {
        private long start = -1;
        private long stop = -1;

        public void start() {
            start = System.currentTimeMillis();
            stop = -1;
        }

        public long stop() {
            stop = System.currentTimeMillis();
            return getDeltaTime();
        }

        /** Milliseconds from the start to the stop, or to now while running; -1 when not started. */
        public long getDeltaTime() {
            if (start < 0) return -1;
            return (stop < 0 ? System.currentTimeMillis() : stop) - start;
        }
    }

    public static class Chronos {
        public final Chrono buffer = new Chrono();
        public final Chrono seek = new Chrono();

        public Chrono getBuffer() { return buffer; }
    }

    private final T player;
    private final Flags flags = new Flags();
    private final Chronos chronos = new Chronos();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public PlayerAdapter(T player) {
        this.player = player;
    }

    public T getPlayer() { return player; }
    public Flags getFlags() { return flags; }
    public Chronos getChronos() { return chronos; }

    /** The events fired so far, in order (e.g. "start", "join", "pause", "error:<code>"). */
    public List<String> getFiredEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void registerListeners() {
    }

    public void unregisterListeners() {
    }

    public void fireStart() {
        if (flags.started) return;
        flags.started = true;
        events.add("start");
    }

    public void fireJoin() {
        if (!flags.started || flags.joined) return;
        flags.joined = true;
        events.add("join");
    }

    public void firePause() {
        if (!flags.joined || flags.paused) return;
        flags.paused = true;
        events.add("pause");
    }

    public void fireResume() {
        if (!flags.joined || !flags.paused) return;
        flags.paused = false;
        events.add("resume");
    }

    public void fireSeekBegin() {
        if (!flags.joined || flags.seeking) return;
        flags.seeking = true;
        chronos.seek.start();
        events.add("seekBegin");
    }

    public void fireSeekEnd() {
        if (!flags.seeking) return;
        flags.seeking = false;
        chronos.seek.stop();
        events.add("seekEnd");
    }

    public void fireBufferBegin() {
        if (!flags.joined || flags.buffering) return;
        flags.buffering = true;
        chronos.buffer.start();
        events.add("bufferBegin");
    }

    public void fireBufferEnd() {
        fireBufferEnd(Collections.emptyMap());
    }

    public void fireBufferEnd(Map<String, String> params) {
        if (!flags.buffering) return;
        flags.buffering = false;
        chronos.buffer.stop();
        events.add("bufferEnd");
    }

    public void fireStop() {
        fireStop(Collections.emptyMap());
    }

    public void fireStop(Map<String, String> params) {
        if (!flags.started) return;
        flags.reset();
        events.add("stop");
    }

    public void fireError(String message, String code, String metadata) {
        events.add("error:" + message);
    }

    public void fireFatalError(String message, String code, String metadata) {
        events.add("fatalError:" + message);
        fireStop();
    }

    public Long getBitrate() { return null; }
    public Double getPlayrate() { return 1.0; }
    public Double getPlayhead() { return null; }
    public Double getLatency() { return null; }
    public String getRendition() { return null; }
    public Double getDuration() { return null; }
    public String getResource() { return null; }
    public String getPlayerVersion() { return null; }
    public String getPlayerName() { return null; }
    public String getVersion() { return null; }
}
