package com.vallenex.android.itvfusion.devices.shared.players;

/**
 * The player's reactions to the touch gestures that PlayerGestureListener recognises on it.
 */
public interface OnPlayerGestureListener {
    void onSingleTap();

    void onDoubleTap();

    void onLongClick();

    void onGestureLeft();

    void onGestureRight();

    void onGestureUp();

    void onGestureDown();
}
