package com.vallenex.android.itvfusion.devices.shared.players;

import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.backoffice.TrackingDataManager;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;

/**
 * Base of the program's players. It keeps the item handed to the player for playback; the
 * concrete player does the playing and reports it to its PlayerListener.
 */
public abstract class MinervaPlayer {

    /** How the current item is played. */
    public enum PlayMode {
        UNKNOWN, LIVE, VOD, CUTV, RESTART_TV, RECORDING, TRAILER
    }

    private Playable mPlaybackCopy;

    /** How the current item is played; set by the concrete player when it starts an item. */
    protected PlayMode mMode = PlayMode.UNKNOWN;

    /** The source the current item plays from, as handed to setItvObject. */
    protected PlayableResource playableResource;

    /**
     * Keeps the item for playback. Returns false, keeping nothing, when there is no item.
     */
    public boolean setItvObject(Playable playable, PlayableResource resource, boolean appActive) {
        if (playable == null) {
            return false;
        }
        mPlaybackCopy = playable;
        playableResource = resource;
        return true;
    }

    /** The item last handed to the player, or null. */
    public Playable getPlaybackCopy() {
        return mPlaybackCopy;
    }

    /** A copy of the item playing now, with its position, or null when nothing plays. */
    public abstract PlayableCopy pullPlayable();

    public abstract void setPlayerListener(PlayerListener listener);

    public abstract void setFullScreenManager(PlayerManager manager);

    public abstract void onControllerSet(View anchor);

    public abstract ViewGroup getDetailsOverlay();

    public abstract TrackingDataManager.TrackingInfoProvider getTrackingProvider();

    public abstract void start();

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    public abstract void stop(boolean userInitiated);

    public abstract void ff();

    public abstract void rew();

    public abstract int getPosition();

    public abstract boolean isActive();

    public abstract boolean isPaused();

    public abstract boolean isSeekable();

    public abstract void show();

    public abstract void hide();

    public abstract void showController();

    public abstract void hideController();

    public abstract void goFullScreen(boolean isFullScreen) throws InstantiationException;

    public abstract void setUserActive();

    public abstract boolean isUserIdle();

    public abstract boolean onBackPressed();

    public abstract void cleanup();
}
