package com.vallenex.android.itvfusion.devices.shared.players;

import com.vallenex.android.constants.PlayStatus;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.utils.async.Promise;

/**
 * What the player asks of the screen hosting it: its size (full screen or restored), the status
 * bar, bookmarks and watched state, and the multiscreen commands that move content between this
 * device and others.
 */
public interface PlayerManager {

    boolean isFullScreen();

    void goFullScreen() throws InstantiationException;

    void restoreSize();

    boolean isHalfScreenSupported();

    void showStatusBar();

    void hideStatusBar();

    Playable pullContent();

    void pushContent(ItvScreenDevice stbSource, int commandId, String contentUri, int currentPosition, String externalSourceType);

    void availableContent(ItvScreenDevice fromDevice, int commandId, String contentUri, String transcodedUrl);

    void onNotificationReceived(ItvScreenDevice fromDevice, int commandId, PlayStatus status);

    void stopPlayback(int reason);

    void onStoppingPlayback();

    void setBookmark(Playable playable, int watchPoint);

    Promise<Void> setWatched(Playable playable, int watchPoint, boolean watched);
}
