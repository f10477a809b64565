package com.vallenex.android.multiscreen;

import com.vallenex.android.interfaces.CommonInfo;

/**
 * A playback request: what to play, from which position (seconds), which screen asked and under
 * which command id (null for a local request).
 */
public class MseBundle {
    /**
     * Command id that marks a parental re-check of a running playback.
     */
    public static final int PARENTAL_RECHECK_ID = Integer.MAX_VALUE;

    public final CommonInfo playback;
    public final int position;
    public final ItvScreenDevice commandSource;
    public final Integer commandId;
    public final boolean notifyStopListener;
    public final boolean enjoyRestrictedContent;
    /**
     * Fetch the object from the server even when it is already playable.
     */
    public boolean forceGet;

    public MseBundle(CommonInfo playback, int position, ItvScreenDevice commandSource, Integer commandId) {
        this(playback, position, commandSource, commandId, true);
    }

    public MseBundle(CommonInfo playback, int position, ItvScreenDevice commandSource, Integer commandId,
                     boolean notifyStopListener) {
        this(playback, position, commandSource, commandId, notifyStopListener, false);
    }

    public MseBundle(CommonInfo playback, int position, ItvScreenDevice commandSource, Integer commandId,
                     boolean notifyStopListener, boolean enjoyRestrictedContent) {
        this.playback = playback;
        this.position = position;
        this.commandSource = commandSource;
        this.commandId = commandId;
        this.notifyStopListener = notifyStopListener;
        this.enjoyRestrictedContent = enjoyRestrictedContent;
    }

    public boolean isParentalRecheck() {
        return commandId != null && commandId == PARENTAL_RECHECK_ID;
    }

    @Override
    public String toString() {
        return "MseBundle[" + playback + ", " + position + ", " + commandSource + ", " + commandId + "]";
    }
}
