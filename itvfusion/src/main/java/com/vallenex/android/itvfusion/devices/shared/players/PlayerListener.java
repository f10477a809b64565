package com.vallenex.android.itvfusion.devices.shared.players;

import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;

/**
 * Told by the player of each step of a playback (start, pause, seek, stop, finish, error) and of
 * the gestures it does not handle itself; it can also ask for another item to be played.
 */
public interface PlayerListener {

    void onStartPlayback(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode);

    void onPause(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode);

    void onSeek(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode, boolean forward, int desiredPosition);

    void onStop(PlayableCopy playedItem, CommonInfo nextItem, MinervaPlayer.PlayMode playMode, boolean exitPlayer,
                boolean switchingContent, boolean completed, int stopCode);

    void onFinish(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode);

    void onError(PlayableCopy playable, PlayableResource resource, MinervaPlayer.PlayMode playMode, int code);

    void onGesture(int gestureType);

    void startPlayback(CommonInfo next, int position, boolean checkParental, boolean restoreListener);
}
